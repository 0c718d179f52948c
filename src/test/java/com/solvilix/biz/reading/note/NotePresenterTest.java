/*
 * Exercises the note panel through the reading screen and the notes API. The first test opens an
 * article with ReadingFixture, takes the paragraph listener and the panel from the article view by
 * reflection, and follows a draft from typing to sending. The second signs in, creates notes
 * through NoteRemoteHelper and reads them back page by page. Both check their writes with a fresh
 * fetch, so created notes must still be on the server when it is read.
 */
package com.solvilix.biz.reading.note;

import static org.junit.Assert.*;
import static testing.ReadingFixture.articleView;
import static testing.ReadingFixture.bodyListener;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.openArticleAsReader;

import android.view.View;
import android.widget.EditText;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.book.article.ArticlePeruseController;
import com.solvilix.biz.reading.model.api.Page;
import com.solvilix.biz.reading.model.biz.Note;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.reading.view.SpanRangeKey;
import testing.ApiFixture;

/** The note panel as the reading screen (DictArticleViewImpl) opens it from a paragraph's note flag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NotePresenterTest {

    /** A draft is kept when the panel closes, restored on reopening, sent with a toast and listed on the next read. */
    @Test
    public void noteWrittenOnParagraphIsDraftedSentAndListed() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        Object dav = articleView(r);
        ArticlePeruseController.ArticlePeruseListener flag = bodyListener(r);
        // The panel is read by reflection from the view's noteView field, looked up on the
        // object's runtime class.
        NotePresenter panel = (NotePresenter) field(dav, dav.getClass(), "noteView");

        // The key carries only the paragraph id; the input shows only once the panel is open,
        // hence the wait before typing.
        flag.onNoteClicked(new SpanRangeKey(null, "a1p3"), 200f);
        EditText input = r.findViewById(R.id.article_note_input);
        ApiFixture.waitFor(() -> input.isShown());
        input.setText("Draft about the lamp.");
        // Dismissing and tapping the same paragraph again must bring the typed text back. The
        // assertion reads the same EditText found on the first open, so the panel reuses its input
        // view and keeps the draft across the close.
        panel.dismiss();
        flag.onNoteClicked(new SpanRangeKey(null, "a1p3"), 200f);
        assertEquals("Draft about the lamp.", input.getText().toString());

        r.findViewById(R.id.article_note_input_send).performClick();
        // Sending is asynchronous; the success toast is the sign that the server has answered.
        ApiFixture.waitFor(() -> "笔记发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        // A new helper built with the same true flag reads page one of the paragraph, and the sent
        // note must be among its objects.
        Page<Note> page = new NoteRemoteHelper(true, RuntimeEnvironment.getApplication())
                .fetchNotesByParaId("a1p3", 1).toBlocking().single();
        assertTrue(page.objects.stream().anyMatch(n -> "Draft about the lamp.".equals(n.getContent())));
    }

    /** The notes API pages through a paragraph's notes; the second page follows the first. */
    @Test
    public void secondPageOfNotesFollowsTheFirst() {
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        NoteRemoteHelper notes = new NoteRemoteHelper(true, RuntimeEnvironment.getApplication());
        // Twelve notes are created so the paragraph has more than one page. With a page size of
        // twelve or more the second page would be empty, and the next check would fail.
        for (int i = 0; i < 12; i++) {
            notes.createNote("a1", "a1p4", "", "page note " + i, 0).toBlocking().single();
        }
        Page<Note> first = notes.fetchNotesByParaId("a1p4", 1).toBlocking().single();
        Page<Note> second = notes.fetchNotesByParaId("a1p4", 2).toBlocking().single();
        assertFalse(second.objects.isEmpty());
        // Despite its name, firstIds holds note contents. These are unique by construction ("page
        // note 0" to "page note 11"), so no content on page two may repeat one from page one.
        List<String> firstIds = new ArrayList<>();
        first.objects.forEach(n -> firstIds.add(n.getContent()));
        second.objects.forEach(n -> assertFalse(firstIds.contains(n.getContent())));
    }
}
