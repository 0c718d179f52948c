/*
 * Drives the reading screen's purchase dialogs by handing DictArticleViewImpl.onPermissionChecked
 * a UserBookPermission parsed from JSON; the last test taps the interpretation icon instead.
 * showFor calls the view, idles the main looper so the dialog comes up, and returns the newest
 * dialog. startedUrl takes the next started activity off the reading screen's queue and reads its
 * URL extra. Because getNextStartedActivity consumes the intent, each URL check sees only what the
 * tap before it started.
 */
package com.solvilix.biz.reading.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testing.ReadingFixture.articleView;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.texts;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.book.article.view.DictArticleViewImpl;
import com.solvilix.biz.reading.model.api.UserBookPermission;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testing.ApiFixture;

/**
 * The purchase dialogs as the reading screen (DictArticleViewImpl.onPermissionChecked) shows them
 * for the book permission the presenter fetched (status 3: not readable without paying).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PurchaseDialogsTest {

    /**
     * Returns the newest dialog, even one from an earlier call, so a permission that opens nothing
     * returns the previous dialog; the status 2 check relies on this.
     */
    private static Dialog showFor(CodetimeReadingActivity reading, String permissionJson) throws Exception {
        DictArticleViewImpl view = (DictArticleViewImpl) articleView(reading);
        view.onPermissionChecked(new Gson().fromJson(permissionJson, UserBookPermission.class));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Null when nothing was started, which is how the cancel case shows that no page opened.
     */
    private static String startedUrl(CodetimeReadingActivity reading) {
        Intent started = Shadows.shadowOf(reading).getNextStartedActivity();
        return started == null ? null : started.getStringExtra(SolvilixWebPageActivity.EXTRA_URL);
    }

    /** A membership-free book offers membership (eight rights, "books" highlighted) or the single book. */
    @Test
    public void membershipDialogListsRightsAndOpensMembershipOrBookPage() throws Exception {
        CodetimeReadingActivity reading = openArticleAsReader();
        String json = "{\"bookId\":\"b1\",\"permissionStatus\":3,\"freeForMembership\":true}";
        Dialog dialog = showFor(reading, json);
        RecyclerView rights = dialog.findViewById(R.id.rights_rv);
        // measure(0, 0) is UNSPECIFIED in both directions. The 1000 by 4000 layout leaves room for
        // every row, so all eight get bound before their alpha is read.
        rights.measure(0, 0);
        rights.layout(0, 0, 1000, 4000);
        assertEquals(8, rights.getChildCount());
        // Row index 2 is the highlighted one at alpha 1.0; every other row is dimmed to 0.25.
        for (int i = 0; i < rights.getChildCount(); i++) {
            assertEquals("row " + i, i == 2 ? 1.0f : 0.25f, rights.getChildAt(i).getAlpha(), 0.001f);
        }
        assertTrue(texts(rights).contains(reading.getString(R.string.biz_reading_membership_right_books)));

        dialog.findViewById(R.id.ll_purchase_membership).performClick();
        // The membership tap opens the membership sale page with a query string and closes the
        // dialog.
        assertTrue(startedUrl(reading).startsWith("https://web.reading.example/reading/sale/membership?"));
        assertFalse(dialog.isShowing());

        // A second call shows a new dialog for the single-book path; that tap opens the page for
        // book b1 and closes the dialog.
        dialog = showFor(reading, json);
        dialog.findViewById(R.id.tv_purchase_single).performClick();
        assertEquals("https://web.reading.example/reading/books/b1", startedUrl(reading));
        assertFalse(dialog.isShowing());
    }

    /** A book to buy offers purchase (the book page) or cancel (nothing opens); other statuses show nothing. */
    @Test
    public void purchaseBookDialogOpensBookPageOrCancels() throws Exception {
        CodetimeReadingActivity reading = openArticleAsReader();
        // The dialog that was newest before the call; assertSame shows that status 2 opened no new
        // one.
        Dialog shownBefore = ShadowDialog.getLatestDialog();
        assertSame("status 2 shows no dialog", shownBefore, showFor(reading, "{\"bookId\":\"b1\",\"permissionStatus\":2,\"freeForMembership\":false}"));

        String json = "{\"bookId\":\"b1\",\"permissionStatus\":3,\"freeForMembership\":false}";
        Dialog dialog = showFor(reading, json);
        // Cancel closes the dialog and starts nothing, so startedUrl is null.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertNull(startedUrl(reading));

        dialog = showFor(reading, json);
        dialog.findViewById(R.id.tv_purchase).performClick();
        assertEquals("https://web.reading.example/reading/books/b1", startedUrl(reading));
        assertFalse(dialog.isShowing());
    }

    /** The interpretation menu of an article without one offers membership only (single purchase hidden, "audio" right highlighted). */
    @Test
    public void interpretationWithoutServiceOffersMembershipOnly() throws Exception {
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        // Article a2 is opened at paragraph a2p1 through its own paragraph intent rather than
        // openArticleAsReader, with sign-in done first.
        CodetimeReadingActivity reading = Robolectric.buildActivity(CodetimeReadingActivity.class,
                CodetimeReadingActivity.newParagraphIntent(RuntimeEnvironment.getApplication(), "a2", "a2p1")).setup().get();
        DictArticleViewImpl view = (DictArticleViewImpl) articleView(reading);
        // Waits until the view's articleState is non-null before touching the action bar.
        ApiFixture.waitFor(() -> fieldOf(view, "articleState") != null);
        // actionBar and its interpretationIcon are read by reflection; clicking the icon is what
        // opens the dialog.
        Object menu = fieldOf(view, "actionBar");
        ((View) field(menu, menu.getClass(), "interpretationIcon")).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // No single-purchase option here, and row 4 rather than row 2 is highlighted, so the
        // highlighted right follows what is being offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_purchase_single).getVisibility());
        RecyclerView rights = dialog.findViewById(R.id.rights_rv);
        rights.measure(0, 0);
        rights.layout(0, 0, 1000, 4000);
        assertEquals(1.0f, rights.getChildAt(4).getAlpha(), 0.001f);
        assertEquals(0.25f, rights.getChildAt(2).getAlpha(), 0.001f);
        dialog.findViewById(R.id.ll_purchase_membership).performClick();
        // In this dialog the membership tap opens a different page from the book dialog's, checked
        // as the exact started URL.
        assertEquals("https://links.example/t/Xt", startedUrl(reading));
        assertFalse(dialog.isShowing());
    }

    /**
     * Turns field's exceptions into an AssertionError, so the lookup can be called from the
     * waitFor lambda without declaring them.
     */
    private static Object fieldOf(DictArticleViewImpl view, String name) {
        try {
            return field(view, DictArticleViewImpl.class, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
