/*
 * Checks that each delivered start of the day/night-mode log service posts one log to the fixture
 * server, with the key_name extra as "@name" and key_status as "status". A start with a null
 * intent posts nothing.
 */
package com.solvilix.codetime.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import apistub.ApiServer;
import apistub.SettingRoutes;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class DayNightModeBayLogServiceTest {

    @Test
    public void eachStartPostsTheModesNameAndStatus() {
        ApiServer server = ApiFixture.server();
        // The fixture server keeps logs from earlier tests, so counts and indexes are taken
        // relative to this starting size.
        int before = SettingRoutes.bayLogs(server).size();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), DayNightModeBayLogService.class)
                .putExtra("key_name", "night_mode").putExtra("key_status", "on");
        ServiceController<DayNightModeBayLogService> service =
                Robolectric.buildService(DayNightModeBayLogService.class, start).create();

        // Delivers the intent set when the controller was built as a start command. The log is
        // sent asynchronously, so the test polls for it.
        service.startCommand(0, 1);
        ApiFixture.waitFor(() -> SettingRoutes.bayLogs(server).size() == before + 1);
        JsonObject log = SettingRoutes.bayLogs(server).get(before);
        assertEquals("night_mode", log.get("@name").getAsString());
        assertEquals("on", log.get("status").getAsString());

        // A sticky restart brings no intent and sends nothing.
        service.get().onStartCommand(null, 0, 2);
        // The same controller is reused with the status switched to "off". This checks that the
        // service does not keep its first intent's extras.
        service.withIntent(new Intent(start).putExtra("key_status", "off")).startCommand(0, 3);
        // Waiting for at least two new logs and then asserting exactly two shows that the
        // null-intent start added none.
        ApiFixture.waitFor(() -> SettingRoutes.bayLogs(server).size() >= before + 2);
        List<JsonObject> logs = SettingRoutes.bayLogs(server);
        assertEquals(before + 2, logs.size());
        assertEquals("off", logs.get(before + 1).get("status").getAsString());
    }
}
