/*
 * Declares a word component that is given a WordModel with the word's content, its pronunciation
 * and whether audio exists. It can also play audio and refresh, and it reports a user action
 * through WordListener.
 */
package com.solvilix.biz.reading.worddetail;

import com.solvilix.lib.anr.mt.MethodTrace;

public interface AbsWord extends AbsComponent {

    void showWord(WordModel wordModel);

    void setListener(WordListener pWordListener);

    void playAudio();

    void refresh();

    interface WordListener {

        void onAction();
    }

    class WordModel {
        public String content;
        public String pronunciation;
        public boolean isAudioExist;

        /**
         * All three fields are stored exactly as passed, with no null check on the strings.
         */
        public WordModel(String pContent, String pPronunciation, boolean pIsAudioExist) {
            MethodTrace.enter(6523);
            content = pContent;
            pronunciation = pPronunciation;
            isAudioExist = pIsAudioExist;
            MethodTrace.exit(6523);
        }
    }

}
