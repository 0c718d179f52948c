package com.solvilix.biz.common.constant;

/**
 * The accent of a word's recording: British or American.
 */
public enum AudioType {
    UK,
    US
}
