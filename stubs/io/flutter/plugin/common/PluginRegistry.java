package io.flutter.plugin.common;

import android.content.Intent;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): the listeners through
 * which plugins hear of their activity's results, permission answers and new intents. Each
 * returns true when it consumed the event.
 */
public interface PluginRegistry {

    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }
}
