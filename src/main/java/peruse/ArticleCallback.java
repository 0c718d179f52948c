package peruse;

import android.widget.ImageView;

import com.solvilix.biz.reading.model.api.ArticleKeyPoint;

import java.util.List;

/**
 * What the reading body's blocks ask of the reading screen: header, footer buttons, key points,
 * membership, night theme, pages, audio, pictures and web pages.
 */
public interface ArticleCallback {

    void onHeaderClicked();

    void onAddKeyPointWord(ArticleKeyPoint point);

    String[] getFooterButtonTexts();

    void onPrimaryButtonClicked();

    void onSecondaryButtonClicked();

    void onFooterClicked();

    void onMembershipClicked(boolean isMember);

    void onNightThemeEnabled();

    void onNightThemeChanged(boolean open);

    void onEditModeChanged(boolean isEditMode);

    void onOpenBook();

    void onRequestScroll(float df, float dl, float startScroll, float bottomLine);

    void onPageSelected(int pos);

    void onAudioToggled(String audio, boolean toPlay);

    void scrollToSegment(int index);

    void onPlayWordAudio(ImageView view, String vocab, List<String> audioUrls);

    void onKeyPointsMembershipClicked();

    void onOpenWebPage();

    void onOpenAudioHelp();

    void onImageClicked(String url, String desc);
}
