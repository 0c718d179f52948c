/*
 * Starts RemoteControlService with a media key event and checks that it goes to the foreground
 * with a notification. It also checks that the service rebroadcasts the key as an implicit
 * broadcast, and that destroying it takes it out of the foreground.
 */
package com.solvilix.tools.media.ic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemoteControlServiceTest {

    @Test
    public void runsInTheForegroundAndRebroadcastsEachStart() {
        Application app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, RemoteControlService.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
        ServiceController<RemoteControlService> controller =
                Robolectric.buildService(RemoteControlService.class, start).create().startCommand(0, 1);

        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertNotNull(notification.getSmallIcon());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The newest broadcast is the one this start produced.
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals("com.solvilix.media.REMOTE_CONTROL", broadcast.getAction());
        // No component means the broadcast is implicit and is delivered by action to any
        // registered receiver.
        assertNull(broadcast.getComponent());
        KeyEvent key = broadcast.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        assertEquals(KeyEvent.KEYCODE_MEDIA_PAUSE, key.getKeyCode());

        controller.destroy();
        // After destroy, no foreground notification remains.
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());
    }
}
