/*
 * Checks that a device report sent through SugarService arrives at the fixture server with the
 * Android id, OAID and an empty IMEI list. The report is built field by field and sent on the io
 * scheduler. Success is seen through the SBRespController handler, which sets a flag the test
 * polls.
 */
package com.solvilix.codetime.sugar;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.provider.Settings;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solvilix.base.http.resp.v3.sb.SBRespController;
import com.solvilix.base.http.resp.v3.sb.SBRespHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import device.DeviceIds;
import rx.schedulers.Schedulers;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class SugarServiceTest {

    @Test
    public void theDeviceReportReachesTheServer() {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiFixture.server();
        // The server keeps reports from other tests, so the new one is found relative to this
        // count.
        int before = server.generalActiveReports().size();
        // Writing ANDROID_ID into secure settings is what DeviceIds.getAndroidId reads back below.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // As AdvertTrackInitializer builds and sends it once the OAID is in.
        SugarApi.DeviceInfo info = new SugarApi.DeviceInfo();
        info.androidid = DeviceIds.getAndroidId(app);
        info.oaid = "oaid-42";
        info.idfa = "";
        info.mac = "";
        info.imeis = new ArrayList<>();
        // A one-element array gives the anonymous handler a mutable flag it can set despite the
        // effectively-final rule.
        boolean[] succeeded = {false};
        SugarService.getInstance(app).reportDeviceInfo(info)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(SBRespController.create(app, new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        succeeded[0] = true;
                    }
                }));
        // Both subscribe and observe run on io threads, so the test polls until the handler
        // reports success.
        ApiFixture.waitFor(() -> succeeded[0]);

        List<JsonObject> reports = server.generalActiveReports();
        assertEquals(before + 1, reports.size());
        // The newest report is the last in the list, since exactly one was added.
        JsonObject report = reports.get(reports.size() - 1);
        assertEquals("9774d56d682e549c", report.get("androidid").getAsString());
        assertEquals("oaid-42", report.get("oaid").getAsString());
        assertEquals(0, report.getAsJsonArray("imeis").size());
    }
}
