/*
 * Hosts the word detail screen. It reads a word or word id, a theme name and image URLs from the
 * launching Intent, then builds an MVP presenter with its model, its view and the stored account,
 * and asks it to load the word. The two static createIntent overloads build that Intent, and each
 * sets only one of the two lookup keys. The presenter is created in onCreate and destroyed in
 * onDestroy, which both share the presenter field.
 */
package com.solvilix.biz.reading.worddetail.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.solvilix.biz.account.user.AccountServiceImpl;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.reading.R;
import com.solvilix.biz.reading.worddetail.word.presenter.GeneralDetailPresenter;
import com.solvilix.biz.reading.worddetail.word.presenter.GeneralDetailPresenterImpl;
import com.solvilix.biz.reading.worddetail.word.model.GeneralDetailModelImpl;
import com.solvilix.biz.reading.worddetail.word.view.GeneralDetailViewImpl;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.ArrayList;

public class GeneralDetailActivity extends BizActivity {

    /**
     * createIntent and onCreate share these keys, so a renamed key must change in both places or
     * the value is silently lost.
     */
    private static final String EXTRA_KEY_WORD = "extra_key_word";
    private static final String EXTRA_KEY_WORD_ID = "extra_key_word_id";
    private static final String EXTRA_KEY_THEME_NAME = "extra_key_theme_name";
    private static final String EXTRA_KEY_THEME_URLS = "extra_key_theme_urls";

    private GeneralDetailPresenter presenter;

    public GeneralDetailActivity() {
        MethodTrace.enter(6675);
        MethodTrace.exit(6675);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(6676);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_reading_activity_general_detail);
        Intent intent = getIntent();
        // These empty-string defaults survive only when there is no Intent. With an Intent,
        // getStringExtra returns null for any extra that was not put, replacing the default.
        String word = "";
        String id = "";
        String category = "";
        ArrayList<String> imageUrls = null;
        if (intent != null) {
            word = intent.getStringExtra(EXTRA_KEY_WORD);
            id = intent.getStringExtra(EXTRA_KEY_WORD_ID);
            category = intent.getStringExtra(EXTRA_KEY_THEME_NAME);
            imageUrls = intent.getStringArrayListExtra(EXTRA_KEY_THEME_URLS);
        }
        //create mvp
        presenter = new GeneralDetailPresenterImpl();
        // Model, view and account are all attached before create(), and loadWord is called only
        // after create().
        presenter.setModel(new GeneralDetailModelImpl(this));
        presenter.setView(new GeneralDetailViewImpl(this, category, imageUrls));
        presenter.setAccount(AccountServiceImpl.getStoredUser(this));
        presenter.create();
        // Both values are passed on. When launched through createIntent, one of them is null, for
        // example word is null after the id-based overload.
        presenter.loadWord(word, id);
        MethodTrace.exit(6676);
    }

    @Override
    protected void onDestroy() {
        MethodTrace.enter(6677);
        super.onDestroy();
        // The presenter is always assigned in onCreate, so it is non-null here.
        presenter.destroy();
        MethodTrace.exit(6677);
    }

    @Override
    protected Toolbar findToolbarById() {
        MethodTrace.enter(6678);
        // Gives BizActivity the toolbar with id toolbar_shadow from this activity's layout.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_shadow);
        MethodTrace.exit(6678);
        return toolbar;
    }

    /**
     * Launches by word id and leaves EXTRA_KEY_WORD unset, so onCreate reads word as null.
     */
    public static Intent createIntent(Context context, String category, ArrayList<String> imageUrls, String wordId) {
        MethodTrace.enter(6679);
        Intent intent = new Intent(context, GeneralDetailActivity.class);
        intent.putExtra(EXTRA_KEY_THEME_NAME, category);
        intent.putStringArrayListExtra(EXTRA_KEY_THEME_URLS, imageUrls);
        intent.putExtra(EXTRA_KEY_WORD_ID, wordId);
        MethodTrace.exit(6679);
        return intent;
    }

    /**
     * Launches by word text and leaves EXTRA_KEY_WORD_ID unset, so onCreate reads id as null. Here
     * word comes before category, unlike the id overload, where wordId is last.
     */
    public static Intent createIntent(Context context, String word, String category, ArrayList<String> imageUrls) {
        MethodTrace.enter(6680);
        Intent intent = new Intent(context, GeneralDetailActivity.class);
        intent.putExtra(EXTRA_KEY_THEME_NAME, category);
        intent.putStringArrayListExtra(EXTRA_KEY_THEME_URLS, imageUrls);
        intent.putExtra(EXTRA_KEY_WORD, word);
        MethodTrace.exit(6680);
        return intent;
    }

}
