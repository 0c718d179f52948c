package com.solvilix.biz.phoneme.common;

import android.app.Activity;
import android.net.Uri;

import com.solvilix.biz.phoneme.guide.GuidePage1Activity;
import com.solvilix.biz.phoneme.lesson.ReviewActivity;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.lifecycle.ActivityHost;
import session.LessonSession;

/**
 * Opens the phoneme screens from the app URLs that web pages open:
 * solvilix.native.app://phoneme/guide opens the guide, and
 * solvilix.native.app://phoneme/review?lesson_id=...&is_finish=... a lesson's review.
 */
public class PhonemeWebViewListener extends WebViewListenerAdapter {
    private static final Pattern PATTERN = Pattern.compile("^solvilix.native.app://phoneme/(guide|review)\\b");

    protected PhonemeWebViewListener(ActivityHost host) {
        super(host);
    }

    @Override
    public boolean canHandle(String url) {
        return PATTERN.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(String url) {
        Matcher matcher = PATTERN.matcher(url);
        if (!matcher.find()) {
            return false;
        }
        Activity activity = host.getActivity();
        if ("guide".equals(matcher.group(1))) {
            activity.startActivity(GuidePage1Activity.createIntent(activity));
            return true;
        }
        Uri uri = Uri.parse(url);
        // The review and the lesson screens after it load the lesson that the session names.
        String lessonId = uri.getQueryParameter("lesson_id");
        if (lessonId != null) {
            LessonSession.lessonId = lessonId;
        }
        activity.startActivity(ReviewActivity.createIntent(activity,
                uri.getBooleanQueryParameter("is_finish", false)));
        return true;
    }
}
