/*
 * Interprets the result of a storage permission request: for request code 20877 it shows a long
 * toast about missing storage access when any result is denied or none came back. It also reports
 * whether it consumed the result. The toast is posted through runOnUiThread with the application
 * context.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;

@Deprecated
public class ScreenshotPermissions {

  private static long lastPromptTime;
  private static boolean promptShown;

  private static final String[] permissions = new String[]{
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
      Manifest.permission.READ_EXTERNAL_STORAGE,
  };

  public static boolean handleStoragePermissionResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    // Any other code returns false so the caller can pass the result on, while this code returns
    // true whether granted or not.
    if (requestCode != 20_877) return false;

    // An empty grantResults array, as Android delivers for an interrupted request, is treated as a
    // denial too.
    if (grantResults.length > 0) {
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          showToast(activity, "没有存储权限，无法进行截图反馈");
          return true;
        }
      }
    } else {
      showToast(activity, "没有存储权限，无法进行截图反馈");
    }
    return true;
  }

  private static void showToast(Activity activity, String prompt) {
    final Context context = activity.getApplicationContext();
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context, prompt, Toast.LENGTH_LONG).show();
      }
    });
  }
}
