package app.member;

import com.google.gson.JsonElement;
import com.solvilix.biz.app.sdk.home.user.api.model.BigMemberUserPrivilege;

import rx.Observable;

/**
 * The home screen's data: the user's membership privilege and the reading-position save.
 */
public interface PrivilegeModel {

    Observable<BigMemberUserPrivilege> fetchUserPrivilege();

    Observable<JsonElement> requestJson(String url, String inputJson, String groupToken);
}
