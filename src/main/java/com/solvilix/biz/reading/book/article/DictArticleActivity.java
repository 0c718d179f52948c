/*
 * Hosts an article reading screen built from a presenter with a model and a view, and reads the
 * article and paragraph to show from intent extras. onCreate wires the presenter before
 * configuring the view, and the lifecycle callbacks are forwarded to the presenter under its own
 * method names. Back presses close open panels one at a time before returning the presenter's
 * result intent. Route events are forwarded to abstract hooks, so subclasses decide what
 * navigation, word clicks and sentence actions do.
 */
package com.solvilix.biz.reading.book.article;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Size;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.reading.book.article.model.DictArticleModelImpl;
import com.solvilix.biz.reading.book.article.view.DictArticleViewImpl;
import com.solvilix.biz.reading.book.route.JumpToOtherActivitiesRoute;
import com.solvilix.biz.reading.model.biz.ReviewPageData;
import com.solvilix.biz.reading.utils.ReadRecoverUtil;

import java.util.ArrayList;

import dict.DictArticlePresenter;
import res.R;
import routes.ArticleEvents;
import routes.BackToBookRoute;
import routes.MarkedSentenceIdsRoute;
import routes.NextArticleRoute;
import routes.ParagraphEvents;
import routes.PrevArticleRoute;
import routes.ReviewPageRoute;
import routes.SentenceSelectedRoute;
import routes.TargetSelectedRoute;
import routes.TranslationVisibleRoute;

public abstract class DictArticleActivity extends BizActivity {

    private DictArticlePresenter presenter;
    private DictArticleViewImpl view;

    @Override
    protected Toolbar findToolbarById() {
        return findViewById(R.id.toolbar_shadow);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Each dismiss call is tried in this order, and the first one that closes something ends the
     * press. One back press therefore closes only one panel, and the screen finishes only when
     * none was open.
     */
    @Override
    public void onBackPressed() {
        if (view.dismissCatalog()) {
            return;
        }
        if (view.dismissTranslateWidget()) {
            return;
        }
        if (view.hideNoteView()) {
            return;
        }
        if (view.dismissSearchPanel()) {
            return;
        }
        if (view.dismissMenu()) {
            return;
        }
        if (view.dismissSearchBar()) {
            return;
        }
        // Reached only when no panel was open; the presenter's intent goes back to the caller with
        // RESULT_OK.
        setResult(Activity.RESULT_OK, presenter.buildResultIntent());
        super.onBackPressed();
    }

    /**
     * 可重写此方法以改变视图的初始化配置
     */
    protected ArticleConfig createViewConfig() {
        return new ArticleConfig();
    }

    /**
     * Returns null by default; subclasses supply the ids that MarkedSentenceIdsRoute hands to
     * whoever asks.
     */
    @Size
    protected String[] getMarkedSentenceIds() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biz_reading_activity_dict_article);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        //article id
        String articleId = "";
        //paragraph id
        String paragraphId = "";
        ArrayList<String> markedSentenceIds = null;
        boolean simpleMode = false;
        boolean highlightParagraph = false;
        boolean highlightPopularLines = false;
        // Without an intent the empty defaults stay, and the empty article id closes the screen
        // below. A missing extra reads as null, which TextUtils.isEmpty treats the same way.
        Intent intent = getIntent();
        if (intent != null) {
            articleId = intent.getStringExtra("extra_article_id");
            paragraphId = intent.getStringExtra("extra_paragraph_id");
            markedSentenceIds = intent.getStringArrayListExtra("extra_marked_sentence_id");
            simpleMode = intent.getBooleanExtra("extra_simple_mode", false);
            highlightParagraph = intent.getBooleanExtra("extra_highlight_paragraph", false);
            highlightPopularLines = intent.getBooleanExtra("extra_highlight_popular_lines", false);
        }

        // Leaving early keeps view and presenter null, which is why the lifecycle callbacks below
        // check presenter for null.
        if (TextUtils.isEmpty(articleId)) {
            showToast("文章访问资源缺失");
            finish();
            return;
        }

        view = new DictArticleViewImpl(this);
        // Model, view and bridge node are set before attach and init. The view is configured only
        // after init, with the play queue, display config, pending paragraph and auto play.
        presenter = new DictArticlePresenter();
        presenter.setModel(new DictArticleModelImpl(this));
        presenter.setView(view);
        presenter.setBridgeNode(createBridgeNode());
        presenter.attach();
        presenter.init(this, articleId, paragraphId, simpleMode);
        // markedSentenceIds is null when the extra is absent.
        view.setPlayQueue(markedSentenceIds);
        view.setDisplaySettings(createViewConfig());
        // The paragraph is marked for highlighting only when the flag is set; otherwise
        // paragraphId is only passed to init.
        if (highlightParagraph) {
            view.setPendingKey(paragraphId);
        }
        view.setAutoPlay(highlightPopularLines);
        registerRoutes();

