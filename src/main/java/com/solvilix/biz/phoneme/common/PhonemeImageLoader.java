package com.solvilix.biz.phoneme.common;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the phoneme screens' images from their URLs into image views.
 */
public final class PhonemeImageLoader {

    private PhonemeImageLoader() {
    }

    /** The view keeps what it shows until the image has loaded. */
    public static void load(ImageView view, String url) {
        Glide.with(view).load(url).placeholder(view.getDrawable()).into(view);
    }
}
