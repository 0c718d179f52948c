/*
 * Checks the web request proxy toggle through boot. At module init WebInitializer restores the
 * toggle from prefs into WebReqProxyConfig. After the privacy accept the toggle is refreshed from
 * the server, whose value is off, and written to both prefs and the config.
 */
package com.solvilix.biz.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.biz.skeleton.boot.BootLoader;
import com.solvilix.biz.web.proxy.WebReqProxyConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.storage.SharedPrefs;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class WebInitializerTest {

    @Test
    public void theProxyToggleIsReadBackAtStartAndRefreshedFromTheServerAfterTheAccept() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.server();
        // The value is stored as on, so the first assertion shows it came from prefs.
        SharedPrefs.putBoolean(app, "key_web_req_proxy_enabled", true);
        BootLoader.getInstance().registerModule(new WebInitializer());

        BootLoader.getInstance().initModules(app);
        assertTrue(WebReqProxyConfig.INSTANCE.getEnabled());

        // The server's toggle is off.
        BootLoader.getInstance().onPrivacyAccepted(app);
        // The read defaults to true, so the wait only ends once the server's false has actually
        // been written.
        ApiFixture.waitFor(() -> !SharedPrefs.getBoolean(app, "key_web_req_proxy_enabled", true));
        assertFalse(WebReqProxyConfig.INSTANCE.getEnabled());
    }
}
