/*
 * Lists the article view's calls into its presenter. The interface holds no state, so what each
 * call does and the order it needs belong to the implementation. Only four calls give the view a
 * result: getWords, getPermissions, isAudioEnabled and createSearchParams. The rest act by side
 * effect, and requestAudioList answers through its listener.
 */
package dict;

import app.reading.ui.NewsWordSearchDialog;

import audio.WordItem;

import com.solvilix.biz.reading.book.article.ArticleAudioLoader;
import com.solvilix.biz.reading.model.api.MarkedSentence;
import com.solvilix.biz.reading.model.api.Sticker;

import java.io.File;
import java.util.List;

/**
 * What the article view asks of its presenter: loading, audio, words, sharing, results and the
 * pages it opens. DictArticlePresenter hands one to the view through setEventListener.
 */
public interface ArticleModel {

    void requestAudio(String bookId, List<String> wordsId, boolean specialMode);

    List<WordItem> getWords();

    void openPreview(String sentence);

    void showSkinError();

    void loadAudios();

    void openWordPage();

    void reloadArticle();

    String[] getPermissions();

    void openReaderPage();

    void finishReading();

    void shareArticle();

    /**
     * The selection comes with the ids of its paragraph and sentence, the start and end bounds
     * within charSequence, the selected text, and filteredIndexList as int arrays.
     */
    void onWordSelected(String paraId, String sentId, CharSequence charSequence, int start, int end,
                        CharSequence selectedString, List<int[]> filteredIndexList);

    /**
     * Takes ids in bulk, while removeDeletedSentence takes one MarkedSentence object.
     */
    void addDeletedSentenceIds(List<String> ids);

    void enableTimer();

    void loadWords(String bookId);

    boolean isAudioEnabled();

    void addSticker(String key, Sticker sticker);

    NewsWordSearchDialog.SearchParams createSearchParams(String content, String articleId, String paragraphId,
                                                         String sentenceId, String sentenceContent, String bookName,
                                                         String contentZh);

    void openAchievement();

    void openResult(int finishType, boolean noAudio);

    void onShareStarted();

    /**
     * photos is a list of files to share along with the text, and platform is an int code for the
     * target.
     */
    void shareTo(String text, List<File> photos, int platform);

    /**
     * Gives its answer to the listener instead of as a return value.
     */
    void requestAudioList(ArticleAudioLoader.AudioLoadListener listener);

    void openNotebook();

    void onWindowFocus();

    void removeDeletedSentence(MarkedSentence sentence);

    void loadShareConfig();
}
