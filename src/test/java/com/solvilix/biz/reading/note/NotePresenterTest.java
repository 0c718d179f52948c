package com.solvilix.biz.reading.note;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.book.article.ArticlePeruseController;
import com.solvilix.biz.reading.book.article.DictArticleActivity;
import com.solvilix.biz.reading.model.api.Page;
import com.solvilix.biz.reading.model.biz.Note;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.reading.view.SpanRangeKey;
import testing.ApiFixture;

/** The note panel as the reading screen (DictArticleViewImpl) opens it from a paragraph's note flag. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NotePresenterTest {

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Job 1 + 3: a draft is kept when the panel closes, restored on reopening, sent with a toast and listed on the next read. */
    @Test
    public void noteWrittenOnParagraphIsDraftedSentAndListed() throws Exception {
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        new AccountServiceImpl(null).fetchUserDetail(RuntimeEnvironment.getApplication()).toBlocking().single();
        CodetimeReadingActivity r = Robolectric.buildActivity(CodetimeReadingActivity.class,
                CodetimeReadingActivity.newParagraphIntent(RuntimeEnvironment.getApplication(), "a1", "a1p1")).setup().get();
        View decor = r.getWindow().getDecorView();
        ApiFixture.waitFor(() -> texts(decor).toString().contains("阅读模式"));
        Object dav = field(r, DictArticleActivity.class, "view");
        ArticlePeruseController apc = (ArticlePeruseController) field(dav, dav.getClass(), "articleView");
        ArticlePeruseController.ArticlePeruseListener flag =
                (ArticlePeruseController.ArticlePeruseListener) field(apc, ArticlePeruseController.class, "listener");
        NotePresenter panel = (NotePresenter) field(dav, dav.getClass(), "noteView");

        flag.onNoteClicked(new SpanRangeKey(null, "a1p3"), 200f);
        EditText input = r.findViewById(R.id.article_note_input);
        ApiFixture.waitFor(() -> input.isShown());
        input.setText("Draft about the lamp.");
        panel.dismiss();
        flag.onNoteClicked(new SpanRangeKey(null, "a1p3"), 200f);
        assertEquals("Draft about the lamp.", input.getText().toString());

        r.findViewById(R.id.article_note_input_send).performClick();
        ApiFixture.waitFor(() -> "笔记发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        Page<Note> page = new NoteRemoteHelper(true, RuntimeEnvironment.getApplication())
                .fetchNotesByParaId("a1p3", 1).toBlocking().single();
        assertTrue(page.objects.stream().anyMatch(n -> "Draft about the lamp.".equals(n.getContent())));
    }

    /** Job 3: the notes API pages through a paragraph's notes; the second page follows the first. */
    @Test
    public void secondPageOfNotesFollowsTheFirst() {
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        NoteRemoteHelper notes = new NoteRemoteHelper(true, RuntimeEnvironment.getApplication());
        for (int i = 0; i < 12; i++) {
            notes.createNote("a1", "a1p4", "", "page note " + i, 0).toBlocking().single();
        }
        Page<Note> first = notes.fetchNotesByParaId("a1p4", 1).toBlocking().single();
        Page<Note> second = notes.fetchNotesByParaId("a1p4", 2).toBlocking().single();
        assertFalse(second.objects.isEmpty());
        List<String> firstIds = new ArrayList<>();
        first.objects.forEach(n -> firstIds.add(n.getContent()));
        second.objects.forEach(n -> assertFalse(firstIds.contains(n.getContent())));
    }
}
