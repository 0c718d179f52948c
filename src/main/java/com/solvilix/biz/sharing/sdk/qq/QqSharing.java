package com.solvilix.biz.sharing.sdk.qq;

/**
 * Shares to QQ for a screen's SharingHost.
 */
public class QqSharing {
}
