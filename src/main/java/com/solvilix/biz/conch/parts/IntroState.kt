package com.solvilix.biz.conch.parts

/**
 * The part's intro audio: not loaded yet, loaded (a URL, or null when there is none), or failed.
 */
sealed class IntroState {
    object Initial : IntroState()
    data class Loaded(val url: String?) : IntroState()
    data class Error(val t: Throwable) : IntroState()
}
