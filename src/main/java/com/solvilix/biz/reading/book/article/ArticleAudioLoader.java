/*
 * Fetches an article's sentence audio from ReadingService and turns it into WordItem entries for
 * playback. requestAudios runs the fetch on the io scheduler. On success the parsed sentences go
 * through buildAudioList, which refills the single audioList that listeners receive and
 * getAudioList returns. Audio type and storage directory are fixed at construction and shape each
 * item's file path. A 403 reply goes to listeners that implement AudioForbiddenListener, other
 * failures show an error toast, and cancel drops pending requests.
 */
package com.solvilix.biz.reading.book.article;

import android.content.Context;

import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.HttpRespException;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.constant.AudioType;
import com.solvilix.biz.common.utils.StorageUtils;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.reading.model.api.ArticleAudioRes;
import com.solvilix.biz.reading.model.biz.SentenceAudio;
import com.solvilix.biz.reading.utils.ReadingSettingsUtils;

import java.util.ArrayList;
import java.util.List;

import audio.WordItem;
import hashing.HashUtils;
import parsing.SentenceAudioParser;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import scheduling.SchedulerProvider;
import ui.ToastUtils;

public class ArticleAudioLoader {

    private final Context context;
    private final boolean isBookAudio;

    /**
     * Cleared and refilled in place on each load, so a list already handed to a listener changes
     * on the next load or on cancel.
     */
    private final List<WordItem> audioList;
    private final SentenceAudioParser parser;
    private final String audioDir;
    /**
     * Read once from the reading settings, so a later settings change only affects a new loader.
     */
    private final AudioType audioType;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ArticleAudioLoader(Context context, boolean isBookAudio) {
        this.context = context;
        this.isBookAudio = isBookAudio;
        this.parser = new SentenceAudioParser();
        this.audioType = ReadingSettingsUtils.getAudioType(context);
        this.audioList = new ArrayList<>();
        this.audioDir = StorageUtils.getStorageDir(8, isBookAudio ? "book_audio" : "news_audio");
    }

    private void buildAudioList(List<SentenceAudio> sentenceAudios) {
        audioList.clear();
        for (SentenceAudio audio : sentenceAudios) {
            // Sentences with no URLs get no item. Three sentences with an empty second one give a
            // two-item list whose positions no longer match the sentences.
            if (audio.audioUrls.isEmpty()) {
                continue;
            }
            // The file name hashes a key built from both audio name and audio type, so each audio
            // type gets its own cached file.
            String uriKey = com.solvilix.biz.common.utils.AudioNameUtils.buildAudioKey(audio.audioName, audioType);
            audioList.add(
                    new WordItem.Builder()
                            .setSentenceId(audio.sentenceId)
                            .setParagraphId(audio.paragraphId)
                            .setUrls(audio.audioUrls)
                            .setFile(audioDir, HashUtils.hash(uriKey))
                            .build());
        }
    }

    public void loadAudios(String articleId, AudioLoadListener listener) {
        requestAudios(articleId, false, listener);
    }

    /**
     * With emptyCallback set and a listener present, a success skips parsing and reports audioList
     * as it stands. With a null listener the response is parsed anyway.
     */
    public void requestAudios(String articleId,
                              boolean emptyCallback,
                              AudioLoadListener listener) {
        subscriptions.add(ReadingService.getInstance(this.context)
                .fetchArticleAudio(articleId, isBookAudio)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new SBRespHandler<ArticleAudioRes>() {
                    @Override
                    public void onSuccess(ArticleAudioRes response) {
                        if (emptyCallback && listener != null) {
                            listener.onAudiosReady(audioList);
                            return;
                        }

                        List<SentenceAudio> sentenceAudios = parser.parse(response.sentenceAudios);
                        buildAudioList(sentenceAudios);
                        if (listener != null) {
                            listener.onAudiosReady(audioList);
                        }
                    }

                    @Override
                    public void onFailure(RespException error) {
                        // Only a 403 with an AudioForbiddenListener avoids the toast; a null
                        // listener, as from loadAudiosSilently, still shows it.
                        if (error instanceof HttpRespException
                                && ((HttpRespException) error).getHttpCode() == 403) {
                            if (listener instanceof AudioForbiddenListener) {
                                ((AudioForbiddenListener) listener).onAudioForbidden();
                                return;
                            }
                        }
                        ToastUtils.showError(error);
                    }
                }));
    }

    public List<WordItem> getAudioList() {
        return audioList;
    }

    public void loadAudiosSilently(String articleId) {
        loadAudios(articleId, null);
    }

    public void cancel() {
        audioList.clear();
        subscriptions.clear();
    }

    public interface AudioLoadListener {
        void onAudiosReady(List<WordItem> audios);
    }

    public interface AudioForbiddenListener extends AudioLoadListener {
        void onAudioForbidden();
    }

}
