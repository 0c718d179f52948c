package com.solvilix.biz.reading.book.article.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountService;
import locator.ServiceLocator;
import res.Ids;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ArticleMenuControllerTest {

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    /** Jobs 1 and 3 (reader job 4): the bottom menu's catalog opens the drawer; back closes it first. */
    public void catalogMenuOpensTheCatalogDrawer() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ApiFixture.signIn(home, "reader", "reader-pass");
        ServiceLocator.getInstance().getService(AccountService.class).fetchUserDetail(home)
                .toBlocking().single();
        CodetimeReadingActivity reader = Robolectric.buildActivity(CodetimeReadingActivity.class,
                CodetimeReadingActivity.newParagraphIntent(home, "a1", "a1p2")).setup().get();
        View decor = reader.getWindow().getDecorView();
        ApiFixture.waitFor(() -> texts(decor).contains("阅读模式"));
        assertFalse(texts(decor).contains("目录"));

        reader.findViewById(Ids.dict_bottom_book_catalog).performClick();
        ApiFixture.waitFor(() -> texts(decor).contains("Chapter 2: Morning"));
        List<String> drawer = texts(decor);
        assertTrue(drawer.contains("The Lighthouse Keeper"));
        assertTrue(drawer.contains("已更新2章 / 共2章"));
        assertTrue(drawer.contains("Chapter 1: The Storm"));
        assertTrue(drawer.contains("Chapter 2: Morning"));

        // back closes the drawer first and leaves the reader open
        reader.onBackPressed();
        ApiFixture.waitFor(() -> !texts(decor).contains("Chapter 2: Morning"));
        assertFalse(reader.isFinishing());
    }
}
