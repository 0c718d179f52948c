package com.solvilix.biz.reading.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.model.api.root.SingleRootInfo;
import com.solvilix.biz.reading.worddetail.word.GeneralDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import androidx.appcompat.widget.Toolbar;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class RootDetailActivityTest {

    private static TextView find(View v, String text, StringBuilder seen) {
        if (v instanceof TextView) {
            seen.append(((TextView) v).getText()).append('\n');
            if (text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text, seen);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void theRootPageListsTheWordAndATapOpensItsDetailPage() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        SingleRootInfo root = new SingleRootInfo();
        root.content = "light";
        // As WordPanelHolder builds it.
        RootVocabularyInfo vocabulary = new RootVocabularyInfo.RootVocabularyInfoBuilder()
                .vocabId("w-lighthouse")
                .word("lighthouse")
                .added(false)
                .exampleSentence("The lighthouse warned ships away from the rocks.")
                .audioBizName("word_search")
                .build();

        RootDetailActivity activity = Robolectric.buildActivity(RootDetailActivity.class,
                RootDetailActivity.createIntent(app, root, vocabulary)).setup().get();
        assertEquals("light", ((Toolbar) activity.findViewById(R.id.toolbar_shadow)).getTitle().toString());
        View list = activity.findViewById(R.id.rv_root_detail);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        StringBuilder seen = new StringBuilder();
        TextView word = find(list, "lighthouse", seen);
        assertTrue(seen.toString(), word != null);
        assertTrue(seen.toString(), find(list, "The lighthouse warned ships away from the rocks.", seen) != null);

        word.performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lighthouse", next.getStringExtra("extra_key_word"));
    }
}
