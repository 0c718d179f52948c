/*
 * Entry activity for intents that carry a data URI, which it tests against the configured scheme
 * filters. The activity finishes when there is no URI or no filter matches. After a match it stays
 * open and finishes on its next resume.
 */
package com.solvilix.codetime.external;

import android.net.Uri;
import android.os.Bundle;

import com.solvilix.biz.common.BizActivity;

import java.util.ArrayList;
import java.util.List;

import scheme.SchemeFilter;

public class SchemeFilterActivity extends BizActivity {

    /**
     * handle all scheme intent which match the scheme handlers configured in this variable
     */
    List<SchemeFilter> filters = new ArrayList<>();

    /**
     * Set once any filter matches, so the resume that follows a successful match closes the
     * activity instead of matching again.
     */
    private boolean handled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handled) {
            finish();
            return;
        }
        // 路由处理
        matchScheme();
    }

    private void matchScheme() {
        // An intent with no data URI has nothing to route, so the activity closes at once.
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }
        String uriStr = uri.toString();
        // The loop stops at the first match, so filters earlier in the list take precedence.
        for (SchemeFilter filter : filters) {
            if (filter.matches(uriStr)) {
                handled = true;
                break;
            }
        }

        if (!handled) {
            finish();
            // 路由失败
        }
    }

}
