package com.solvilix.biz.skeleton.splash.sm.reinstall;

/**
 * The answer of the safe-mode patch check: where to download the package to reinstall and its MD5
 * (both null when there is no package for this app version).
 */
public class ApkInfo {
    public String downloadUrl;
    public String md5;
}
