/*
 * Drives the home screen's popup chain under Robolectric and checks which popup, if any, each pass
 * shows. A pass denies the notification permission home asked for, waits until a popup is showing
 * or the chain reports completion, names the popup by which view it holds, and closes it. It then
 * asserts that no activity, such as a login, was started. The single test signs a reader in and
 * runs passes, each on a new HomeActivity. It expects the praise guide, then the newcomer gift,
 * then the general popup, then nothing, and also expects no popup when the first activity resumes.
 */
package com.solvilix.codetime.home.thiz.dialogmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.codetime.R;
import com.solvilix.codetime.home.thiz.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.android.controller.ActivityController;

import app.account.AccountService;
import locator.ServiceLocator;
import testing.ApiFixture;
import testing.ReadingFixture;

@RunWith(RobolectricTestRunner.class)
public class CodetimeDialogManagerTest {

    /**
     * One pass of the chain as home runs it when the notification permission is denied: the popup
     * shown ("none" when there is none) and closed, then its completion, which opens no login for
     * the signed-in reader.
     */
    private static String homePass() {
        // setup() creates, starts and resumes a new HomeActivity, so its permission request has
        // already been made when the pass reads it.
        return homePass(Robolectric.buildActivity(HomeActivity.class).setup());
    }

    /**
     * Needs an activity that has asked for a permission: if none was asked for, request is null
     * and reading requestCode throws. Only one grant result is passed, so it assumes a single
     * permission was requested.
     */
    private static String homePass(ActivityController<HomeActivity> controller) {
        // Clears the record of earlier dialogs so getLatestDialog sees only this pass's popup;
        // without it, a closed popup from the previous pass would be named again.
        ShadowDialog.reset();
        HomeActivity home = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Takes the prompt's intent off the queue so that the final check sees only activities
        // started after the answer.
        shadowOf(home).getNextStartedActivity(); // the system's permission prompt
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // Ends on whichever comes first: completion with no popup, or a popup on screen.
        ApiFixture.waitFor(() -> completed(home)
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        String shown = "none";
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            // The first matching id wins, so a dialog holding praise_to_grade_tv counts as
            // praise_guide even if it also holds the others; a dialog with none of the three stays
            // "none" but is still closed.
            if (dialog.findViewById(R.id.praise_to_grade_tv) != null) {
                shown = "praise_guide";
            } else if (dialog.findViewById(R.id.newcomer_gift_tv) != null) {
                shown = "free_newcomer_gift";
            } else if (dialog.findViewById(R.id.img_pop) != null) {
                shown = "general";
            }
            // Closes through img_close when the layout has it and otherwise through
            // transparent_iv; if neither exists, findViewById returns null and the click throws.
            dialog.findViewById(dialog.findViewById(R.id.img_close) != null ? R.id.img_close : R.id.transparent_iv)
                    .performClick();
            assertFalse(dialog.isShowing());
        }
        // Closing the popup must lead the chain to report completion, or this wait does not end
        // normally.
        ApiFixture.waitFor(() -> completed(home));
        // Runs main-thread tasks still queued, so that any launch the completion posts is recorded
        // before the check.
        ShadowLooper.idleMainLooper();
        // The message names the popup and the peeked intent, so a failure shows what was opened
        // after which popup.
        assertNull(shown + " then " + shadowOf(home).peekNextStartedActivity(), shadowOf(home).getNextStartedActivity());
        return shown;
    }

    /** Whether the chain told home it completed (home then checks again at each resume). */
    private static boolean completed(HomeActivity home) {
        // Reads the private pendingDialog field by reflection. The cast unboxes it, so a missing
        // or non-boolean field fails here, and any reflection error becomes an AssertionError so
        // the lambdas need not handle a checked exception.
        try {
            return (boolean) ReadingFixture.field(home, HomeActivity.class, "pendingDialog");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void homeShowsEachPopupOnceAtMostOnePerPassAndKeepsTheSignedInReaderHome() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Registered in the shared ServiceLocator, where later lookups of AccountService get this
        // instance.
        AccountService account = new AccountServiceImpl(null);
        ServiceLocator.getInstance().register(AccountService.class, account);
        ApiFixture.signIn(app, "reader", "reader-pass");
        // Blocks until the user detail is fetched, so the signed-in reader's data is loaded before
        // home starts.
        account.fetchUserDetail(app).toBlocking().single();

        // Keeps the controller so the same activity can be paused and resumed after its pass.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals("praise_guide", homePass(first));
        // At its next resume, home checks again without showing anything.
        first.pause().resume();
        // Drains the main looper every 10 ms for one second, giving any popup posted after the
        // resume time to appear.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // The praise popup closed earlier can still be the latest dialog, so a closed one passes
        // as well as none.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // Each later pass builds a new HomeActivity, so the order seen here comes from state kept
        // outside the activity.
        assertEquals("free_newcomer_gift", homePass());
        assertEquals("general", homePass());
        assertEquals("none", homePass());
    }
}
