package com.solvilix.biz.reading.worddetail.word.view;

import com.solvilix.bay.biz.words.model.ExampleSentence;
import com.solvilix.bay.biz.words.model.Vocabulary;
import com.solvilix.biz.reading.worddetail.word.presenter.GeneralDetailPresenter;

import java.util.List;

import mvp.MvpView;

/**
 * The view of the word detail screen, as its presenter drives it.
 */
public interface GeneralDetailView extends MvpView<GeneralDetailPresenter> {

    void showLoading();

    void hideLoading();

    void showError();

    void render(WordDetail wordDetail);

    /** Stops the theme rendering if it still runs. */
    void dismissSelection();

    void launchNewsSdk();

    /** Puts the learning state back after a change that did not go through. */
    void setAudioIdle();

    void playAudio();

    /**
     * What the screen shows: the word, whether it is in the user's notebook, and its examples.
     */
    class WordDetail {
        public Vocabulary word;
        public boolean selected;
        public List<ExampleSentence> examples;
    }
}
