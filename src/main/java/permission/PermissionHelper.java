/*
 * Asks for runtime permissions on behalf of a screen and reports one outcome to a
 * PermissionCallback. request() collects the required permissions that are not yet granted. It
 * answers at once when none are missing; otherwise it adds a view-less RequestFragment that asks
 * the system. The fragment reads the system's answer, removes itself and then calls exactly one of
 * onGranted, onDenied or onDeniedForever. The fragment's callback and permissions fields must be
 * set before it is added, because its onCreate starts the request.
 */
package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the home screen needs (posting notifications, from Android 13 on) and
 * tells the callback how the user answered.
 */
public final class PermissionHelper {
    private static final String FRAGMENT_TAG = "permission_helper";
    /**
     * The fragment passes this code with its request and ignores answers that carry any other
     * code.
     */
    private static final int REQUEST_CODE = 0x2fed;

    private PermissionHelper() {
    }

    /**
     * Granted at once when nothing is missing; otherwise onShowRationale first if the system
     * suggests explaining, then the request, answered by onGranted, onDenied or onDeniedForever.
     */
    public static void request(Activity activity, PermissionCallback callback) {
        // Below Android 13 the required list is empty, so the loop adds nothing and onGranted runs
        // at once.
        List<String> missing = new ArrayList<>();
        for (String permission : requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // onShowRationale runs at most once per request, even when several permissions qualify,
        // and the request still goes ahead after it.
        for (String permission : missing) {
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                callback.onShowRationale();
                break;
            }
        }
        // commitNowAllowingStateLoss runs the add at once. The activity must be a FragmentActivity
        // or the cast throws.
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
    }

    private static List<String> requiredPermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        return permissions;
    }

    /** The user's answer to the request. */
    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onShowRationale();

        void onDeniedForever();
    }

    /** A view-less fragment that makes the request and receives its answer. */
    public static class RequestFragment extends Fragment {
        PermissionCallback callback;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Rebuilt by the system after the process died: the request died with it.
                requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                @NonNull int[] grantResults) {
            // A null callback means the fragment was rebuilt without its request, so there is no
            // one to tell.
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as a denial.
            boolean denied = grantResults.length == 0;
            boolean deniedForever = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    // After a denial, a false rationale answer means the system will not show the
                    // dialog again. For example, a user who ticked "don't ask again" gives DENIED
                    // and false, which sets deniedForever.
                    if (!shouldShowRequestPermissionRationale(permissions[i])) {
                        deniedForever = true;
                    }
                }
            }
            // The fragment removes itself before the callback, so a callback that calls request()
            // again finds no leftover fragment under the same tag.
            requireFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // A permanent denial of any one permission outranks an ordinary denial of the others.
            if (deniedForever) {
                callback.onDeniedForever();
            } else if (denied) {
                callback.onDenied();
            } else {
                callback.onGranted();
            }
        }
    }
}
