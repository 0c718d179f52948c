/*
 * Holds an article's theme addresses and key, and on load starts a ThemeRenderer for them, mapping
 * its result into a ContentResult. Each load cancels the previous renderer first, and release does
 * the same when the screen is done. A missing key or address list ends the load right after
 * onReset. ContentResult spreads the theme's seven colours (background, text, title, divider,
 * icon, shadow and accent) over the style objects of each part of the screen.
 */
package content;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.biz.reading.theme.ThemeRenderer;

import java.util.List;

import app.theme.ExampleTheme;
import app.theme.ScenesTheme;
import app.theme.TabTheme;
import app.theme.WordTheme;
import theme.AccentTheme;
import theme.ArticleTheme;
import theme.BubbleStyle;
import theme.PanelStyle;
import theme.ThemeConfig;

/**
 * Loads an article's theme package (a zip named by its key, from the first of its addresses that
 * answers) and turns its colours into the styles of each part of the reading screen: bars, audio
 * bubble, reading body, catalog drawer and word panel. Without a key the screen keeps its own look.
 */
public class ArticleContentLoader {
    private final BizActivity activity;
    /**
     * Set by setData but read only when load runs, so new data takes effect at the next load.
     */
    private List<String> urls;
    private String key;
    private ThemeRenderer renderer;

    public ArticleContentLoader(BizActivity activity) {
        this.activity = activity;
    }

    public void setData(@Nullable List<String> urls, @Nullable String key) {
        this.urls = urls;
        this.key = key;
    }

    /** The callback first hears onReset, then onLoaded or onError, unless there is no package. */
    public void load(final ContentCallback callback) {
        // The old renderer is cancelled before onReset, so a late result from it cannot follow the
        // reset.
        release();
        callback.onReset();
        // No key or no addresses means no package: the callback stays at onReset.
        if (TextUtils.isEmpty(key) || urls == null || urls.isEmpty()) {
            return;
        }
        // Kept in the field so release can cancel it.
        renderer = new ThemeRenderer(activity, urls, key);
        renderer.setListener(new ThemeRenderer.ThemeRenderListener() {
            @Override
            public void onRenderSuccess(@Nullable ThemeRenderer.ThemeRenderResult result) {
                // A success with no result calls neither onLoaded nor onError, leaving the
                // callback at onReset.
                if (result != null) {
                    callback.onLoaded(new ContentResult(result.config));
                }
            }

            @Override
            public void onRenderFailed() {
                callback.onError();
            }
        });
    }

    /** Stops a load in progress; its callback hears nothing more. */
    public void release() {
        if (renderer != null) {
            renderer.cancel();
            // Cleared after cancel, so a second release leaves the cancelled renderer alone.
            renderer = null;
        }
    }

    /** Told how a load goes, on the main thread. */
    public interface ContentCallback {
        void onReset();

        void onError();

        void onLoaded(ContentResult result);
    }

    /** A theme's styles for each part of the reading screen. */
    public static class ContentResult {
        public final ThemeConfig config;
        public final BubbleStyle themeConfig;
        public final WordTheme wordData;
        public final AccentTheme accentTheme;
        public final ArticleTheme articleTheme;
        public final PanelStyle catalog;
        public final TabTheme panelData;
        public final ExampleTheme expandedData;
        public final ScenesTheme expandedExtraData;

        /**
         * The theme model class shares its simple name with theme.ThemeConfig, hence the full
         * name.
         */
        ContentResult(com.solvilix.biz.reading.theme.model.ThemeConfig theme) {
            config = new ThemeConfig(theme.title);
            config.backgroundColor = theme.backgroundColor;
            config.textColor = theme.textColor;
            // Several fields share one colour: secondary text and content use textColor, hints use
            // dividerColor, the status bar uses backgroundColor and highlights use accentColor.
            config.secondaryTextColor = theme.textColor;
            config.hintColor = theme.dividerColor;
            config.iconColor = theme.iconColor;
            config.titleColor = theme.titleColor;
            config.statusBarColor = theme.backgroundColor;
            config.highlightColor = theme.accentColor;
            config.contentColor = theme.textColor;
            // The body and the catalog each get their own ColorDrawable of the same colour.
            config.background = new ColorDrawable(theme.backgroundColor);

            // The bubble takes only border and shadow colours; its other fields keep what the
            // BubbleStyle constructor gives them.
            themeConfig = new BubbleStyle();
            themeConfig.borderColor = theme.dividerColor;
            themeConfig.shadowColor = theme.shadowColor;

            wordData = new WordTheme();
            wordData.accentColor = theme.accentColor;
            wordData.secondaryColor = theme.dividerColor;
            wordData.textColor = theme.textColor;
            wordData.audioColor = theme.accentColor;
            wordData.backgroundColor = theme.backgroundColor;
            wordData.iconTint = theme.iconColor;
            wordData.tabStrokeColor = theme.dividerColor;

            accentTheme = new AccentTheme();
            accentTheme.accentColor = theme.accentColor;
            articleTheme = new ArticleTheme();
            // Marked sentences in the reading body take the accent colour.
            articleTheme.markedSentenceColor = theme.accentColor;

            catalog = new PanelStyle();
            catalog.background = new ColorDrawable(theme.backgroundColor);
            catalog.primaryTextColor = theme.titleColor;
            catalog.secondaryTextColor = theme.textColor;

            panelData = new TabTheme();
            // Only the selected tab's text colour comes from the theme.
            panelData.selectedTextColor = theme.accentColor;

            expandedData = new ExampleTheme();
            expandedData.accentColor = theme.accentColor;
            expandedData.secondaryColor = theme.dividerColor;
            expandedData.audioColor = theme.accentColor;
            expandedData.highlightColor = theme.accentColor;
            expandedData.textColor = theme.textColor;
            expandedData.backgroundColor = theme.backgroundColor;

            // The scenes style takes every theme colour except icon and shadow.
            expandedExtraData = new ScenesTheme();
            expandedExtraData.backgroundColor = theme.backgroundColor;
            expandedExtraData.titleColor = theme.titleColor;
            expandedExtraData.textColor = theme.textColor;
            expandedExtraData.dividerColor = theme.dividerColor;
            expandedExtraData.accentColor = theme.accentColor;
        }
    }
}
