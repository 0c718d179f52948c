/*
 * Calls DictArticleModelImpl through its ReadingApi interface with the reader signed in through
 * ApiFixture, blocking on each Observable to read the one value it emits. The first test checks
 * that each fetch maps the server's data into the expected model fields. The second checks which
 * calls emit null, or a false or invalid value, instead of failing when there is no data or the
 * session cookies are gone.
 */
package com.solvilix.biz.reading.book.article.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.reading.ReadingApi;
import rx.Observable;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class DictArticleModelImplTest {

    /**
     * toBlocking().single() waits for the call and rethrows any error it ends with. It also throws
     * if no value or more than one value is emitted, so a call that fails instead of emitting null
     * fails the test.
     */
    private static <T> T one(Observable<T> call) {
        return call.toBlocking().single();
    }

    /**
     * Signing in comes before the model is built, so the session cookies are stored before any
     * request.
     */
    private static ReadingApi model() {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        return new DictArticleModelImpl(app);
    }

    @Test
    public void theReadingScreensCallsAnswerTheServersData() {
        ReadingApi api = model();
        assertEquals("Chapter 1: The Storm", one(api.fetchBookArticle("a1")).titleEn);
        assertEquals("a2", one(api.fetchBookArticleByCatalog("a1", "c2")).id);
        assertTrue(one(api.fetchArticleShareConfig("b1", "a1")).getSentenceShareInfo().getDisplayButton());
        assertFalse(one(api.fetchMembership()).isValid());
        assertEquals("b1", one(api.fetchUserBookPermission("b1")).getBookId());
        assertTrue(one(api.fetchHandBookSettings("a1")).getWebUrl().endsWith("/hand_book/a1"));
        assertEquals(1, one(api.fetchArticleKeyPoints("a1")).size());
        assertEquals(1, one(api.fetchLongDifficultySentences("a1")).size());
        assertTrue(one(api.fetchArticleTranslations("a1")).get("a1p1").startsWith("老汤姆"));

        // The 40 sent here comes back as usedTime both in this reply and in the next
        // fetchBookArticle. That is why this pair must stay in this order.
        assertEquals(40, one(api.fetchPagedArticles("a1", 40, 1)).getAsJsonObject().get("usedTime").getAsInt());
        assertEquals(40, one(api.fetchBookArticle("a1")).usedTime);
    }

    @Test
    public void failuresAnswerNullWhereTheModelGuardsThem() {
        ReadingApi api = model();
        assertNull(one(api.fetchArticleInterpretation("a2")));
        assertNull(one(api.fetchHandBookSettings("a2")));
        assertNull(one(api.fetchArticleShareConfig("zz", "zz")));
        assertNull(one(api.fetchSpecialAnnotations("zz")));
        assertNull(one(api.fetchMatchedWords("zz", "cet4")));
        assertNull(one(api.fetchParagraphTranslations("zz")));
        assertNull(one(api.fetchArticleTranslations("zz")));
        assertNull(one(api.fetchPreviewNewsWords("zz")));

        // Removing every stored cookie drops the session, so the calls below run without a
        // signed-in reader.
        PersistentCookieStore.getIntance(RuntimeEnvironment.getApplication()).removeAll();
        assertFalse("no answer counts as no membership", one(api.fetchMembership()).isValid());
        assertNull(one(api.fetchMarkedSentences("a1")));
        assertNull(one(api.fetchUserWordsAnnotation("a1")));
        assertNull(one(api.fetchCatalogPage(1, "a1")));
        // Without a session, isBeginner emits false rather than null or an error.
        assertFalse(one(api.isBeginner()));
    }
}
