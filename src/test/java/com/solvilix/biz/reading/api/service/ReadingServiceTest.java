/*
 * Tests ReadingService as a signed-in reader. The @Before step signs in and takes the service
 * singleton, so every test starts with a session. Calls are Rx observables read to their single
 * value through one. Each test pairs a write with the reads that should reflect it: finishing an
 * article, marking and deleting a sentence, posting a looked-up word, and adding, editing and
 * voting notes. The last test clears the cookie store to show that guarded calls answer null or
 * false when signed out, rather than failing.
 */
package com.solvilix.biz.reading.api.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.base.http.cookiestore.PersistentCookieStore;
import com.solvilix.biz.reading.api.BizReadingApi;
import com.solvilix.biz.reading.model.api.ArticleAudioRes;
import com.solvilix.biz.reading.model.api.ArticleNote;
import com.solvilix.biz.reading.model.api.BookArticleRes;
import com.solvilix.biz.reading.model.api.MarkSentenceReq;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.PostWordReq;
import com.solvilix.biz.reading.model.api.SentenceTranslation;
import com.solvilix.biz.reading.model.api.UserBookNoteInfo;
import com.solvilix.biz.reading.model.api.UserBookNotesRes;
import com.solvilix.biz.reading.model.api.WordGroupInfo;
import com.solvilix.biz.reading.ws.model.PostWordRes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.solvilix.bays4.Bays4Handler;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import testing.ApiFixture;
import testing.ReadingFixture;

@RunWith(RobolectricTestRunner.class)
public class ReadingServiceTest {
    private Application app;
    private ReadingService service;

    private static <T> T one(Observable<T> call) {
        return call.toBlocking().single();
    }

    @Before
    public void signIn() {
        app = RuntimeEnvironment.getApplication();
        ApiFixture.signIn(app, "reader", "reader-pass");
        service = ReadingService.getInstance(app);
    }

