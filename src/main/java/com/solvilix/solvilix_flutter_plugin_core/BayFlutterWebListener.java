package com.solvilix.solvilix_flutter_plugin_core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import com.solvilix.lib.anr.mt.MethodTrace;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.lifecycle.ActivityHost;

public class BayFlutterWebListener extends WebViewListenerAdapter {

    private static final Pattern FLUTTER_URL_PATTERN;
    private final Activity activity;

    static {
        MethodTrace.enter(12429);
        // The pattern is anchored at the start. find succeeds once at least one word character
        // follows flutter/, whatever comes after it.
        FLUTTER_URL_PATTERN = Pattern.compile("^sample.native.app://flutter/(\\w+)");
        MethodTrace.exit(12429);
    }

    protected BayFlutterWebListener(ActivityHost host) {
        super(host);
        MethodTrace.enter(12426);
        this.activity = host.getActivity();
        MethodTrace.exit(12426);
    }

    @Override
    public boolean canHandle(String url) {
        MethodTrace.enter(12428);
        if (url == null) {
            MethodTrace.exit(12428);
            return false;
        }
        final Matcher matcher = FLUTTER_URL_PATTERN.matcher(url);
        final boolean result = matcher.find();
        MethodTrace.exit(12428);
        return result;
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        MethodTrace.enter(12427);
        if (!canHandle(url)) {
            MethodTrace.exit(12427);
            return false;
        }
        try {
            final Uri uri = Uri.parse(url);
            String dartEntrance;
            dartEntrance = String.join("/", uri.getPathSegments());
            final Map<String, String> map = new HashMap<>();
            // A repeated key keeps only its first value, because getQueryParameter returns the
            // first match.
            for (String key : uri.getQueryParameterNames()) {
                map.put(key, uri.getQueryParameter(key));
            }
            Intent intent = BayFlutterActivity.createIntent(activity, dartEntrance, map);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Parse and launch failures are only logged. true is still returned below, so a
            // matching URL is consumed either way.
            e.printStackTrace();
        }
        MethodTrace.exit(12427);
        return true;
    }
}
