/*
 * Checks that the reading models decode from JSON and read back the way the reading screen uses
 * them. The first test signs in through ApiFixture, pulls an article and a sentence translation
 * through ReadingService, and checks a few hand-written translation answers. The second feeds
 * hand-written JSON to BizReadingSettings. Every read goes through Model.fromJson, and the article
 * is also written with Model.toJson and read again to show that the round trip keeps its content
 * and tags.
 */
package com.solvilix.biz.reading.model.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvilix.base.http.Model;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.reading.api.service.ReadingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class ReadingModelsGsonTest {

    @Test
    public void theArticleAndTranslationAnswersReadAsTheScreenShowsThem() {
        // Sign-in runs before getInstance and before every fetch below, so each call is made for
        // the signed-in reader.
        ApiFixture.signIn(RuntimeEnvironment.getApplication(), "reader", "reader-pass");
        ReadingService service = ReadingService.getInstance(RuntimeEnvironment.getApplication());

        // toBlocking().single() waits for the observable's one answer, and fails if it emits none
        // or more than one, so each assertion sees a finished response.
        BookArticleRes article = service.fetchBookArticle("a1").toBlocking().single();
        assertEquals("初级", article.getLevelName());
        assertEquals("小说、海洋、", article.getTagName());
        assertTrue(article.isEnLanguage());
        assertFalse(article.isMembershipOnly());
        // Round trip through Model.toJson and back; only content and the tag name are compared,
        // not the whole object.
        BookArticleRes written = Model.fromJson(Model.toJson(article), BookArticleRes.class);
        assertEquals(article.content, written.content);
        assertEquals(article.getTagName(), written.getTagName());

        SentenceTranslation trial = service.fetchSentenceTranslations("a1p1", "a1p1s2", true).toBlocking().single();
        assertTrue(trial.bilingualEnable() && trial.translateEnable());
        // Status 3 with mtStatus 0 reads as neither bilingual-supported nor translatable.
        SentenceTranslation unsupported = Model.fromJson("{\"status\":3,\"mtStatus\":0}", SentenceTranslation.class);
        assertFalse(unsupported.bilingualSupport() || unsupported.translateEnable());
        // With only status 2 given, bilingual is supported but not enabled, so support and enabled
        // come out as separate answers for the same status.
        SentenceTranslation unknown = Model.fromJson("{\"status\":2}", SentenceTranslation.class);
        assertTrue(unknown.bilingualSupport());
        assertFalse(unknown.bilingualEnable());
    }

    @Test
    public void readingSettingsReadTheServersOptionNames() {
        // The options arrive as objects carrying display names, and the getters map them: this
        // pronunciation name gives AudioType.UK, the Collins entry splits into available and in
        // use, and bookAudioSpeed comes through as the float 1.5.
        BizReadingSettings uk = Model.fromJson("{\"wordPronunciation\":{\"name\":\"英音\"},"
                + "\"descriptionDisplay\":{\"name\":\"中英双解\"},"
                + "\"collinsDictionary\":{\"isAvailable\":true,\"isOnUse\":false},\"bookAudioSpeed\":1.5}",
                BizReadingSettings.class);
        assertEquals(AudioType.UK, uk.getAudioType());
        assertTrue(uk.collinsDefnStatus());
        assertTrue(uk.collinsAvailable());
        assertFalse(uk.collinsOnUse());
        assertEquals(1.5f, uk.getBookAudioSpeed(), 0f);

        // An empty object gives the defaults: US audio, no Collins, and a news speech speed of
        // 1.0.
        BizReadingSettings none = Model.fromJson("{}", BizReadingSettings.class);
        assertEquals(AudioType.US, none.getAudioType());
        assertFalse(none.collinsAvailable() || none.collinsDefnStatus());
        assertEquals(1.0f, none.getNewsTtsSpeed(), 0f);
    }
}
