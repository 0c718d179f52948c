package com.solvilix.biz.reading.note;

import static org.junit.Assert.*;
import static testing.ReadingFixture.bodyListener;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.texts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.book.article.ArticlePeruseController;
import com.solvilix.biz.reading.model.biz.Note;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.reading.view.SpanRangeKey;
import testing.ApiFixture;

/** The note list (NoteFragment's NoteAdapter) as the reading screen opens it from the note flag of a paragraph that has notes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NoteAdapterTest {

    /** The paragraph's notes from the stand-in are listed as rows; a like on another user's note reaches the server and shows. */
    @Test
    public void paragraphNotesAreListedAndALikeReachesTheServer() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        NoteRemoteHelper notes = new NoteRemoteHelper(true, RuntimeEnvironment.getApplication());
        Note mia = notes.fetchNotesByParaId("a1p1", 1).toBlocking().single().objects.get(0);
        if (mia.getVoted()) notes.voteNote(mia.getId(), true).toBlocking().single();   // start un-liked
        ArticlePeruseController.ArticlePeruseListener flag = bodyListener(r);

        flag.onNoteClicked(new SpanRangeKey(null, "a1p1"), 200f);
        RecyclerView list = r.findViewById(R.id.article_note_list);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);   // the list opens after the presenter's delay
        ApiFixture.waitFor(() -> list.isShown() && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertTrue(texts(row).toString(), texts(row).containsAll(Arrays.asList(
                "Mia", "Forty years is a long time to keep one light burning.", "1")));
        assertTrue(texts(row).stream().anyMatch(t -> t.startsWith("#")));
        assertTrue(row.findViewById(R.id.reading_note_more).isShown());
        assertFalse(row.findViewById(R.id.reading_note_edit).isShown());

        row.findViewById(R.id.reading_note_num_vote).performClick();
        row.findViewById(R.id.reading_note_num_vote).performClick();   // a second tap before the answer is ignored
        ApiFixture.waitFor(() -> {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);   // frames, for the row's rebind
            TextView likes = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reading_note_num_vote);
            return "2".equals(likes.getText().toString());
        });
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals("2", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.reading_note_num_vote)).getText().toString());
        Note after = notes.fetchNotesByParaId("a1p1", 1).toBlocking().single().objects.get(0);
        assertTrue(after.getVoted());
        assertEquals(2, after.getVoteAmount());
    }
}
