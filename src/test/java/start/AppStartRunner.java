/*
 * Starts the app as a launcher tap would and walks from screen to screen, up to MAX_SCREENS per
 * start. For each activity it sets it up, runs the main looper, prints and draws it, and accepts
 * an AppCompat alert if one shows. It then refuses any permission request and takes the next
 * activity that the screen or the application started. The shot field numbers PNG files across
 * both starts, so their names differ within one run.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solvilix.biz.account.user.AccountServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testing.ApiFixture;

/**
 * The start command (see the README): starts the API server stand-in, starts the launcher as
 * Android would, accepts the privacy prompt and refuses a permission prompt as a user may (closing
 * the popups that follow), follows each started activity, prints
 * each screen's activity and visible texts and writes a PNG of each to target/screens/. With
 * -Dstart.user=NAME -Dstart.password=PASS it first signs in against the stand-in, as the login
 * screen does; the app is started twice, so the second start shows what a returning user sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRunner {
    /**
     * Caps the screens followed per start, so screens that keep starting each other cannot loop
     * forever.
     */
    private static final int MAX_SCREENS = 6;
    /**
     * Counts the PNGs written. It is shared by both starts and prefixed to each file name.
     */
    private int shot;

    @Test
    public void start() throws IOException {
        ApiFixture.server();
        // An empty user, the default, skips the sign-in. The password defaults to empty too.
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            ApiFixture.signIn(RuntimeEnvironment.getApplication(), user, System.getProperty("start.password", ""));
            new AccountServiceImpl(null).fetchUserDetail(RuntimeEnvironment.getApplication()).toBlocking().single();
        }
        for (int run = 1; run <= 2; run++) {
            System.out.println("== start " + run);
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            follow(launch);
        }
    }

    private void follow(Intent intent) throws IOException {
        for (int i = 0; i < MAX_SCREENS && intent != null; i++) {
            // Clears Robolectric's dialog record so getLatestDialog sees only dialogs that this
            // screen opens.
            ShadowDialog.reset();
            Class<? extends Activity> type = activityClass(intent);
            // An intent whose component is missing or names no class in this build yields null and
            // ends the walk for this start.
            if (type == null) {
                System.out.println("started " + intent + " (no such screen in this build)");
                return;
            }
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            print(activity, dialog);
            // Only a showing AppCompat AlertDialog gets its positive button clicked. Other dialogs
            // are printed but left open.
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                System.out.println("  accepts the prompt");
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
            }
            // getNextStartedActivity removes the intent it returns from the queue, so the
            // permission request is consumed before the next screen is read.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                refuse(activity);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            // Activities started from the application context are queued on the application's
            // shadow instead of the activity's, so that queue is the fallback.
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (intent == null) {
                System.out.println("  stays on " + activity.getClass().getName());
            }
        }
    }

    /** Refuses the system's permission prompt as a user may, then closes each popup that it brings. */
    private void refuse(Activity activity) throws IOException {
        // Answers the last request with PERMISSION_DENIED for each permission it asked for,
        // delivered straight to onRequestPermissionsResult with the request's code.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("  refuses " + String.join(", ", request.requestedPermissions));
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        // Keeps closing the latest showing dialog. One that a dismissal brings up is then printed
        // and closed in turn.
        for (Dialog popup = ShadowDialog.getLatestDialog(); popup != null && popup.isShowing();
                popup = ShadowDialog.getLatestDialog()) {
            print(activity, popup);
            System.out.println("  closes the popup");
            popup.dismiss();
            idle();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // A missing component makes getComponent() null, and the resulting
            // NullPointerException is caught along with an unknown class, so both cases return
            // null.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException | NullPointerException e) {
            return null;
        }
    }

    private static void idle() {
        // Twenty steps of 100 ms each run up to 2 s of posted main-looper work. The 20 ms sleeps
        // give other threads time to post their results, and an interrupt stops the loop early.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void print(Activity activity, Dialog dialog) throws IOException {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        // A showing dialog has its own window, so its texts are collected after the activity's.
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("  texts: " + texts);
        // The PNG shows the dialog's window alone when one is showing, and otherwise the
        // activity's.
        root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : root;
        write(activity, root);
    }

    /**
     * Depth-first and in child order. A view that is not VISIBLE is skipped together with its
     * whole subtree, and each text view with non-empty text adds that text.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof Button && ((TextView) view).getText().length() == 0)) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void write(Activity activity, View root) throws IOException {
        // Exact measure specs at 1080 by 1920 pixels fix the layout before drawing, so every image
        // has the size of the bitmap.
        int width = 1080;
        int height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory the run starts in.
        File dir = new File("target/screens");
        dir.mkdirs();
        // Pre-increment makes the first file 1-, so the third shot is named 3- followed by the
        // activity's simple name and .png.
        File file = new File(dir, (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  png: " + file);
    }
}
