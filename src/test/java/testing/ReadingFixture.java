package testing;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.reading.book.article.DictArticleActivity;
import com.solvilix.codetime.home.reading.CodetimeReadingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The reading screen as a signed-in reader opens it from the home page's link to article a1, and
 * what the tests read of it.
 */
public final class ReadingFixture {

    public static CodetimeReadingActivity openArticleAsReader() {
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        new AccountServiceImpl(null).fetchUserDetail(RuntimeEnvironment.getApplication()).toBlocking().single();
        CodetimeReadingActivity reading = Robolectric.buildActivity(CodetimeReadingActivity.class,
                CodetimeReadingActivity.newParagraphIntent(RuntimeEnvironment.getApplication(), "a1", "a1p1")).setup().get();
        View decor = reading.getWindow().getDecorView();
        ApiFixture.waitFor(() -> texts(decor).toString().contains("阅读模式"));
        return reading;
    }

    /** The view that DictArticleActivity creates (DictArticleViewImpl). */
    public static Object articleView(CodetimeReadingActivity reading) throws Exception {
        return field(reading, DictArticleActivity.class, "view");
    }

    /** The visible texts under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    public static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
