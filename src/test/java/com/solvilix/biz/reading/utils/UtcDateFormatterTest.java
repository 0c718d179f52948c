package com.solvilix.biz.reading.utils;

import static org.junit.Assert.assertEquals;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.tapWord;
import static testing.ReadingFixture.texts;

import android.view.View;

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

    /** A tapped word's scenes show the article's publishing time (2024-03-01T08:00:00Z) as a date. */
    @Test
    public void wordPanelScenesShowTheServerTimestampAsRelativeText() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();

        tapWord(r, "lighthouse");
        ApiFixture.waitFor(() -> texts(decor).contains("灯塔"));
        // The drag handle expands the panel, which loads the word's scenes.
        decor.findViewById(com.solvilix.biz.reading.R.id.iv_drag).performClick();
        ApiFixture.waitFor(() -> texts(decor).contains("2024-03-01"));
    }

    /** Server timestamps, with or without fractional seconds, read as UTC; within the hour they read as minutes; unparsable is blank. */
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
