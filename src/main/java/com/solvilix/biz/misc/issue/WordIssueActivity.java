/*
 * Reads the reported word, and optionally its lookup context, from JSON intent extras, then fills
 * the screen and sends one report for each tap of submit. With a lookup context the report type is
 * fixed to WSD and the context fields are copied into the request. Without one, the user's radio
 * choice gives the type. The post runs on an IO thread and its result is handled on the main
 * thread, where success closes the screen and failure shows the error and leaves the form filled.
 */
package com.solvilix.biz.misc.issue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBRespHandler;
import com.solvilix.base.http.exception.RespException;
import com.solvilix.biz.common.BizActivity;

import res.IdRes2;
import res.LayoutRes2;
import res.StringRes2;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Reports a mistake in a word's dictionary entry: the kind of mistake and a description go to the
 * words server. Opened with a WsdInfo it reports that the definition picked for the word in its
 * sentence is wrong, and shows that sentence.
 */
public class WordIssueActivity extends BizActivity {
    /**
     * Both extras hold their objects as JSON strings made with Model.toJson, and onCreate parses
     * them back with Model.fromJson.
     */
    private static final String EXTRA_ORDER = "extra_word_issue_order";
    private static final String EXTRA_WSD = "extra_word_issue_wsd";

    private WordIssueOrder order;
    private WsdInfo wsdInfo;

    public static Intent createIntent(Context context, WordIssueOrder order) {
        return new Intent(context, WordIssueActivity.class)
                .putExtra(EXTRA_ORDER, Model.toJson(order));
    }

    /**
     * Adds the lookup context on top of the plain intent, so both extras are present; the WSD
     * extra alone switches the screen into a WSD report.
     */
    public static Intent createWsdIntent(Context context, WordIssueOrder order, WsdInfo wsdInfo) {
        return createIntent(context, order).putExtra(EXTRA_WSD, Model.toJson(wsdInfo));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.biz_misc_activity_word_issue);
        order = Model.fromJson(getIntent().getStringExtra(EXTRA_ORDER), WordIssueOrder.class);
        String wsd = getIntent().getStringExtra(EXTRA_WSD);
        wsdInfo = wsd == null ? null : Model.fromJson(wsd, WsdInfo.class);
        // With no order there is no word to report, so the screen closes before any view is
        // filled.
        if (order == null) {
            finish();
            return;
        }
        ((TextView) findViewById(IdRes2.tv_issue_word)).setText(order.word);
        TextView sentenceView = findViewById(IdRes2.tv_issue_sentence);
        RadioGroup types = findViewById(IdRes2.rg_issue_type);
        // In a WSD report the type choice is hidden, because submit sets the type itself;
        // otherwise the sentence row is hidden.
        if (wsdInfo != null) {
            sentenceView.setText(wsdInfo.sentenceContentEn);
            types.setVisibility(View.GONE);
        } else {
            sentenceView.setVisibility(View.GONE);
        }
        findViewById(IdRes2.btn_issue_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        EditText contentView = findViewById(IdRes2.et_issue_content);
        RadioGroup types = findViewById(IdRes2.rg_issue_type);
        WordIssueReq req = new WordIssueReq();
        req.vocabularyId = order.id;
        req.word = order.word;
        req.dictId = order.dictId;
        req.content = contentView.getText().toString();
        // WSD reports skip both checks below, so they are sent even with an empty description.
        if (wsdInfo != null) {
            req.type = "WSD";
            req.businessName = wsdInfo.businessName;
            req.businessContentId = wsdInfo.businessContentId;
            req.sentence = wsdInfo.sentenceContentEn;
        } else {
            req.type = issueType(types.getCheckedRadioButtonId());
            // When no button is checked the group returns -1, which matches none of the ids, so
            // issueType gives null and the user is asked to choose.
            if (req.type == null) {
                showToast(getString(StringRes2.biz_misc_word_issue_choose_type));
                return;
            }
            // A description is required only for OTHER: for example, DEFINITION with empty text is
            // sent, while OTHER with empty text is stopped with a toast.
            if (TextUtils.isEmpty(req.content) && "OTHER".equals(req.type)) {
                showToast(getString(StringRes2.biz_misc_word_issue_describe));
                return;
            }
        }
        // Both handler branches dismiss this dialog.
        showProgressDialog();
        // The result is observed on the main thread because both handlers touch the dialog and
        // toasts, and success also calls finish.
        SBClient.getInstanceV3(this).getClient().create(Api.class).postWordIssue(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SBRespHandler<JsonElement>() {
                    @Override
                    public void onSuccess(JsonElement data) {
                        dismissProgressDialog();
                        showToast(getString(StringRes2.biz_misc_word_issue_thanks));
                        finish();
                    }

                    @Override
                    public void onFailure(RespException exception) {
                        dismissProgressDialog();
                        showToast(exception.getMessage());
                    }
                });
    }

    /**
     * Maps the checked radio id to the server's type name; any other id, including none checked,
     * gives null.
     */
    private static String issueType(int checkedId) {
        if (checkedId == IdRes2.rb_issue_definition) {
            return "DEFINITION";
        } else if (checkedId == IdRes2.rb_issue_audio) {
            return "PRONUNCIATION";
        } else if (checkedId == IdRes2.rb_issue_example) {
            return "EXAMPLE";
        } else if (checkedId == IdRes2.rb_issue_other) {
            return "OTHER";
        }
        return null;
    }

    /** The word reported: its vocabulary id and text, and the dictionary whose entry is wrong. */
    public static class WordIssueOrder {
        public String id;
        public String word;
        public String dictId;
    }

    /** Where the word was looked up: the business (读书, 阅读), its content and the sentence. */
    public static class WsdInfo {
        public String businessName;
        public String businessContentId;
        public String sentenceContentEn;
        public String wordContent;
    }

    /**
     * The business fields and the sentence are set only for WSD reports, and the radio-chosen type
     * only for plain ones.
     */
    static class WordIssueReq {
        String vocabularyId;
        String word;
        String dictId;
        String type;
        String content;
        String businessName;
        String businessContentId;
        String sentence;
    }

    /**
     * Created on the V3 client in submit; with its leading slash, Retrofit resolves the path from
     * the root of the base URL's host.
     */
    interface Api {
        @POST("/wordsapp/word_issues")
        Observable<JsonElement> postWordIssue(@Body WordIssueReq req);
    }
}
