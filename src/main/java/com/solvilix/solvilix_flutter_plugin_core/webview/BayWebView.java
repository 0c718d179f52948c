package com.solvilix.solvilix_flutter_plugin_core.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.webview.BaseWebView;
import io.flutter.plugin.platform.PlatformView;

/**
 * A web page embedded in a Flutter page: the app's BayWebView shown as a Flutter platform view,
 * known to the page by its name. It follows its activity's events, keeps its history across a
 * re-creation, and is busy while the page's file input waits for the chooser.
 */
public class BayWebView implements PlatformView {
    private static final int REQUEST_CHOOSE_FILE = 0x4D1;
    private static final String STATE_KEY_PREFIX = "bay_flutter_web_view:";

    private final Activity activity;
    private final String name;
    private final com.solvilix.lib.webview.BayWebView webView;
    /** The page's file input that waits for the chooser's answer. */
    private BaseWebView.CallbackHolder<Uri[]> pendingFileChooser;
    private boolean released;

    /** Loads url, unless savedState holds this view's history, which is then restored. */
    public BayWebView(Activity activity, String name, String url, Bundle savedState) {
        this.activity = activity;
        this.name = name;
        webView = new com.solvilix.lib.webview.BayWebView(activity);
        webView.setFileChooserListener(new FileChooser());
        if (!restoreState(savedState)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void dispose() {
        release();
    }

    /** The web view runs from resume to pause; starting and stopping change nothing for it. */
    public void onStart() {
    }

    public void onResume() {
        WebView raw = rawWebView();
        if (raw != null) {
            raw.onResume();
        }
    }

    public void onPause() {
        WebView raw = rawWebView();
        if (raw != null) {
            raw.onPause();
        }
    }

    public void onStop() {
    }

    public void onDestroy() {
        release();
    }

    /** Hands the chosen files, or none when the chooser was left, to the waiting file input. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CHOOSE_FILE || pendingFileChooser == null) {
            return;
        }
        BaseWebView.CallbackHolder<Uri[]> callback = pendingFileChooser;
        pendingFileChooser = null;
        callback.deliver(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
    }

    /** The embedded page asks for no permission of its own. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** A new intent of the activity carries nothing for the embedded page. */
    public void onNewIntent(Intent intent) {
    }

    public void onSaveInstanceState(Bundle bundle) {
        WebView raw = rawWebView();
        if (raw != null && !released) {
            Bundle state = new Bundle();
            raw.saveState(state);
            bundle.putBundle(STATE_KEY_PREFIX + name, state);
        }
    }

    public void onRestoreInstanceState(Bundle bundle) {
        restoreState(bundle);
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    /** A page must have been loaded to be reloaded. */
    public boolean canReload() {
        return webView.getUrl() != null;
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    /** Not while busy. */
    public boolean canClose() {
        return !isBusy();
    }

    public boolean isBusy() {
        return pendingFileChooser != null;
    }

    private boolean restoreState(Bundle bundle) {
        Bundle state = bundle == null ? null : bundle.getBundle(STATE_KEY_PREFIX + name);
        WebView raw = rawWebView();
        return state != null && raw != null && raw.restoreState(state) != null;
    }

    private WebView rawWebView() {
        View raw = webView.getRawWebView();
        return raw instanceof WebView ? (WebView) raw : null;
    }

    private void release() {
        if (released) {
            return;
        }
        released = true;
        if (pendingFileChooser != null) {
            pendingFileChooser.deliver(null);
            pendingFileChooser = null;
        }
        webView.release();
    }

    /** Opens the system file chooser for the page's file input. */
    private class FileChooser implements BaseWebView.FileChooserListener {

        @Override
        public void openFileChooser(BaseWebView.CallbackHolder<Uri> uploadMsg) {
            choose(new BaseWebView.CallbackHolder<>(uris -> uploadMsg.deliver(uris == null || uris.length == 0 ? null : uris[0])), null);
        }

        @Override
        public boolean onShowFileChooserDefault(View view, BaseWebView.CallbackHolder<Uri[]> filePathCallback) {
            return choose(filePathCallback, null);
        }

        @Override
        public boolean onShowFileChooser(View view, BaseWebView.CallbackHolder<Uri[]> filePathCallback, String[] acceptTypes) {
            return choose(filePathCallback, acceptTypes);
        }

        private boolean choose(BaseWebView.CallbackHolder<Uri[]> callback, String[] acceptTypes) {
            if (pendingFileChooser != null) {
                pendingFileChooser.deliver(null);
            }
            pendingFileChooser = callback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("*/*");
            if (acceptTypes != null && acceptTypes.length > 0 && !acceptTypes[0].isEmpty()) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
            }
            activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CHOOSE_FILE);
            return true;
        }
    }
}
