package com.solvilix.biz.conch.parts;

import java.util.List;

/**
 * One section of a conch part: the audio that introduces it.
 */
public class Section {
    public List<String> introAudioUrls;
}
