package com.solvilix.biz.common.utils;

import com.solvilix.biz.common.constant.AudioType;

import java.util.Locale;

/**
 * File names of downloaded word recordings, one per recording and accent.
 */
public final class AudioFileUtils {

    private AudioFileUtils() {
    }

    public static String getFileName(String audioName, AudioType type) {
        return audioName + "_" + type.name().toLowerCase(Locale.ROOT) + ".mp3";
    }
}
