/*
 * Splits chapter titles at the full-width colon and opens a chapter page by id.
 */
package app.chapter;

import android.content.Context;

import utils.UrlOpener;

public class ChapterUtils {

    public static String beforeColon(String chapter) {
        if (chapter == null) {
            return "";
        }
        // Example: "Part 1：Intro" gives "Part 1"; a title without the colon comes back whole.
        String[] list = chapter.split("：");
        if (list.length >= 1) {
            return list[0];
        }
        return "";
    }

    public static String afterColon(String chapter) {
        if (chapter == null) {
            return "";
        }
        String[] list = chapter.split("：");
        // Returns only the text between the first and second colon, so "A：B：C" gives "B".
        if (list.length >= 2) {
            return list[1];
        }
        return "";
    }

    public static void openChapter(Context context, String id) {
        // The id is placed into the path as given, without escaping.
        UrlOpener.open(context, String.format("https://web.learning.example/study/chapter/m/%s?immersive_mode=true", id));
    }
}
