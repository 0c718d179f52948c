package com.solvilix.biz.reading.worddetail.word.presenter;

import com.solvilix.biz.model.User;
import com.solvilix.biz.reading.worddetail.word.model.GeneralDetailModel;
import com.solvilix.biz.reading.worddetail.word.view.GeneralDetailView;

/**
 * The presenter of the word detail screen: loads the word and answers the view's events.
 */
public interface GeneralDetailPresenter {

    void setModel(GeneralDetailModel model);

    void setView(GeneralDetailView view);

    /** The signed-in user, or null. */
    void setAccount(User account);

    void create();

    void destroy();

    /** Loads the word by id when id is given, else by its text. */
    void loadWord(String word, String id);

    void onRetry();

    void onThemeRendered();

    void onSelectionDismissed();

    void onWordPressed();

    void onStateSelected();

    void onStateDeselected();

    void onStateReset();
}
