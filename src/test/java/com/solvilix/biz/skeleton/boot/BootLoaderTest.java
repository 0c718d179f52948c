package com.solvilix.biz.skeleton.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import modules.BootModule;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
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
        BootLoader loader = BootLoader.getInstance();
        RecordingModule replaced = new RecordingModule();
        RecordingModule module = new RecordingModule();
        loader.registerModule(replaced).registerModule(module);
        assertSame("a module of the same class replaces the earlier one", module,
                loader.getModule(RecordingModule.class));

        loader.initModules(app);
        loader.onOaidReady(app, "oaid-1");
        assertEquals("before the accept only init runs", List.of("init"), module.calls);

        loader.onPrivacyAccepted(app);
        ApiFixture.waitFor(() -> module.calls.size() == 3);
        assertEquals(List.of("init", "privacy", "oaid oaid-1"), module.calls);
        assertEquals(List.of(), replaced.calls);
    }
}
