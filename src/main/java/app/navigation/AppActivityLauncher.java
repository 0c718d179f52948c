package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.solvilix.biz.common.CacheDirUtils;
import com.solvilix.biz.reading.api.service.ReadingService;
import com.solvilix.biz.web.WebPageBuilder;
import com.solvilix.biz.web.activity.SolvilixWebPageActivity;
import com.solvilix.codetime.home.thiz.HomeActivity;
import com.solvilix.codetime.setting.SettingActivity;

import app.storage.SharedPrefs;
import log.Logger;
import rx.schedulers.Schedulers;
import utils.UrlOpener;

/**
 * The app's ActivityLauncher (registered by infra.RouterInitializer): web pages in the app's
 * web-page screen, articles in the reading screen, the home and settings screens, and the reading
 * membership and add-on records that the reading screens keep.
 */
public class AppActivityLauncher implements ActivityLauncher {
    /** The reading screen of this app, named so that this class does not wait for it to build. */
    private static final String READING_ACTIVITY =
            "com.solvilix.codetime.home.reading.CodetimeReadingActivity";
    private static final String BOOK_PAGE_URL = "https://web.reading.example/reading/books/%s";
    private static final String WORD_SEARCH_SETTINGS_URL =
            "https://web.reading.example/reading/settings/word-search";
    private static final String APPLETS_URL = "https://web.reading.example/market/applets";
    /** The key under which ReadingSettingsUtils.getGlobeConfig reads the user's add-on. */
    private static final String GLOBE_CONFIG_KEY = "biz_reading_news_globe_config_";
    private static final String MEMBERSHIP_KEY = "biz_reading_membership_";

    @Override
    public void openUrl(Context context, String url) {
        UrlOpener.open(context, url);
    }

    /**
     * Opens the web page with this title; finish closes the screen that opened it. The web-page
     * screen has no share button or URL override, so shareUrl and override are not used.
     */
    @Override
    public void openPage(Context context, String url, String shareUrl, boolean override,
            boolean finish, String title) {
        Intent intent = new WebPageBuilder(context).url(url).build()
                .putExtra(SolvilixWebPageActivity.EXTRA_TITLE, title);
        start(context, intent, -1);
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /** Web pages and app links open in the web-page screen; another scheme needs an app for it. */
    @Override
    public boolean canOpen(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "solvilix.native.app".equals(scheme)) {
            return true;
        }
        return new Intent(Intent.ACTION_VIEW, uri).resolveActivity(context.getPackageManager()) != null;
    }

    /** Closes the screen with requestCode as its result, which the screen below acts on. */
    @Override
    public void finishWithResult(Activity activity, int requestCode) {
        activity.setResult(requestCode);
        activity.finish();
    }

    /**
     * Opens the book's page (its contents and purchase); a requestCode of 0 or more asks an
     * Activity for the page's result.
     */
    @Override
    public void openWithFlags(Context context, String bookId, boolean clearTop, int requestCode) {
        Intent intent = new WebPageBuilder(context).url(String.format(BOOK_PAGE_URL, bookId)).build();
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        start(context, intent, requestCode);
    }

    /** The reading screen at this article's paragraph. */
    @Override
    public Intent buildIntent(Context context, String articleId, String paragraphId) {
        return new Intent().setClassName(context, READING_ACTIVITY)
                .putExtra("extra_article_id", articleId)
                .putExtra("extra_paragraph_id", paragraphId)
                .putExtra("extra_highlight_paragraph", !TextUtils.isEmpty(paragraphId));
    }

    /** Opens the word look-up settings, whose result the Activity receives. */
    @Override
    public void startForResult(Activity activity, int requestCode) {
        start(activity, new WebPageBuilder(activity).url(WORD_SEARCH_SETTINGS_URL).build(), requestCode);
    }

    @Override
    public void launchHome(Context context) {
        start(context, new Intent(context, HomeActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), -1);
    }

    /** The settings screen; it has one page for every type. */
    @Override
    public void openSettings(Context context, String type) {
        start(context, new Intent(context, SettingActivity.class), -1);
    }

    /**
     * Opens a book's article at a paragraph in the reading screen, which finds the book from the
     * article.
     */
    @Override
    public void openWithExtras(Context context, String bookId, String articleId, String paragraphId) {
        start(context, buildIntent(context, articleId, paragraphId), -1);
    }

    @Override
    public void saveAppletJson(Context context, String json) {
        SharedPrefs.putString(context, GLOBE_CONFIG_KEY + CacheDirUtils.getUserId(context), json);
    }

    @Override
    public void openAppletPage(Context context) {
        start(context, new WebPageBuilder(context).url(APPLETS_URL).build(), -1);
    }

    /**
     * The membership the server last reported for this user (none before its first answer); each
     * call asks the server again in the background.
     */
    @Override
    public boolean isMember(Context context, String userId) {
        final Context appContext = context.getApplicationContext();
        final String key = MEMBERSHIP_KEY + userId;
        ReadingService.getInstance(appContext).fetchMembership()
                .subscribeOn(Schedulers.io())
                .subscribe(res -> SharedPrefs.putBoolean(appContext, key, res != null && res.isValid),
                        e -> Logger.error("AppActivityLauncher", "membership", e));
        return SharedPrefs.getBoolean(appContext, key, false);
    }

    private static void start(Context context, Intent intent, int requestCode) {
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
