/*
 * Robolectric test that follows a special word from the article to its pages. A tap on the
 * annotated word "Tom" in paragraph a1p1 shows a card. A click on the card starts
 * SpecialWordActivity, which the test builds from the captured intent. A click there starts
 * GeneralDetailActivity with the word but no id. The activity must also finish itself when it is
 * built without a word.
 */
package com.solvilix.biz.reading.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.worddetail.word.GeneralDetailActivity;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import testing.ApiFixture;
import testing.ReadingFixture;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SpecialWordActivityTest {

    /** A tap on "Tom", a special word of the book underlined in a1, shows its card; the card opens this page, whose word opens its detail page. */
    @Test
    public void aSpecialWordOfTheArticleShowsItsCardWhichOpensThisPage() throws Exception {
        CodetimeReadingActivity reader = ReadingFixture.openArticleAsReader();
        View decor = reader.getWindow().getDecorView();
        // The fixture taps the annotated word inside paragraph a1p1 of the article.
        ReadingFixture.tapAnnotatedWord(reader, "a1p1", "Tom");
        // The card may not be inflated yet, so the lookup is checked for null before isShown is
        // called.
        ApiFixture.waitFor(() -> decor.findViewById(R.id.tv_special_word) != null && decor.findViewById(R.id.tv_special_word).isShown());
        TextView card = decor.findViewById(R.id.tv_special_word);
        assertEquals("Tom", card.getText().toString());

        card.performClick();
        // Robolectric does not start the next activity by itself, so the intent the reader sent is
        // taken and used to build and set up the activity.
        SpecialWordActivity activity = Robolectric.buildActivity(SpecialWordActivity.class,
                Shadows.shadowOf(reader).getNextStartedActivity()).setup().get();
        TextView word = activity.findViewById(R.id.tv_special_word);
        assertEquals("Tom", word.getText().toString());

        word.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Tom", next.getStringExtra("extra_key_word"));
        // The word id must be either absent or null, so the detail page is opened by the word
        // alone.
        assertTrue(!next.hasExtra("extra_key_word_id") || next.getStringExtra("extra_key_word_id") == null);

        // Without a readable word the screen closes.
        SpecialWordActivity empty = Robolectric.buildActivity(SpecialWordActivity.class,
                new Intent(reader, SpecialWordActivity.class)).setup().get();
        // The intent carries no extras at all, and setup alone must make the activity finish.
        assertTrue(empty.isFinishing());
    }
}
