package com.solvilix.biz.reading.utils;

import static org.junit.Assert.assertEquals;
import static testing.ReadingFixture.articleView;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.texts;

import android.view.View;

import com.solvilix.biz.reading.book.article.ArticlePeruseController;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import testing.ApiFixture;

/**
 * The time of a word's scene (NewsScenesView in the word panel): the server's UTC timestamp,
 * turned by UtcDateFormatter and TimeFormatter into the relative text the reader sees.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UtcDateFormatterTest {

    /** Job 6: a tapped word's scenes show the article's publishing time (2024-03-01T08:00:00Z) as a date. */
    @Test
    public void wordPanelScenesShowTheServerTimestampAsRelativeText() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        Object dav = articleView(r);
        ArticlePeruseController apc = (ArticlePeruseController) field(dav, dav.getClass(), "articleView");
        ArticlePeruseController.ArticlePeruseListener article =
                (ArticlePeruseController.ArticlePeruseListener) field(apc, ArticlePeruseController.class, "listener");

        article.onSentenceClicked("a1p1", "a1p1s1", "Old Tom had kept the lighthouse for forty years.", 17, 27, "lighthouse", null);
        ApiFixture.waitFor(() -> texts(decor).contains("灯塔"));
        // The drag handle expands the panel, which loads the word's scenes.
        decor.findViewById(com.solvilix.biz.reading.R.id.iv_drag).performClick();
        ApiFixture.waitFor(() -> texts(decor).contains("2024-03-01"));
    }

    /** Job 6: server timestamps, with or without fractional seconds, read as UTC; within the hour they read as minutes; unparsable is blank. */
    @Test
    public void serverTimestampsBecomeRelativeText() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String fiveMinutesAgo = utc.format(new Date(System.currentTimeMillis() - 5 * 60_000L));

        assertEquals("5分钟前", TimeFormatter.INSTANCE.formatDateString(UtcDateFormatter.INSTANCE.formatUtcTime(fiveMinutesAgo + "Z")));
        assertEquals("5分钟前", TimeFormatter.INSTANCE.formatDateString(UtcDateFormatter.INSTANCE.formatUtcTime(fiveMinutesAgo + ".123456Z")));
        assertEquals("刚刚", TimeFormatter.INSTANCE.formatDateString(UtcDateFormatter.INSTANCE.formatUtcTime(utc.format(new Date()) + "Z")));
        assertEquals("", TimeFormatter.INSTANCE.formatDateString(UtcDateFormatter.INSTANCE.formatUtcTime("yesterday")));
    }
}
