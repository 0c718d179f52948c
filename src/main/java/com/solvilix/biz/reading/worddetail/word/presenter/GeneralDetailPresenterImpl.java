/*
 * Fetches a word's data by id when one is given, otherwise by its text, then zips its example
 * sentences with a notebook check into a WordDetail that the view renders. The stored detail and
 * vocabId from a finished load are the shared state that later re-renders and notebook adds rely
 * on, so an add does nothing until a load has succeeded. Every request runs on the io scheduler
 * and is delivered on the main thread. Each request also joins one CompositeSubscription that
 * destroy clears. setModel, setView and setAccount need to come before loadWord, because loading
 * reads all three.
 */
package com.solvilix.biz.reading.worddetail.word.presenter;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.biz.common.api.V3ExampleSentenceApi;
import com.solvilix.biz.model.User;
import com.solvilix.biz.reading.api.BizReadingApi;
import com.solvilix.biz.reading.model.api.Exist;
import com.solvilix.biz.reading.model.api.ExistListRes;
import com.solvilix.biz.reading.worddetail.word.model.GeneralDetailModel;
import com.solvilix.biz.reading.worddetail.word.view.GeneralDetailView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.vocab.mapping.VocabularyMapper;
import app.words.mapper.ExampleSentenceMapper;
import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;
import scheduling.SchedulerProvider;

/**
 * Loads the word (by id or by text), then its examples and, for a signed-in user, whether it is in
 * the notebook, and renders them; adds the word to the notebook when the learning state is
 * chosen, and plays it when the word is pressed.
 */
public class GeneralDetailPresenterImpl implements GeneralDetailPresenter {
    /** The notebook entries made here are counted as reading. */
    private static final int BUSINESS_READING = 2;

    /**
     * Collects every load and add request so destroy can cancel them together; clear, unlike
     * unsubscribe, leaves it usable for later requests.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    private GeneralDetailModel model;
    private GeneralDetailView view;
    /**
     * Null means signed out; inNotebook then answers false without a request.
     */
    private User account;
    /**
     * The last requested text and id are kept so onRetry can repeat exactly the same lookup.
     */
    private String word;
    private String id;
    /**
     * The server's id for the loaded word, recorded when its examples and notebook state have both
     * arrived; addToNotebook sends it.
     */
    private String vocabId;
    /**
     * Null until a load succeeds; this gates re-renders and notebook adds.
     */
    private GeneralDetailView.WordDetail detail;

    @Override
    public void setModel(GeneralDetailModel model) {
        this.model = model;
    }

    @Override
    public void setView(GeneralDetailView view) {
        this.view = view;
        // Registers this presenter for the view's events, so retries, word presses and state
        // changes arrive here.
        view.setEventListener(this);
    }

    @Override
    public void setAccount(User account) {
        this.account = account;
    }

    @Override
    public void create() {
        // Clearing the detail keeps re-renders and adds from acting on a previous word until the
        // new load finishes.
        detail = null;
    }

    @Override
    public void destroy() {
        // Cancels pending loads and adds, so their results no longer reach the view.
        subscriptions.clear();
        view.dismissSelection();
    }

