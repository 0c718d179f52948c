/*
 * Starts the Flutter host activity with an entrance and an environment, then checks what reaches
 * the FlutterBridgePlugin in its engine and what the activity does on EventBus events. The helpers
 * build the activity through BayFlutterActivity.createIntent and find the plugin through the
 * FlutterFragment held in R.id.root. The second test walks the lifecycle: events are acted on
 * while the activity is started, ignored after stop, and back finishes it once resumed.
 */
package com.solvilix.solvilix_flutter_plugin_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.solvilix_flutter_plugin_core.channel.BayFlutterShareChannel;
import com.solvilix.solvilix_flutter_plugin_core.channel.BayFlutterWebViewChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import bus.EventBus;
import io.flutter.embedding.android.FlutterFragment;

@RunWith(RobolectricTestRunner.class)
public class BayFlutterActivityTest {

    /**
     * setup runs create, start and resume, so the controller holds a resumed activity.
     */
    private static ActivityController<BayFlutterActivity> open(String entrance, Map<String, String> env) {
        Intent intent = BayFlutterActivity.createIntent(RuntimeEnvironment.getApplication(), entrance, env);
        return Robolectric.buildActivity(BayFlutterActivity.class, intent).setup();
    }

    private static FlutterBridgePlugin plugin(BayFlutterActivity activity) {
        FlutterFragment fragment = (FlutterFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.root);
        // The plugin is fetched from the engine's plugin registry by class, so it is the instance
        // the engine registered.
        return (FlutterBridgePlugin) fragment.getFlutterEngine().getPlugins().get(FlutterBridgePlugin.class);
    }

    @Test
    public void handsTheEntranceAndEnvironmentToTheBridge() {
        Map<String, String> env = new LinkedHashMap<>();
        env.put("id", "3");
        env.put("from", "web");
        BayFlutterActivity activity = open("home/detail", env).get();

        // Besides the caller's pairs, the bridge env carries the entrance under dart_entrance and
        // a generated trace_id, which is only checked to be present.
        Map<String, String> seen = plugin(activity).getEnv();
        assertEquals("home/detail", seen.get("dart_entrance"));
        assertEquals("3", seen.get("id"));
        assertEquals("web", seen.get("from"));
        assertNotNull(seen.get("trace_id"));
    }

    @Test
    public void shareAndWebEventsWhileStartedAndBackCloses() {
        // A null environment is accepted.
        ActivityController<BayFlutterActivity> controller = open("home", null);
        BayFlutterActivity activity = controller.get();

        EventBus.post(new BayFlutterShareChannel.ExecuteEvent("Title", "https://x.example/a"));
        // A share event opens a system chooser wrapping a send intent whose text is the title, a
        // space and the link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Title https://x.example/a", send.getStringExtra(Intent.EXTRA_TEXT));

        EventBus.post(new BayFlutterWebViewChannel.FlutterWebViewEvent("https://x.example/page"));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(SolvilixWebPageActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://x.example/page", web.getStringExtra(SolvilixWebPageActivity.EXTRA_URL));

        // After stop, the web event below starts nothing, so the activity reacts to these events
        // only while started.
        controller.pause().stop();
        EventBus.post(new BayFlutterWebViewChannel.FlutterWebViewEvent("https://x.example/later"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Back is pressed only after the activity has been started and resumed again.
        controller.start().resume();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
