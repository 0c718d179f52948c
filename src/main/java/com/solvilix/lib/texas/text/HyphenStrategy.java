package com.solvilix.lib.texas.text;

/**
 * The spelling whose hyphenation rules words follow.
 */
public enum HyphenStrategy {
    UK,
    US
}
