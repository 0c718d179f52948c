/*
 * Registers BayFlutterWebListener with DefaultWebViewListener and checks which URLs it claims. A
 * flutter link on the app's own scheme opens BayFlutterActivity, with the path as the entrance and
 * the query as the environment. Other hosts and other schemes are left unhandled.
 */
package com.solvilix.solvilix_flutter_plugin_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solvilix.biz.web.handler.DefaultWebViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import webcontext.WebContext;

@RunWith(RobolectricTestRunner.class)
public class BayFlutterWebListenerTest {

    @Test
    public void aFlutterLinkOpensTheFlutterPageWithItsEntranceAndQuery() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DefaultWebViewListener.registerListener(BayFlutterWebListener.class);
        // WebContext wraps a bare activity, and the shadow records the intents that activity
        // starts.
        DefaultWebViewListener listener = new DefaultWebViewListener(new WebContext(page));

        assertTrue(listener.handleUrl("sample.native.app://flutter/home/detail?id=3&x=y"));
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(BayFlutterActivity.class.getName(), intent.getComponent().getClassName());
        // The path after the flutter host, without the query, becomes the entrance.
        assertEquals("home/detail", intent.getStringExtra("KEY_FLUTTER_DART_ENTRANCE"));
        List<String> pairs = new ArrayList<>();
        // The environment travels as two parallel lists, with each key and its value at the same
        // index, so they are zipped back into key=value pairs.
        List<String> keys = intent.getStringArrayListExtra("KEY_FLUTTER_ENV_KEY_LIST");
        List<String> values = intent.getStringArrayListExtra("KEY_FLUTTER_ENV_VALUE_LIST");
        for (int i = 0; i < keys.size(); i++) {
            pairs.add(keys.get(i) + "=" + values.get(i));
        }
        // Sorting makes the check independent of the order in which the query pairs were stored.
        pairs.sort(null);
        assertEquals(Arrays.asList("id=3", "x=y"), pairs);

        assertFalse(listener.handleUrl("sample.native.app://reading/home"));
        assertFalse(listener.handleUrl("https://flutter.example/home"));
        // The first intent was consumed above, so null here means neither refused URL started
        // anything.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
