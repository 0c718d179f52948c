package com.solvilix.biz.common.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads one image URL into an ImageView through Glide, set up step by step and started by start().
 */
public class ImageLoader {

    private final RequestManager requestManager;
    private String url;
    private ImageView view;
    private int placeholder;
    private boolean skipMemoryCache;
    private boolean animate = true;
    private int cornerRadius;

    private ImageLoader(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static ImageLoader with(RequestManager requestManager) {
        return new ImageLoader(requestManager);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader into(ImageView view) {
        this.view = view;
        return this;
    }

    /** Shown while the image loads; 0 shows none. */
    public ImageLoader placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public ImageLoader skipMemoryCache(boolean skip) {
        this.skipMemoryCache = skip;
        return this;
    }

    /** false shows the image at once, without Glide's fade-in. */
    public ImageLoader animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    /** Rounds the image's corners by the radius in pixels; 0 keeps them square. */
    public ImageLoader roundedCorners(int radius) {
        this.cornerRadius = radius;
        return this;
    }

    public void start() {
        RequestBuilder<Drawable> request = requestManager.load(url).skipMemoryCache(skipMemoryCache);
        if (placeholder != 0) {
            request = request.placeholder(placeholder);
        }
        if (!animate) {
            request = request.dontAnimate();
        }
        if (cornerRadius > 0) {
            request = request.transform(new RoundedCorners(cornerRadius));
        }
        request.into(view);
    }
}
