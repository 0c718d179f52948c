package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;

/**
 * Stand-in for the Flutter embedding (not served by a Maven registry): how the engine's host
 * attaches the engine to its activity and hands on that activity's events to the plugins.
 */
public interface ActivityControlSurface {

    void attachToActivity(Activity activity, Lifecycle lifecycle);

    void detachFromActivity();

    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    void onNewIntent(Intent intent);

    void onSaveInstanceState(Bundle bundle);

    void onRestoreInstanceState(Bundle bundle);
}
