/*
 * newInstance puts the URL into the fragment's arguments. onCreateDialog reads it back, builds a
 * full-screen dialog around a single ImageView and starts loading the picture into it through
 * ImageLoader, over a Glide request bound to this fragment.
 */
package com.solvilix.biz.reading.cview.imagezoom;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.solvilix.biz.common.glide.ImageLoader;

/**
 * A full-screen picture of an article on black; a tap closes it.
 */
public class ImageZoomDialog extends DialogFragment {
    /**
     * Key of the URL in the arguments bundle.
     */
    private static final String ARG_URL = "url";

    public static ImageZoomDialog newInstance(String url) {
        ImageZoomDialog dialog = new ImageZoomDialog();
        Bundle args = new Bundle();
        // Arguments are kept by the fragment when it is recreated, so the URL is not lost.
        args.putString(ARG_URL, url);
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(requireContext());
        // FIT_CENTER keeps the aspect ratio and shows the whole picture inside the screen.
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(v -> dismiss());
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }
        // Null when no arguments were set.
        String url = getArguments() != null ? getArguments().getString(ARG_URL) : null;
        // Glide.with(this) ties the request to this fragment's lifecycle.
        ImageLoader.with(Glide.with(this)).load(url).into(image).start();
        return dialog;
    }
}
