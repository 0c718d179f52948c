package com.solvilix.biz.reading.model.api;

import androidx.annotation.Keep;

import java.util.List;

/**
 * A book's own entry for a special word (a name or a coined word), with its UK and US recordings.
 */
@Keep
public class SpecialWordInfo {

    public String word;

    public List<String> ukAudioUrls;

    public String ukAudioName;

    public List<String> usAudioUrls;

    public String usAudioName;
}