        // Paired with unregister in onDestroy.
        ReadRecoverUtil.getInstance()
                .register(getApplication());
    }

    @Override
    protected void onDestroy() {
        if (this.presenter != null) {
            this.presenter.detach();
        }
        ReadRecoverUtil.getInstance()
                .unregister(getApplication());
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (presenter != null) {
            presenter.onNewIntent(intent);
        }
        String bookId = "";
        String paragraphId = "";
        if (intent != null) {
            bookId = intent.getStringExtra("extra_article_id");
            paragraphId = intent.getStringExtra("extra_paragraph_id");
        }
        if (TextUtils.isEmpty(bookId)) {
            showToast("文章访问资源缺失");
            finish();
            return;
        }

        Intent existedIntent = getIntent();
        if (existedIntent != null) {
            existedIntent.putExtra("extra_article_id", bookId);
            existedIntent.putExtra("extra_paragraph_id", paragraphId);
        }
        if (presenter != null) {
            presenter.start(this, bookId, paragraphId);
        }
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button calls super.onBackPressed directly, so it skips the panel
        // dismissal chain and the result set in onBackPressed. Both branches report the item to
        // the analytics helper.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] results) {
        super.onRequestPermissionsResult(requestCode, permissions, results);
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, results);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page type 19 is recorded on every resume, and then the presenter refreshes.
        ReadRecoverUtil.setPageType(19);
        if (presenter != null) {
            presenter.onRefresh();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            // The presenter writes its own state into the same bundle after the activity has
            // written its state.
            presenter.onCreateState(outState);
        }
    }

    @Override
    protected void onStart() {
        // onStart and onStop map to the presenter's onResume and onPause, so the presenter is
        // active whenever the activity is visible, not only when it is in the foreground.
        super.onStart();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onStop() {
        // The presenter pauses before super.onStop runs.
        if (presenter != null) {
            presenter.onPause();
        }
        super.onStop();
    }

    /**
     * Each route forwards to one abstract hook. The two routes that return values pass back
     * getMarkedSentenceIds and canShowTranslation, and TargetSelectedRoute passes on only the
     * action's target.
     */
    private void registerRoutes() {
        newRoute(new NextArticleRoute() {
            @Override
            public Void call(Void aVoid) {
                onNextArticle();
                return null;
            }
        });
        newRoute(new PrevArticleRoute() {
            @Override
            public Void call(Void aVoid) {
                onPrevArticle();
                return null;
            }
        });
        newRoute(new ParagraphEvents() {
            @Override
            public Void call(ParagraphEvents.ParagraphEventData eventData) {
                onMarkedSentenceAction(eventData);
                return null;
            }
        });
        newRoute(new BackToBookRoute() {
            @Override
            public Void call(Void aVoid) {
                onBackToBook();
                return null;
            }
        });
        newRoute(new ReviewPageRoute() {
            @Override
            public Void call(ReviewPageData data) {
                onReviewPage(data);
                return null;
            }
        });
        newRoute(new ArticleEvents() {
            @Override
            public Void call(ArticleEvents.ArticleEventData eventData) {
                onWordClicked(eventData);
                return null;
            }
        });
        newRoute(new SentenceSelectedRoute() {
            @Override
            public Void call(String s) {
                onSentenceSelected(s);
                return null;
            }
        });
        newRoute(new MarkedSentenceIdsRoute() {
            @Override
            public String[] call(Void aVoid) {
                return getMarkedSentenceIds();
            }
        });
        newRoute(new TargetSelectedRoute() {
            @Override
            public Void call(TargetSelectedRoute.Action fragmentAction) {
                onTargetSelected(fragmentAction.getTarget());
                return null;
            }
        });
        newRoute(new TranslationVisibleRoute() {
            @Override
            public Boolean call(Void aVoid) {
                return canShowTranslation();
            }
        });
        newRoute(new JumpToOtherActivitiesRoute() {
            @Override
            public Void call(JumpToOtherActivitiesRoute.Params data) {
                openRoute(data);
                return null;
            }
        });
    }

    /**
     * Subclass hooks, reached only through the routes registered in registerRoutes.
     */
    protected abstract void onBackToBook();

    protected abstract void onWordClicked(ArticleEvents.ArticleEventData eventData);

    protected abstract boolean canShowTranslation();

    protected abstract void openRoute(JumpToOtherActivitiesRoute.Params route);

    protected abstract void onSentenceSelected(String sentenceId);

    protected abstract void onTargetSelected(String target);

    protected abstract void onReviewPage(ReviewPageData data);

    protected abstract void onMarkedSentenceAction(ParagraphEvents.ParagraphEventData eventData);

    protected abstract void onNextArticle();

    protected abstract void onPrevArticle();
}
