package com.solvilix.biz.skeleton.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apistub.ApiServer;
import app.storage.SharedPrefs;
import modules.BootModule;
import testing.ApiFixture;

/**
 * The OAID goes out once per process: a graphics mode of its own gives this test a fresh sandbox,
 * as a fresh start of the app would be.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BootLoaderTest {

    static class RecordingModule implements BootModule {
        final List<String> calls = new CopyOnWriteArrayList<>();

        @Override
        public void init(Context context) {
            calls.add("init");
        }

        @Override
        public void initWhenPrivacyAccepted(Context context) {
            calls.add("privacy");
        }

        @Override
        public void initWhenOAIDReady(Context context, String oaid) {
            calls.add("oaid " + oaid);
        }
    }

    @Test
    public void privacyAndOaidReachModulesInTheirOrder() {
        Application app = RuntimeEnvironment.getApplication();
        ApiServer server = ApiFixture.server();
        BootLoader loader = BootLoader.getInstance();
        RecordingModule replaced = new RecordingModule();
        RecordingModule module = new RecordingModule();
        loader.registerModule(replaced).registerModule(module);
        assertSame("a module of the same class replaces the earlier one", module,
                loader.getModule(RecordingModule.class));

        loader.initModules(app);
        assertEquals("before the accept only init runs", List.of("init"), module.calls);

        // The app's OAID module asks for the OAID once the privacy terms are accepted; this
        // device has none.
        loader.onPrivacyAccepted(app);
        ApiFixture.waitFor(() -> module.calls.size() == 3);
        assertEquals(List.of("init", "privacy", "oaid null"), module.calls);

        // With the OAID in, the app's AdvertTrackInitializer reports the device once.
        ApiFixture.waitFor(() -> SharedPrefs.getBoolean(app, "KEY_ADVERT_TRACKED", false));
        assertEquals(1, server.generalActiveReports().size());
        assertEquals(List.of(), replaced.calls);
    }
}
