/*
 * Opens reading screens for articles a2 and a1 and waits until the article view has built its
 * new-word preview, then works that dialog through its own views. One test toggles the single
 * listed word off and on, watching the commit button's count and enabled state. It then commits
 * and asks the API service whether the word reached the notebook and whether the preview is
 * answered. The other confirms "don't show again" and opens the article afresh to check that no
 * preview is built. Private fields are read by reflection, naming the class that declares each
 * one.
 */
package com.solvilix.biz.reading.book.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testing.ReadingFixture.articleView;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.signInAsReader;
import static testing.ReadingFixture.texts;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.reading.api.service.KtBizReadingApiService;
import com.solvilix.biz.reading.book.article.view.DictArticleViewImpl;
import com.solvilix.biz.reading.cview.EasyDialog;
import com.solvilix.biz.reading.databinding.BizReadingDialogPreviewNewWordsBinding;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import testing.ApiFixture;

/** The new-word preview as the reading screen (DictArticleViewImpl) shows it when an article opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PreviewNewWordsDialogTest {

    /** Opens the article as the signed-in reader, the way ReadingFixture opens a1. */
    private static CodetimeReadingActivity open(String articleId, String paragraphId) {
        // setup() takes the activity through create, start and resume, so the screen begins
        // loading the paragraph that the intent names.
        return Robolectric.buildActivity(CodetimeReadingActivity.class,
                CodetimeReadingActivity.newParagraphIntent(RuntimeEnvironment.getApplication(), articleId, paragraphId)).setup().get();
    }

    private static PreviewNewWordsDialog shownPreview(CodetimeReadingActivity reading) throws Exception {
        Object view = articleView(reading);
        // previewDialog stays null until the screen has loaded the article's new words, so the
        // test polls for it. The reflection exception is rethrown as an AssertionError because the
        // lambda cannot throw a checked exception.
        ApiFixture.waitFor(() -> {
            try {
                return field(view, DictArticleViewImpl.class, "previewDialog") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        return (PreviewNewWordsDialog) field(view, DictArticleViewImpl.class, "previewDialog");
    }

    /** The preview lists the article's new words; a tap toggles one (none left blocks commit); commit adds them and answers the preview. */
    @Test
    public void togglingWordsAndCommittingHighlightsThemAndAnswersThePreview() throws Exception {
        signInAsReader();
        PreviewNewWordsDialog preview = shownPreview(open("a2", "a2p1"));
        View content = preview.contentView();
        assertTrue(texts(content).containsAll(List.of("本文覆盖 1 词", "fisherman", "本文生词", "在文中一键高亮(1)")));

        // rvContent comes from the dialog's view binding; its first child is the one word row
        // listed for a2.
        RecyclerView words = ((BizReadingDialogPreviewNewWordsBinding) field(preview, PreviewNewWordsDialog.class, "binding")).rvContent;
        TextView commit = (TextView) content.findViewById(com.solvilix.biz.reading.R.id.btn_commit);
        words.getChildAt(0).performClick();
        // The label's count follows the selection: 1 before the tap, 0 after it, and 1 again after
        // the second tap.
        assertEquals("在文中一键高亮(0)", commit.getText().toString());
        assertFalse(commit.isEnabled());
        words.getChildAt(0).performClick();
        assertEquals("在文中一键高亮(1)", commit.getText().toString());
        assertTrue(commit.isEnabled());

        commit.performClick();
        // The Dialog lives in a field of the EasyDialog superclass, so that class is named for the
        // lookup.
        Dialog previewWindow = (Dialog) field(preview, EasyDialog.class, "dialog");
        ApiFixture.waitFor(() -> !previewWindow.isShowing());
        KtBizReadingApiService server = KtBizReadingApiService.getInstance();
        // The word's id here is "w-fisherman", and exists reads true only if the commit saved it.
        assertTrue("the selected word is in the notebook",
                server.wordsCheck(List.of("w-fisherman")).toBlocking().single().objects.get(0).exists);
        // A total of 0 from the preview info means no preview is left for a2.
        assertEquals("the preview is answered", 0, server.fetchPreviewNewWordInfo("a2", true).toBlocking().single().getTotal());
    }

    /** "don't show again", once confirmed, closes the preview and is read back so the next open shows none. */
    @Test
    public void notShowAgainIsConfirmedAndTheNextOpenShowsNoPreview() throws Exception {
        signInAsReader();
        PreviewNewWordsDialog preview = shownPreview(open("a1", "a1p1"));
        preview.contentView().findViewById(com.solvilix.biz.reading.R.id.btn_not_show_dialog).performClick();

        // The confirmation is the most recently shown dialog, opened by the button press.
        Dialog confirm = ShadowDialog.getLatestDialog();
        View close = confirm.findViewById(com.solvilix.biz.reading.R.id.btn_right);
        assertEquals("确定关闭", ((TextView) close).getText().toString());
        close.performClick();
        assertFalse(confirm.isShowing());
        assertFalse(((Dialog) field(preview, EasyDialog.class, "dialog")).isShowing());

        // The article is opened again under the same session, so the choice saved by the confirm
        // is what this screen reads.
        CodetimeReadingActivity again = open("a1", "a1p1");
        // The tab titles are set in the same step that shows the preview or the permission tip.
        ApiFixture.waitFor(() -> texts(again.getWindow().getDecorView()).contains("阅读模式"));
        // A null field means the screen built no preview at all, not just one that is hidden.
        assertNull(field(articleView(again), DictArticleViewImpl.class, "previewDialog"));
    }
}
