package com.solvilix.biz.web.handler;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.codetime.R;

import app.lifecycle.ActivityHost;

/**
 * Shares a web page when the page opens solvilix.native.app://share?title=...&url=...: the
 * system share sheet gets the title and link (by default the page's own).
 */
public class ShareListener extends WebViewHandler {
    private String title;
    private String link;

    protected ShareListener(ActivityHost host) {
        super(host);
    }

    @Override
    public boolean canHandle(String url) {
        Uri uri = Uri.parse(url);
        return "solvilix.native.app".equals(uri.getScheme()) && "share".equals(uri.getHost())
                && TextUtils.isEmpty(uri.getPath());
    }

    @Override
    public boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        title = uri.getQueryParameter("title");
        link = uri.getQueryParameter("url");
        if (webView != null) {
            if (TextUtils.isEmpty(title)) {
                title = webView.getTitle();
            }
            if (TextUtils.isEmpty(link)) {
                link = webView.getUrl();
            }
        }
        share();
        return true;
    }

    /** Opens the share sheet with the title and link of the last share URL. */
    protected void share() {
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(title) ? link : title + " " + link);
        host.getActivity().startActivity(Intent.createChooser(send,
                host.getActivity().getString(R.string.web_page_share_chooser)));
    }
}
