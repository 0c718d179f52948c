/*
 * Calls PermissionDialogs.handlePermission with a user permission and a note-kind permission
 * parsed from JSON by Gson, and checks which dialog appears. A true return means a refusal dialog
 * was shown. After each call the test reads the newest dialog from ShadowDialog, so the calls run
 * in order on one activity and each check sees only the dialog that call opened. The cases follow
 * the order in which the method tests its conditions, and end with taps on the dialogs' buttons
 * and the web pages they start.
 */
package com.solvilix.biz.reading.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import android.app.Activity;

import com.google.gson.Gson;
import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.model.api.UgcPermission;
import com.solvilix.biz.reading.model.api.UserPermission;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * PermissionDialogs.handlePermission as NotePresenter calls it before opening the note editor,
 * with the user's and the note kind's permissions as the server sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogsTest {

    /**
     * Each case's JSON names only the flags it sets; all other fields keep whatever Gson leaves
     * them.
     */
    private static UserPermission user(String json) {
        return new Gson().fromJson(json, UserPermission.class);
    }

    /**
     * Reads an AlertDialog's message view; the cast fails for a dialog that has no such view.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** Which dialog a refusal shows (first match wins), and where its buttons lead. */
    @Test
    public void refusalsShowForbiddenUgcForbiddenBindPhoneOrWarning() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UgcPermission warned = new Gson().fromJson("{\"isWForbidden\":true,\"msg\":\"请文明发言\"}", UgcPermission.class);
        String allGranted = "\"ugcPermission\":true,\"casPermission\":true,\"boundPhone\":true";

        // All three permissions are granted and the UgcPermission is empty, so there is nothing to
        // refuse: false, and no dialog.
        assertFalse(PermissionDialogs.handlePermission(activity, user("{" + allGranted + "}"), new UgcPermission()));

        // The account ban comes before the note kind's warning; it lacks the ugc permission: "forbidden".
        assertTrue(PermissionDialogs.handlePermission(activity, user("{\"isCasForbidden\":true,\"msg\":\"账号已封禁\"}"), warned));
        assertEquals("账号已封禁", message(ShadowDialog.getLatestDialog()));

        // With every permission granted and isForbidden set, the note kind's isWForbidden takes
        // over: its msg is shown, not the user's x.
        assertTrue(PermissionDialogs.handlePermission(activity, user("{" + allGranted + ",\"isForbidden\":true,\"msg\":\"x\"}"), warned));
        assertEquals("请文明发言", message(ShadowDialog.getLatestDialog()));

        // Only ugcPermission is true and no note-kind permission is passed. The forbidden dialog
        // shows msg in its reason view, and its protocol link starts a web page.
        assertTrue(PermissionDialogs.handlePermission(activity,
                user("{\"isForbidden\":true,\"ugcPermission\":true,\"msg\":\"禁止发布\"}"), null));
        Dialog ugc = ShadowDialog.getLatestDialog();
        assertEquals("禁止发布", ((TextView) ugc.findViewById(R.id.forbid_dialog_tv_reason)).getText().toString());
        ugc.findViewById(R.id.forbid_dialog_tv_protocol).performClick();
        assertEquals("https://web.reading.example/web/protocol/ugc",
                Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(SolvilixWebPageActivity.EXTRA_URL));

        // Adding casPermission while boundPhone stays absent moves to the bind-phone case, an
        // AlertDialog whose message is msg.
        assertTrue(PermissionDialogs.handlePermission(activity,
                user("{\"isForbidden\":true,\"ugcPermission\":true,\"casPermission\":true,\"msg\":\"请先绑定手机\"}"), null));
        AlertDialog bind = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请先绑定手机", message(bind));
        bind.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click posted before the started activity is read.
        ShadowLooper.idleMainLooper();
        assertTrue(Shadows.shadowOf(activity).getNextStartedActivity().getStringExtra(SolvilixWebPageActivity.EXTRA_URL)
                .contains("/web/account/settings/set-phone"));
    }
}
