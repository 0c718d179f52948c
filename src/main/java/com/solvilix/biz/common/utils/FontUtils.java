package com.solvilix.biz.common.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's font assets, made once per asset.
 */
public final class FontUtils {
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private FontUtils() {
    }

    /** The asset's typeface; without that asset in the build, the default bold typeface. */
    public static synchronized Typeface getTypeface(Context context, String asset) {
        Typeface typeface = typefaces.get(asset);
        if (typeface == null) {
            typeface = hasAsset(context, asset)
                    ? Typeface.createFromAsset(context.getAssets(), asset) : Typeface.DEFAULT_BOLD;
            typefaces.put(asset, typeface);
        }
        return typeface;
    }

    /** The asset's typeface; throws when the build has no such asset. */
    public static Typeface createFromAsset(Context context, String asset) {
        return Typeface.createFromAsset(context.getAssets(), asset);
    }

    private static boolean hasAsset(Context context, String asset) {
        try {
            context.getAssets().open(asset).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
