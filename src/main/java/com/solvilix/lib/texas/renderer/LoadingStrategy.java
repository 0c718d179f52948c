package com.solvilix.lib.texas.renderer;

/**
 * Why a TexasView renders: LOAD for new adapter data, REFRESH for a rebuild of the current data.
 */
public enum LoadingStrategy {
    LOAD,
    REFRESH
}
