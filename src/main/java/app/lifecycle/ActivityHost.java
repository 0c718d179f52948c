/*
 * Contract for an Activity host. LifecycleListener declares callbacks mirroring the Activity's
 * lifecycle, menu, permission, result and back-press events. Listeners are added and removed
 * through the host, which also exposes its Activity and optional Intent.
 */
package app.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public interface ActivityHost {
    interface LifecycleListener {
        void onCreate(Bundle bundle);

        void onNewIntent(Intent intent);

        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);

        void onSaveInstanceState(Bundle outState);

        boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

        @SensorsDataInstrumented
        boolean onOptionsItemSelected(MenuItem item);

        boolean onCreateOptionsMenu(Menu menu);

        boolean onBackPressed();

        void onStart();

        /**
         * onPostCreate receives the launching Intent along with the saved state, and either may be
         * null.
         */
        void onPostCreate(@Nullable Intent intent, @Nullable Bundle savedInstanceState);

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();
    }

    void addLifecycleListener(@NonNull LifecycleListener listener);

    void removeLifecycleListener(@NonNull LifecycleListener listener);

    @Nullable
    Intent getIntent();

    /**
     * Declared non-null, unlike getIntent().
     */
    @NonNull
    Activity getActivity();
}