    @Override
    public void loadWord(String word, String id) {
        this.word = word;
        this.id = id;
        view.showLoading();
        // A non-empty id wins: with id null or "" the word is fetched by its text, while any
        // non-empty id is fetched by id and the text is ignored.
        Observable<BizReadingApi.VocData> vocData = !TextUtils.isEmpty(id)
                ? model.fetchVocDataById(id)
                : model.fetchVocData(word);
        subscriptions.add(vocData
                .flatMap(new Func1<BizReadingApi.VocData, Observable<GeneralDetailView.WordDetail>>() {
                    @Override
                    public Observable<GeneralDetailView.WordDetail> call(final BizReadingApi.VocData data) {
                        // zip waits for both streams. Both of them fall back instead of failing,
                        // so a failed examples or notebook request still yields a detail, and only
                        // a failed vocabulary fetch reaches onError.
                        return Observable.zip(examples(data.id), inNotebook(data.id),
                                new Func2<List<ExampleSentence>, Boolean, GeneralDetailView.WordDetail>() {
                                    @Override
                                    public GeneralDetailView.WordDetail call(List<ExampleSentence> examples, Boolean selected) {
                                        vocabId = data.id;
                                        GeneralDetailView.WordDetail wordDetail = new GeneralDetailView.WordDetail();
                                        wordDetail.word = VocabularyMapper.toVocabulary(data);
                                        wordDetail.examples = examples;
                                        wordDetail.selected = selected;
                                        return wordDetail;
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<GeneralDetailView.WordDetail>() {
                    @Override
                    public void onNext(GeneralDetailView.WordDetail wordDetail) {
                        // Storing before rendering lets theme and state callbacks redraw the same
                        // detail later.
                        detail = wordDetail;
                        view.hideLoading();
                        view.render(wordDetail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed vocabulary fetch ends here; onRetry repeats the same
                        // lookup.
                        view.showError();
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }

    /** The word's examples; none when they cannot be fetched. */
    private Observable<List<ExampleSentence>> examples(String vocabId) {
        return model.fetchExamples(vocabId)
                .map(new Func1<List<V3ExampleSentenceApi.ExampleData>, List<ExampleSentence>>() {
                    @Override
                    public List<ExampleSentence> call(List<V3ExampleSentenceApi.ExampleData> list) {
                        // A fresh list per answer; a null list from the server gives an empty one.
                        List<ExampleSentence> examples = new ArrayList<>();
                        if (list != null) {
                            for (V3ExampleSentenceApi.ExampleData data : list) {
                                examples.add(ExampleSentenceMapper.toExampleSentence(data));
                            }
                        }
                        return examples;
                    }
                })
                .onErrorReturn(new Func1<Throwable, List<ExampleSentence>>() {
                    @Override
                    public List<ExampleSentence> call(Throwable throwable) {
                        // The fallback list is immutable, unlike the mapped one, so the view must
                        // not add to examples.
                        return Collections.emptyList();
                    }
                });
    }

    /** Whether the word is in the notebook: never for a signed-out user or when it cannot be told. */
    private Observable<Boolean> inNotebook(final String vocabId) {
        // Signed out: there is no notebook to ask, so the answer is false at once.
        if (account == null) {
            return Observable.just(false);
        }
        return model.checkWordExist(vocabId)
                .map(new Func1<ExistListRes, Boolean>() {
                    @Override
                    public Boolean call(ExistListRes res) {
                        // The first entry whose vocabId matches gives the answer. For example, for
                        // "b" with objects [{vocabId "a", exists true}] the answer is false, as it
                        // is for a null response or null objects.
                        if (res != null && res.objects != null) {
                            for (Exist exist : res.objects) {
                                if (TextUtils.equals(exist.vocabId, vocabId)) {
                                    return exist.exists;
                                }
                            }
                        }
                        return false;
                    }
                })
                .onErrorReturn(new Func1<Throwable, Boolean>() {
                    @Override
                    public Boolean call(Throwable throwable) {
                        // A failed check shows the word as not in the notebook rather than failing
                        // the whole load.
                        return false;
                    }
                });
    }

    @Override
    public void onRetry() {
        // Repeats the lookup with the saved text and id, so it takes the same by-id or by-text
        // branch.
        loadWord(word, id);
    }

    /** The theme has restyled the sections: the word is drawn again in it. */
    @Override
    public void onThemeRendered() {
        // Before a load finishes there is nothing to redraw.
        if (detail != null) {
            view.render(detail);
        }
    }

    /** No theme: the screen keeps its default style. */
    @Override
    public void onSelectionDismissed() {
    }

    @Override
    public void onWordPressed() {
        view.playAudio();
    }

    @Override
    public void onStateSelected() {
        addToNotebook();
    }

    /** The detail screen adds words but does not take them out: the state stays. */
    @Override
    public void onStateDeselected() {
        // Re-rendering the stored detail restores the selected state the view showed before the
        // deselect.
        if (detail != null) {
            view.render(detail);
        }
    }

    /** A tap after a failed add tries the add again. */
    @Override
    public void onStateReset() {
        addToNotebook();
    }

    private void addToNotebook() {
        // Without a loaded detail there is no vocabId to send, so the tap is ignored.
        if (detail == null) {
            return;
        }
        // BUSINESS_READING counts the entry as reading; the last argument is passed as null.
        subscriptions.add(model.addNewWord(BUSINESS_READING, vocabId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<JsonElement>() {
                    @Override
                    public void onNext(JsonElement jsonElement) {
                        // Marking the stored detail keeps the word shown as added in later
                        // re-renders from the theme or a deselect.
                        detail.selected = true;
                        view.render(detail);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view puts the learning state back; detail.selected stays
                        // as it was.
                        view.setAudioIdle();
                    }

                    @Override
                    public void onCompleted() {
                    }
                }));
    }
}
