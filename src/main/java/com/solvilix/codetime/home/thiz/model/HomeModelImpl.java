/*
 * Home-screen model that hands two remote calls to shared singleton clients: loading the user's
 * privilege record and sending a read position. Each method returns the client's Observable as it
 * is, so the caller chooses when to subscribe, which threads to use and how to handle errors.
 */
package com.solvilix.codetime.home.thiz.model;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.biz.app.sdk.home.user.api.model.BigMemberUserPrivilege;
import com.solvilix.biz.common.mvp3.SBMvpModel;

import app.member.PrivilegeModel;

import app.reading2.ReadPositionClient;

import privilege.PrivilegeApiClient;

import rx.Observable;

public class HomeModelImpl extends SBMvpModel implements PrivilegeModel {

    public HomeModelImpl(Context context) {
        super(context);
    }

    @Override
    public Observable<BigMemberUserPrivilege> fetchUserPrivilege() {
        return PrivilegeApiClient.getInstance(context).fetchUserPrivilege();
    }

    @Override
    public Observable<JsonElement> requestJson(String url, String inputJson,
                                        String groupToken) {
        // Despite its generic name, requestJson passes url, inputJson and groupToken unchanged to
        // the read-position client's update call.
        return ReadPositionClient.getInstance(context)
                .updateReadPosition(url, inputJson, groupToken);
    }
}
