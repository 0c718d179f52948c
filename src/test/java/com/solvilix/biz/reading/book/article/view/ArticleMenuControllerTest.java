/*
 * Opens the reading screen through ReadingFixture on a fixed 360x640dp xxhdpi screen, presses
 * bottom-menu buttons, and reads the texts visible in the window to see what appeared. The first
 * test follows the catalog drawer from opening until back closes it. The second signs the reader
 * out while the screen is open and follows the night-mode button through a sign-in dialog to the
 * started login activity.
 */
package com.solvilix.biz.reading.book.article.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.ReadingFixture.texts;

import android.app.AlertDialog;
import android.view.View;

import com.solvilix.biz.account.user.AccountServiceImpl;

import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import res.Ids;
import testing.ApiFixture;
import testing.ReadingFixture;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ArticleMenuControllerTest {

    @Test
    /** The bottom menu's catalog opens the drawer; back closes it first. */
    public void catalogMenuOpensTheCatalogDrawer() {
        CodetimeReadingActivity reader = ReadingFixture.openArticleAsReader("a1p2");
        View decor = reader.getWindow().getDecorView();
        assertFalse(texts(decor).contains("目录"));

        reader.findViewById(Ids.dict_bottom_book_catalog).performClick();
        // The catalog fills in asynchronously, so the test waits for the last chapter's title
        // before reading the drawer.
        ApiFixture.waitFor(() -> texts(decor).contains("Chapter 2: Morning"));
        List<String> drawer = texts(decor);
        assertTrue(drawer.contains("The Lighthouse Keeper"));
        // The counts line agrees with the two chapter titles checked below.
        assertTrue(drawer.contains("已更新2章 / 共2章"));
        assertTrue(drawer.contains("Chapter 1: The Storm"));
        assertTrue(drawer.contains("Chapter 2: Morning"));

        // back closes the drawer first and leaves the reader open
        reader.onBackPressed();
        ApiFixture.waitFor(() -> !texts(decor).contains("Chapter 2: Morning"));
        assertFalse(reader.isFinishing());
    }

    /** Night mode asks a reader who has signed out meanwhile to sign in, and "去登录" opens the login screen. */
    @Test
    public void nightModeSendsASignedOutReaderToLogin() {
        CodetimeReadingActivity reader = ReadingFixture.openArticleAsReader();
        // The logout happens after the screen is already showing, so only the night-mode click
        // runs into the missing session.
        AccountServiceImpl account = new AccountServiceImpl(null);
        account.logout(reader);

        reader.findViewById(Ids.dict_bottom_night_mode).performClick();
        // getLatestDialog returns the dialog shown most recently, which is the prompt opened by
        // this click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("登录后才能使用这个功能"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity returns the intent the reader started when the positive button
        // was pressed. isLoginIntent then checks that it targets login.
        assertTrue(account.isLoginIntent(shadowOf(reader).getNextStartedActivity()));
    }
}
