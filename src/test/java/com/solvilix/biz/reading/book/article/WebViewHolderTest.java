/*
 * Drives a WebViewHolder inside a Robolectric-built BizActivity. It loads a page URL, takes the
 * Java bridge object registered under "HandBookBridge" from the shadow WebView, and calls its
 * methods the way page script would. Each listener callback appends a tagged string to one shared
 * list, so a single assertion checks both which callbacks fire and in what order. The test then
 * asks the bridge for device info, reads the javascript: URL written back into the same WebView,
 * and checks that a released holder passes nothing on.
 */
package com.solvilix.biz.reading.book.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.solvilix.biz.common.BizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class WebViewHolderTest {

    @Test
    public void theHandBookPageLoadsAndItsRelaysReachTheListener() {
        ActivityController<BizActivity> host = Robolectric.buildActivity(BizActivity.class);
        // The theme has to be set through get() before setup(), because setup() runs onCreate and
        // AppCompat views inflated there need an AppCompat theme.
        host.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        BizActivity activity = host.setup().get();
        ApiFixture.signIn(activity, "reader", "reader-pass");
        List<String> heard = new ArrayList<>();
        // As DictArticleViewImpl builds the hand-book tab.
        WebViewHolder holder = new WebViewHolder(activity);
        holder.setActionListener(new WebViewHolder.WebViewActionListener() {
            public void onWordSelected(String selection, String definitions, String entryId, String sentenceId,
                                       String sentenceText, String definitionText, String webviewPos) {
                heard.add("word " + selection + " " + definitions + " " + entryId + " " + sentenceId + " "
                        + sentenceText + " " + definitionText + " " + webviewPos);
            }
            // Scrolls add nothing to the list, so they cannot change the expected sequence.
            public void onScrolled(View webView, float x, float y) {}
            public void onNoteClicked(String word) { heard.add("note " + word); }
            public void onPageJump(int position) { heard.add("jump " + position); }
            public void onSelectionCleared() { heard.add("finished"); }
            public void onTouched() { heard.add("touched"); }
        });
        holder.loadUrl("https://web.reading.example/hand_book/a1");

        // The raw view is cast to WebView so that Robolectric's shadow can report the URLs it
        // loaded and the JavaScript interfaces added to it.
        ShadowWebView web = Shadows.shadowOf((WebView) holder.getWebView().getRawWebView());
        assertEquals("https://web.reading.example/hand_book/a1", web.getLastLoadedUrl());
        WebViewHolder.Controller bridge = (WebViewHolder.Controller) web.getJavascriptInterface("HandBookBridge");
        // notifyFinish reaches the listener as onTouched, which is why "touched" is the first
        // entry in the expected list.
        bridge.notifyFinish();
        bridge.noteFlag("{\"paragraphID\":\"a1p2\"}");
        // The listener's seven arguments carry sourceSummary, articleID, paragraphID, sentenceID,
        // sentenceForWSD, sourceName and sourceContent in that order, as "word harbor a1 a1p2
        // a1p2s2 Through the rain n c" shows, whatever the parameter names say.
        bridge.searchWord("{\"sourceSummary\":\"harbor\",\"articleID\":\"a1\",\"paragraphID\":\"a1p2\","
                + "\"sentenceID\":\"a1p2s2\",\"sentenceForWSD\":\"Through the rain\",\"sourceName\":\"n\",\"sourceContent\":\"c\"}");
        // With wasFinished false, usedTime 42 arrives as onPageJump's position. The call with true
        // that follows is heard as onSelectionCleared, which is why "finished" comes last.
        bridge.finishArticle("{\"wasFinished\":false,\"usedTime\":42}");
        bridge.finishArticle("{\"wasFinished\":true,\"usedTime\":42}");
        // Idling the main looper runs any callbacks the bridge posted there before the list is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("[touched, note a1p2, word harbor a1 a1p2 a1p2s2 Through the rain n c, jump 42, finished]",
                heard.toString());

        bridge.callReceiveDeviceInfo();
        ShadowLooper.idleMainLooper();
        // The reply goes back to the page by loading a javascript: URL, so the last loaded URL
        // holds the JSON argument.
        String js = web.getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:receiveDeviceInfo({"));
        assertTrue(js, js.contains("\"platform\":\"android\""));
        // Today's date as the page shows it, and which share apps the device has.
        assertTrue(js, js.contains("\"date\":\"" + new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date()) + "\""));
        // Robolectric's package manager reports neither share app as installed, so both flags read
        // false.
        assertTrue(js, js.contains("\"wechatInstalled\":false") && js.contains("\"weiboInstalled\":false"));

        // A released tab hands nothing on.
        holder.release();
        bridge.notifyFinish();
        ShadowLooper.idleMainLooper();
        // The list still holds only the five entries from the first batch, so notifyFinish after
        // release added no "touched".
        assertEquals(5, heard.size());
    }
}
