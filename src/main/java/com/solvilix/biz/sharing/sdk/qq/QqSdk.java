package com.solvilix.biz.sharing.sdk.qq;

/**
 * The QQ share channel of a SharingHandler.
 */
public class QqSdk {
}
