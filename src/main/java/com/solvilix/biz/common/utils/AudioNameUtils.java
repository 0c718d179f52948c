package com.solvilix.biz.common.utils;

import com.solvilix.biz.common.constant.AudioType;

import java.util.Locale;

/**
 * Keys of recordings, one per recording and accent, from which cache file names are made.
 */
public final class AudioNameUtils {

    private AudioNameUtils() {
    }

    public static String buildAudioKey(String audioName, AudioType type) {
        return audioName + "_" + type.name().toLowerCase(Locale.ROOT);
    }
}
