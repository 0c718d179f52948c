/*
 * Starts the Flutter host activity, takes the platform view factory its engine registered under
 * WEB_VIEW_TYPE, and creates a named web view through it. The factory's navigation checks are then
 * queried by name. The test also confirms that the activity's pause, resume and destroy reach the
 * web view.
 */
package com.solvilix.solvilix_flutter_plugin_core.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.solvilix.solvilix_flutter_plugin_core.BayFlutterActivity;
import com.solvilix.solvilix_flutter_plugin_core.FlutterBridgePlugin;
import com.solvilix.solvilix_flutter_plugin_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.android.FlutterFragment;

@RunWith(RobolectricTestRunner.class)
public class BayFlutterWebViewFactoryTest {

    @Test
    public void theEnginesFactoryMakesNamedWebViewsThatFollowTheActivity() {
        Intent intent = BayFlutterActivity.createIntent(RuntimeEnvironment.getApplication(), "home", null);
        ActivityController<BayFlutterActivity> controller =
                Robolectric.buildActivity(BayFlutterActivity.class, intent).setup();
        BayFlutterActivity activity = controller.get();
        FlutterFragment fragment = (FlutterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.root);
        // The factory is read from the engine's platform view registry, so it is the one the
        // activity's engine actually uses.
        BayFlutterWebViewFactory factory = (BayFlutterWebViewFactory) fragment.getFlutterEngine()
                .getPlatformViewsController().getRegistry().getFactory(FlutterBridgePlugin.WEB_VIEW_TYPE);

        Map<String, Object> args = new HashMap<>();
        args.put("name", "w1");
        args.put("url", "https://x.example/embed");
        BayWebView view = (BayWebView) factory.create(activity, 1, args);
        // Two classes share the name BayWebView; the view returned by create wraps the library's
        // BayWebView, and its raw WebView is reached here.
        WebView raw = (WebView) ((com.solvilix.lib.webview.BayWebView) view.getView()).getRawWebView();
        assertEquals("https://x.example/embed", shadowOf(raw).getLastLoadedUrl());

        // A freshly loaded view has no history, so back and forward are false while reload and
        // close are allowed.
        assertFalse(factory.canGoBack("w1"));
        assertFalse(factory.canGoForward("w1"));
        assertTrue(factory.canReload("w1"));
        assertTrue(factory.canClose("w1"));
        // A name with no view answers true for back.
        assertTrue(factory.canGoBack("unknown"));

        controller.pause();
        assertTrue(shadowOf(raw).wasOnPauseCalled());
        controller.resume();
        assertTrue(shadowOf(raw).wasOnResumeCalled());

        controller.pause().stop().destroy();
        // After destroy, w1 answers like an unknown name, so destroying the activity drops its
        // named views.
        assertTrue("the activity's views are let go with it", factory.canGoBack("w1"));
    }
}
