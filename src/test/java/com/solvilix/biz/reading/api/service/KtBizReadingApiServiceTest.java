/*
 * Tests KtBizReadingApiService as a signed-in user, reading each Rx call to its single value
 * through one. The first test clears three words from the newbie's notebook. It then shows that
 * adding a previewed word drops it from the article's preview and that closing the preview leaves
 * none. The second shows wordsCheck following adds and deletes, and fetchWordsLevel answering only
 * some of the ids asked. The third reads the share config and the hand book page settings.
 */
package com.solvilix.biz.reading.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.biz.reading.model.api.CheckCoreWordResItem;
import com.solvilix.biz.reading.model.api.Exist;
import com.solvilix.biz.reading.model.api.PreviewNewsWordsInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class KtBizReadingApiServiceTest {

    /**
     * In RxJava 1, toBlocking().single() blocks until completion and throws unless exactly one
     * item was emitted.
     */
    private static <T> T one(Observable<T> call) {
        return call.toBlocking().single();
    }

    /**
     * Signs in first and only then returns the service singleton, so its calls carry that session.
     */
    private static KtBizReadingApiService signedIn(String user, String password) {
        Application app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, user, password);
        return KtBizReadingApiService.getInstance();
    }

    @Test
    public void previewWordsAreAddedAndThePreviewClosed() {
        KtBizReadingApiService service = signedIn("newbie", "newbie-pass");
        // Removing these words first means the preview count starts at 3, whatever earlier runs
        // added to the notebook.
        one(service.deleteWords(Arrays.asList("w-fierce", "w-struggle", "w-harbor")));
        PreviewNewsWordsInfoBean preview = one(service.fetchPreviewNewWordInfo("a1", true));
        assertEquals(3, preview.getTotal());
        assertEquals("fierce", preview.getObjects().get(0).getWord());

        one(service.postAddNewWords("a1", 1, true, Arrays.asList("w-fierce")));
        // The count is 3 minus the one added word, which gives 2.
        assertEquals("an added word leaves the preview", 2, one(service.fetchPreviewNewWordInfo("a1", true)).getTotal());
        // After the close the same preview reports 0.
        one(service.postPreviewCloseAction("a1", false, true));
        assertEquals(0, one(service.fetchPreviewNewWordInfo("a1", true)).getTotal());
    }

    @Test
    public void theNotebookCheckSeesAddsAndDeletesAndWordLevels() {
        KtBizReadingApiService service = signedIn("reader", "reader-pass");
        one(service.postAddNewWords("a2", 1, true, Arrays.asList("w-fisherman")));
        List<Exist> checked = one(service.wordsCheck(Arrays.asList("w-fisherman", "w-narrow"))).objects;
        assertTrue(checked.get(0).exists);
        assertFalse(checked.get(1).exists);

        one(service.deleteWords(Arrays.asList("w-fisherman")));
        assertFalse(one(service.wordsCheck(Arrays.asList("w-fisherman"))).objects.get(0).exists);

        // Three ids are asked and two answered, so an id without a level is left out rather than
        // returned empty. The first answer is w-lighthouse, the first id asked.
        List<CheckCoreWordResItem> levels = one(service.fetchWordsLevel(Arrays.asList("w-lighthouse", "w-storm", "w-harbor"))).objects;
        assertEquals(2, levels.size());
        assertEquals("w-lighthouse", levels.get(0).getVocabId());
        assertEquals("四级", levels.get(0).getLevelName());
    }

    @Test
    public void theBooksShareConfigAndTheHandBookPage() {
        KtBizReadingApiService service = signedIn("reader", "reader-pass");
        assertTrue(one(service.fetchSentenceShareConfigs("b1", "a1")).getSentenceShareInfo().getDisplayButton());
        assertTrue(one(service.fetchHandBookPageSettings("a1", 4)).getWebUrl().endsWith("/hand_book/a1"));
    }
}
