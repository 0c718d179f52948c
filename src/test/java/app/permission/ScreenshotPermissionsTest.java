/*
 * Checks how ScreenshotPermissions handles a permission result for the two storage permissions. It
 * returns false for a request code that is not its own and true for its own code, 20877. It shows
 * the no-storage toast when one of the two was denied, but not when both were granted.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotPermissionsTest {
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};

    @Test
    public void aDeniedStoragePermissionIsToldToTheUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;

        // Request code 1 is not the handler's, so it is not handled even with both permissions
        // denied. No toast follows, as the null check below confirms.
        assertFalse(ScreenshotPermissions.handleStoragePermissionResult(activity, 1, STORAGE, new int[] {denied, denied}));
        assertTrue(ScreenshotPermissions.handleStoragePermissionResult(activity, 20_877, STORAGE, new int[] {granted, granted}));
        assertNull(ShadowToast.getTextOfLatestToast());

        assertTrue(ScreenshotPermissions.handleStoragePermissionResult(activity, 20_877, STORAGE, new int[] {granted, denied}));
        assertEquals("没有存储权限，无法进行截图反馈", ShadowToast.getTextOfLatestToast());
    }
}
