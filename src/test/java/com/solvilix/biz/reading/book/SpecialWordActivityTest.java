package com.solvilix.biz.reading.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.model.api.SpecialWordInfo;
import com.solvilix.biz.reading.worddetail.word.GeneralDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class SpecialWordActivityTest {

    @Test
    public void theCardShowsTheWordAndATapOpensItsDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        SpecialWordInfo info = new SpecialWordInfo();
        info.word = "lighthouse";
        info.ukAudioUrls = Collections.singletonList("https://media.reading.example/words/lighthouse_uk.mp3");
        info.usAudioUrls = Collections.singletonList("https://media.reading.example/words/lighthouse_us.mp3");

        // As SpecialWordHolder opens it from the word panel.
        SpecialWordActivity activity = Robolectric.buildActivity(SpecialWordActivity.class,
                SpecialWordActivity.newIntent(app, info, null, null)).setup().get();
        TextView word = activity.findViewById(R.id.tv_special_word);
        assertEquals("lighthouse", word.getText().toString());

        word.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lighthouse", next.getStringExtra("extra_key_word"));
        assertTrue(!next.hasExtra("extra_key_word_id") || next.getStringExtra("extra_key_word_id") == null);

        // Without a readable word the screen closes.
        SpecialWordActivity empty = Robolectric.buildActivity(SpecialWordActivity.class,
                new Intent(app, SpecialWordActivity.class)).setup().get();
        assertTrue(empty.isFinishing());
    }
}
