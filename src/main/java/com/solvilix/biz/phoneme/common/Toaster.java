package com.solvilix.biz.phoneme.common;

import android.content.Context;
import android.widget.Toast;

import com.solvilix.biz.phoneme.R;

/**
 * The phoneme screens' toasts.
 */
public final class Toaster {

    private Toaster() {
    }

    /** Tells the user that the page's data could not be loaded. */
    public static void showError(Context context) {
        Toast.makeText(context, R.string.phoneme_error_load, Toast.LENGTH_SHORT).show();
    }
}
