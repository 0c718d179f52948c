package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer's Extractor (ExoPlayer is served only by Google's Maven repository, not
 * here): the type of the media extractors that an ExtractorsFactory builds. The tree only names
 * the type, so it declares none of the real one's methods.
 */
public interface Extractor {
}
