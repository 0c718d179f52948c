package com.solvilix.biz.reading.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import java.util.List;

/**
 * The reading screens' image loader: a Glide request for a URL or a drawable resource, shaped
 * step by step and put into an ImageView.
 */
public class ImageLoader {

    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public Request load(String url) {
        return new Request(Glide.with(context).load(url));
    }

    /**
     * The image as a drawable, loaded on the calling thread, which must not be the main one; with
     * cacheOnly nothing is downloaded. Null when it cannot be had within a few seconds.
     */
    public Drawable load(String url, boolean cacheOnly) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            return Glide.with(context).load(url).onlyRetrieveFromCache(cacheOnly).submit()
                    .get(5, java.util.concurrent.TimeUnit.SECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /** The first of the image's addresses; none loads nothing. */
    public Request load(List<String> urls) {
        return load(urls == null || urls.isEmpty() ? null : urls.get(0));
    }

    public Request loadResource(int resId) {
        return new Request(Glide.with(context).load(resId));
    }

    /** One image request: shaped by its calls, started by into(). */
    public static class Request {
        private RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        /** Rounds the corners by the radius in pixels. */
        public Request radius(int radius) {
            builder = builder.transform(new RoundedCorners(radius));
            return this;
        }

        /** Shown while the image loads and when it fails. */
        public Request placeholder(int resId) {
            builder = builder.placeholder(resId).error(resId);
            return this;
        }

        public Request circleCrop() {
            builder = builder.circleCrop();
            return this;
        }

        public void into(ImageView view) {
            builder.into(view);
        }
    }
}