    /**
     * Fetches the article's marked sentences anew on each call, so it sees writes made just
     * before. An empty list gives false.
     */
    private boolean listed(String articleId, String markId) {
        for (MarkedSentence mark : one(service.fetchMarkedSentences(articleId))) {
            if (mark.id.equals(markId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theArticleItsCatalogAndItsReadingAidsAndFinishing() {
        // getInstance returns the same object for the same app.
        assertSame(service, ReadingService.getInstance(app));
        BookArticleRes article = one(service.fetchBookArticle("a1"));
        assertEquals("b1", article.bookId);
        assertEquals("Chapter 1: The Storm", article.titleEn);
        assertTrue(article.content, article.content.contains("Old Tom had kept the lighthouse for forty years."));
        assertEquals("a2", one(service.fetchBookArticleSnapshot("a1", "c2")).id);
        assertEquals(2, one(service.fetchStaticBookCatalog("b1")).catalogs.size());
        assertEquals("b1", one(service.fetchUserBookCatalog("b1")).userBook.bookId);
        assertEquals(2, one(service.fetchSpecialAnnotations("a1")).indexAnnotation.size());
        assertTrue(one(service.fetchMatchedWords("a1", "cet4")).matchedWords.contains("struggling"));
        assertTrue(one(service.fetchParagraphBilinguals("a1")).get("a1p1").startsWith("老汤姆看守这座灯塔"));
        assertTrue(one(service.fetchParagraphTranslations("a1")).get("a1p2").contains("风暴"));
        assertTrue(one(service.fetchArticleInterpretation("a1")).getAudioUrl().endsWith("/interpretations/a1.mp3"));
        assertEquals("a1p2", one(service.fetchLongDifficultSentences("a1", true)).objects.get(0).getParagraphId());
        assertEquals("kp-a1-1", one(service.fetchKeyPoints("a1", true)).objects.get(0).id);

        // finishReading echoes the used time it was given. The article then reads back as finished
        // with 95.
        assertEquals(95, one(service.finishReading("a2", 95, 1)).getAsJsonObject().get("usedTime").getAsInt());
        BookArticleRes finished = one(service.fetchBookArticle("a2"));
        assertTrue(finished.isFinished);
        assertEquals(95, finished.usedTime);
        // The beginner status depends on the finish just above.
        assertFalse("a reader who finished an article is no beginner", one(service.fetchBeginnerStatus()));
    }

    @Test
    public void aMarkedSentenceIsListedItsStickerReadBackAndItsDeleteSeen() {
        assertEquals(3, one(service.fetchStickers(null)).size());
        MarkSentenceReq req = ReadingFixture.markRequest();
        // Only the server-assigned mark id is used for every later step.
        MarkedSentence mark = one(service.postMarkedSentence("a1", req, true));
        assertTrue(listed("a1", mark.id));

        assertEquals("st-star", one(service.updateMarkedSentence(mark.id, "st-star", true)).sticker.id);
        // The sticker change is confirmed on a fresh read, not only from the update's own answer.
        for (MarkedSentence read : one(service.fetchMarkedSentences("a1"))) {
            if (read.id.equals(mark.id)) {
                assertTrue(read.sticker.imageUrl.endsWith("star.png"));
            }
        }
        assertEquals(12, one(service.fetchPopularMarkedSentences("a1")).get(0).markedNum);

        // After the delete, listed fetches again and must no longer find the id.
        one(service.deleteMarkedSentence(mark.id, true));
        assertFalse(listed("a1", mark.id));
    }

    @Test
    public void aLookedUpWordGoesIntoTheNotebook() {
        List<BizReadingApi.VocData> senses = one(service.fetchComplexWordSenses("Storm", "a1p2s1", "a1p2", 0));
        assertTrue(senses.get(0).definitions.cn.get(0).def.contains("风暴"));
        assertEquals(1, one(service.fetchSpecialWord("b1", "tom")).usAudioUrls.size());
        assertEquals(2, one(service.fetchVocabularyInfo("w-lighthouse")).objects.size());
        assertTrue(one(service.fetchImportantRoots(Arrays.asList("w-lighthouse"))).get(0).hasImportantRoot);

        // The sentence id posted here comes back in the word's index annotation.
        PostWordRes posted = one(service.postWords(new PostWordReq("w-storm", 1, "storm", "a2", "a2p1", "a2p1s1",
                "By morning the storm had passed", "book")));
        assertEquals("a2p1s1", posted.wordIndexAnnotation.sentenceId);
        // Other calls in this suite also add words to a2 as reader, such as w-fisherman, so only a
        // lower bound is firm.
        assertTrue(one(service.fetchWordsAmount(1, "a2")).getAsJsonObject().get("amount").getAsInt() >= 1);
        List<WordGroupInfo> groups = one(service.fetchUserWordGroups("a2"));
        assertTrue(groups.stream().anyMatch(group -> group.indexAnnotation.containsKey("w-storm")));
    }

    @Test
    public void sentenceTranslationAndAiSettings() {
        SentenceTranslation translation = one(service.fetchSentenceTranslations("a1p1", "a1p1s2", true));
        assertTrue(Bays4Handler.convert(translation.bilingualText).startsWith("每天夜里"));
        assertTrue("not a member: a trial", translation.isTrial());
        assertFalse(one(service.fetchAiSentenceAnalysisSettings("a1p1s1")).getDisplay_button());
        assertTrue(one(service.fetchAiSentenceAnalysisSettings("a1p2s2")).getDisplay_button());
    }

    @Test
    public void theArticlesSentenceAudio() {
        ArticleAudioRes audio = one(service.fetchArticleAudio("a1", true));
        assertEquals(4, audio.sentenceAudios.size());
        assertEquals("a1p1s1", audio.sentenceAudios.get(0).sentenceId);
        assertFalse(audio.sentenceAudios.get(0).audioUrls.isEmpty());
    }

    @Test
    public void notAMemberWithTheBooksAndUgcPermissions() {
        assertFalse(one(service.fetchMembership()).isValid);
        assertEquals(1, one(service.fetchUserBookPermission("b1", null)).getPermissionStatus());
        assertTrue(one(service.fetchUserPermission("reading_bookparanote")).boundPhone);
    }

    @Test
    public void paragraphNotesAreListedUpdatedAndVoted() {
        // The count is read first, so the +1 check holds whatever notes earlier runs left.
        int before = one(service.fetchNotesByParaId("a1p1", 1)).total;
        UserBookNoteInfo added = one(service.addBookNote("a1", "a1p1", "t-2", "A good start.", 0));
        assertEquals("好词好句", added.topic.displayTitle);
        assertEquals(before + 1, one(service.fetchNotesByParaId("a1p1", 1)).total);
        assertEquals("Edited.", one(service.updateBookNote("a1", added.id, "t-1", "Edited.", 0)).content);

        // voteNote and cancelNoteVote are checked through the next list read, not through their
        // own answers.
        one(service.voteNote("n-1", true));
        UserBookNotesRes voted = one(service.fetchNotesByParaId("a1p1", 1));
        assertTrue(voted.objects.stream().anyMatch(n -> n.id.equals("n-1") && n.voted));
        one(service.cancelNoteVote("n-1", true));
        assertTrue(one(service.fetchNotesByParaId("a1p1", 1)).objects.stream().anyMatch(n -> n.id.equals("n-1") && !n.voted));

        // createNote and updateNote are a second note API, answering ArticleNote rather than
        // UserBookNoteInfo.
        ArticleNote news = one(service.createNote("a2", "a2p1", "t-2", "News note", 0));
        assertEquals("a2p1", news.paraId);
        assertTrue(one(service.fetchNotes("a2p1", 1)).objects.stream().anyMatch(n -> n.id.equals(news.id)));
        assertEquals("Changed", one(service.updateNote(news.id, "t-1", "Changed", 0)).content);
        assertEquals(2, one(service.fetchUgcTopics("a1")).size());
        assertEquals(1, one(service.fetchUgcTopicsByTag("a1", "news")).size());
    }

    @Test
    public void signedOutTheGuardedCallsAnswerEmpty() {
        // Clearing the cookies ends the session only for the rest of this test, since @Before
        // signs in again before the next. Membership and marked sentences then answer null, and
        // beginner status answers false.
        PersistentCookieStore.getIntance(app).removeAll();
        assertNull(one(service.fetchMembership()));
        assertFalse(one(service.fetchBeginnerStatus()));
        assertNull(one(service.fetchMarkedSentences("a1")));
    }
}
