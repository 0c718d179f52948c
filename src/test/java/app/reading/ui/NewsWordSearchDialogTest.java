package app.reading.ui;

import static org.junit.Assert.*;
import static testing.ReadingFixture.articleView;
import static testing.ReadingFixture.field;
import static testing.ReadingFixture.openArticleAsReader;
import static testing.ReadingFixture.texts;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.reading.book.article.ArticlePeruseController;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testing.ApiFixture;

/** The word panel as the reading screen (DictArticleViewImpl) shows it for a word tapped in the article. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NewsWordSearchDialogTest {

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Jobs 1-4: a known word shows its panel, adding it to the notebook toasts and is seen by the next look-up; an unknown word shows the not-found page. */
    @Test
    public void tappedWordShowsPanelAddsToNotebookAndUnknownWordIsNotFound() throws Exception {
        CodetimeReadingActivity r = openArticleAsReader();
        View decor = r.getWindow().getDecorView();
        Object dav = articleView(r);
        ArticlePeruseController apc = (ArticlePeruseController) field(dav, dav.getClass(), "articleView");
        ArticlePeruseController.ArticlePeruseListener article =
                (ArticlePeruseController.ArticlePeruseListener) field(apc, ArticlePeruseController.class, "listener");

        article.onSentenceClicked("a1p1", "a1p1s1", "Old Tom had kept the lighthouse for forty years.", 17, 27, "lighthouse", null);
        ApiFixture.waitFor(() -> find(decor, "加入生词本") != null);
        assertTrue(texts(decor).containsAll(List.of("lighthouse", "/ˈlaɪthaʊs/", "灯塔")));

        View add = find(decor, "加入生词本");
        while (!add.hasOnClickListeners()) add = (View) add.getParent();
        add.performClick();
        ApiFixture.waitFor(() -> "已加入生词本".equals(ShadowToast.getTextOfLatestToast()));
        r.onBackPressed();
        article.onSentenceClicked("a1p1", "a1p1s1", "Old Tom had kept the lighthouse for forty years.", 17, 27, "lighthouse", null);
        ApiFixture.waitFor(() -> texts(decor).contains("灯塔"));
        assertTrue(texts(decor).containsAll(List.of("已加入", "删除")));
        r.onBackPressed();

        article.onSentenceClicked("a1p1", "a1p1s1", "Old Tom had kept the qwzzx for forty years.", 17, 22, "qwzzx", null);
        ApiFixture.waitFor(() -> texts(decor).contains("未找到单词: qwzzx"));
    }
}
