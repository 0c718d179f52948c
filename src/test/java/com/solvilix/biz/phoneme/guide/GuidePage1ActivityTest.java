/*
 * UI tests for the first phoneme guide page. The first test opens it the way a web page would,
 * through DefaultWebViewListener handling the guide link after PhonemeInitializer has run. It
 * checks the chat text, the teaching video source, and the three numbered key points that load in.
 * The second test checks the buttons. Back first brings the player out of full screen without
 * closing the activity, next pauses the video and starts page two, and prev closes page one.
 */
package com.solvilix.biz.phoneme.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.solvilix.biz.phoneme.R;
import com.solvilix.biz.phoneme.common.PhonemeInitializer;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testing.ApiFixture;
import webcontext.WebContext;

@RunWith(RobolectricTestRunner.class)
public class GuidePage1ActivityTest {

    @Test
    public void theGuideLinkOpensPageOneWithTheLessonsVideoAndKeyPoints() {
        ApiFixture.server();
        // This plain activity only serves as the context the link starts from. Its next started
        // intent is therefore the one the link produced.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new PhonemeInitializer().init(page);
        assertTrue(new DefaultWebViewListener(new WebContext(page)).handleUrl("solvilix.native.app://phoneme/guide"));
        Intent intent = shadowOf(page).getNextStartedActivity();

        // The recorded intent is replayed into a new GuidePage1Activity, so the screen gets
        // exactly what the link produced.
        GuidePage1Activity guide = Robolectric.buildActivity(GuidePage1Activity.class, intent).setup().get();
        LinearLayout keyPoints = guide.findViewById(R.id.steps_container);
        // The key points arrive after the screen is set up, so the checks wait until all three
        // rows exist.
        ApiFixture.waitFor(() -> keyPoints.getChildCount() == 3);

        assertEquals("首先来看课程介绍吧！", ((TextView) guide.findViewById(R.id.chat_bubble)).getText().toString());
        assertEquals(View.VISIBLE, guide.findViewById(R.id.teaching_video).getVisibility());
        VideoView video = guide.findViewById(R.id.video_view);
        assertEquals("https://media.example/phoneme/guide/intro.mp4", shadowOf(video).getVideoURIString());
        // The child at index 1 is the second row, and it shows 2, so the shown numbers start at 1.
        View second = keyPoints.getChildAt(1);
        assertEquals("2", ((TextView) second.findViewById(R.id.tv_step_index)).getText().toString());
        assertEquals("跟读每个音素的示范发音", ((TextView) second.findViewById(R.id.tv_step_text)).getText().toString());
    }

    @Test
    public void backLeavesTheFullScreenVideoFirstAndTheNavBarMoves() {
        ApiFixture.server();
        GuidePage1Activity guide = Robolectric.buildActivity(GuidePage1Activity.class).setup().get();
        View player = guide.findViewById(R.id.video_player);
        ViewGroup inline = (ViewGroup) player.getParent();

        VideoView video = guide.findViewById(R.id.video_view);
        guide.findViewById(R.id.btn_video_play).performClick();
        assertTrue(video.isPlaying());
        guide.findViewById(R.id.btn_video_fullscreen).performClick();
        // Full screen moves the same player view into the activity's content root instead of using
        // a second player.
        assertSame(guide.findViewById(android.R.id.content), player.getParent());
        // While in full screen, back only returns the player to its inline parent, and the
        // activity keeps running.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        assertSame(inline, player.getParent());

        guide.findViewById(R.id.btn_next).performClick();
        assertFalse("next pauses the video", video.isPlaying());
        assertEquals(GuidePage2Activity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.btn_prev).performClick();
        assertTrue(guide.isFinishing());
    }
}
