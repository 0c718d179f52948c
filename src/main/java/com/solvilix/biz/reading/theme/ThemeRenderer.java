/*
 * Loads a theme package off the main thread and hands the listener the colours it sets.
 * setListener reports the start at once and queues render on one worker thread shared by every
 * instance, so renders run one after another. render reuses an already unpacked config.json under
 * the files folder, or else downloads the zip, unpacks it and parses the config. It then posts
 * success or failure to the main thread, where the cancelled flag is checked just before delivery.
 */
package com.solvilix.biz.reading.theme;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solvilix.biz.reading.theme.model.ThemeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Renders a theme package for a screen: the package (a zip named by the theme's name, fetched once
 * from the first of its addresses that answers) is unpacked under the files folder, and its
 * config.json gives the colours and texts. The listener hears the start, then the result (null
 * without a theme name: nothing to render) or the failure, on the main thread; cancel() silences
 * it.
 */
public class ThemeRenderer {
    /**
     * One thread for all renderers: a second render waits until the first has finished, so two
     * renders never unpack at the same time.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final File themeDir;
    private final List<String> urls;
    private final String name;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ThemeRenderListener listener;
    /**
     * Read only inside the posted runnable, so a cancel made before that runnable runs stops
     * delivery even when the render itself already finished.
     */
    private volatile boolean cancelled;

    public ThemeRenderer(Activity activity, @Nullable List<String> urls, @Nullable String name) {
        this.urls = urls;
        this.name = name;
        this.themeDir = new File(activity.getFilesDir(), "reading_theme/" + name);
    }

    /** Sets the listener and starts rendering. */
    public void setListener(ThemeRenderListener listener) {
        this.listener = listener;
        // Called on the caller's thread before the work is queued, so onRenderStart comes before
        // the outcome; each call to setListener queues one more render.
        listener.onRenderStart();
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
    }

    /** No callback reaches the listener after this. */
    public void cancel() {
        cancelled = true;
    }

    private void render() {
        ThemeRenderResult result = null;
        boolean failed = false;
        // With no name nothing is fetched, failed stays false, and the listener gets
        // onRenderSuccess(null).
        if (!TextUtils.isEmpty(name)) {
            try {
                File config = new File(themeDir, "config.json");
                // An unpacked package is reused as it is; only a missing config.json triggers the
                // download, and a zip without config.json makes read below throw, so the render
                // fails.
                if (!config.exists()) {
                    unpack(fetch());
                }
                result = new ThemeRenderResult(read(config));
            } catch (IOException | RuntimeException e) {
                failed = true;
            }
        }
        final ThemeRenderResult rendered = result;
        final boolean renderFailed = failed;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled || listener == null) {
                    return;
                }
                if (renderFailed) {
                    listener.onRenderFailed();
                } else {
                    listener.onRenderSuccess(rendered);
                }
            }
        });
    }

    /** The package's bytes from the first address that answers. */
    private byte[] fetch() throws IOException {
        // This "no address" error is what gets thrown when urls is null or empty; otherwise each
        // failing address replaces it, so the error thrown is the last address's.
        IOException failure = new IOException("theme " + name + " has no address");
        if (urls != null) {
            for (String url : urls) {
                try (Response response = HTTP.newCall(new Request.Builder().url(url).build()).execute()) {
                    ResponseBody body = response.body();
                    // A non-2xx status or missing body moves on to the next address; e.g. a 404
                    // from the first and a 200 from the second returns the second's bytes.
                    if (response.isSuccessful() && body != null) {
                        return body.bytes();
                    }
                    failure = new IOException("fetching " + url + " failed: " + response.code());
                } catch (IOException e) {
                    failure = e;
                }
            }
        }
        throw failure;
    }

    private void unpack(byte[] zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            // The trailing separator keeps a sibling folder whose name merely starts with the
            // theme's name from passing the prefix test below.
            String root = themeDir.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(themeDir, entry.getName());
                // An entry that resolves outside themeDir, such as "../x", aborts the unpack with
                // an IOException; files written before it stay on disk.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the theme folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // in.read returns -1 at the end of the current entry, not of the archive, so
                    // this loop copies exactly one file.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    private static ThemeConfig read(File file) throws IOException {
        try (InputStream in = new java.io.FileInputStream(file);
             Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
            ThemeConfig config = new ThemeConfig();
            config.title = text(json, "title");
            config.wordText = text(json, "wordText");
            config.phoneticText = text(json, "phoneticText");
            config.meaningText = text(json, "meaningText");
            config.subtitle = text(json, "subtitle");
            config.backgroundColor = color(json, "backgroundColor", Color.WHITE);
            config.textColor = color(json, "textColor", Color.BLACK);
            // Order matters: accentColor, iconColor and titleColor fall back to the textColor
            // already read, and dividerColor to shadowColor. E.g. a config holding only textColor
            // "#FF0000" gives red accent, icon and title, a white background, and a transparent
            // shadow and divider.
            config.accentColor = color(json, "accentColor", config.textColor);
            config.shadowColor = color(json, "shadowColor", Color.TRANSPARENT);
            config.dividerColor = color(json, "dividerColor", config.shadowColor);
            config.iconColor = color(json, "iconColor", config.textColor);
            config.titleColor = color(json, "titleColor", config.textColor);
            return config;
        }
    }

    private static String text(JsonObject json, String key) {
        // A missing key or a JSON null gives null; a nested object or array makes getAsString
        // throw, which render reports as a failure.
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    /** A colour written as #RRGGBB or #AARRGGBB. */
    private static int color(JsonObject json, String key, int fallback) {
        String value = text(json, key);
        // A missing or empty value takes the fallback; an eight-digit value such as "#80FF0000"
        // keeps its alpha.
        return TextUtils.isEmpty(value) ? fallback : Color.parseColor(value);
    }

    /**
     * Told how the rendering went, on the main thread.
     */
    public interface ThemeRenderListener {

        default void onRenderStart() {
        }

        void onRenderSuccess(@Nullable ThemeRenderResult result);

        void onRenderFailed();
    }

    /**
     * A rendered theme: its config, and the colours it gives the toolbar, the screen's background
     * and the text (definitions, examples and translations take the theme's text colour).
     */
    public static class ThemeRenderResult {
        public final ThemeConfig config;
        public final ToolbarTheme toolbarTheme;
        public final RootTheme rootTheme;
        public final StyleTheme styleTheme;

        /**
         * The toolbar takes the page's background colour, and definitions, examples and
         * translations all take textColor.
         */
        ThemeRenderResult(ThemeConfig config) {
            this.config = config;
            toolbarTheme = new ToolbarTheme();
            toolbarTheme.backgroundColor = config.backgroundColor;
            toolbarTheme.iconColor = config.iconColor;
            toolbarTheme.titleColor = config.titleColor;
            toolbarTheme.shadowColor = config.shadowColor;
            rootTheme = new RootTheme();
            rootTheme.backgroundColor = new ColorDrawable(config.backgroundColor);
            styleTheme = new StyleTheme();
            styleTheme.textColor = config.textColor;
            styleTheme.accentColor = config.accentColor;
            styleTheme.defnColor = config.textColor;
            styleTheme.exampleColor = config.textColor;
            styleTheme.translationColor = config.textColor;
        }
    }

    public static class ToolbarTheme {
        public int backgroundColor;
        public int iconColor;
        public int titleColor;
        public int shadowColor;
    }

    public static class RootTheme {
        public Drawable backgroundColor;
    }

    public static class StyleTheme {
        public int textColor;
        public int accentColor;
        public int defnColor;
        public int exampleColor;
        public int translationColor;
    }
}
