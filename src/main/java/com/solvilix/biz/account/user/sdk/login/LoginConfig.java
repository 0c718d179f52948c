/*
 * Holds the login screens' settings in final fields, so a config cannot change once built. The
 * Builder's constructor requires the three app names and the key, while colour, banner and layout
 * are optional setters called before build().
 */
package com.solvilix.biz.account.user.sdk.login;

/**
 * How the login screens look and which third-party apps they sign in with.
 */
public class LoginConfig {
    public final String wechatAppName;
    public final String weiboAppKey;
    public final String qqAppName;
    public final String appName;
    /**
     * themeColor, bannerRes and layoutRes stay 0 when their setter is never called; what 0 means
     * is left to the code that reads them.
     */
    public final int themeColor;
    public final int bannerRes;
    public final int layoutRes;

    /**
     * Private, so a config comes only from Builder.build(), which copies each field as it stands
     * at that moment; changing the builder afterwards leaves an already built config unchanged.
     */
    private LoginConfig(Builder b) {
        wechatAppName = b.wechatAppName;
        weiboAppKey = b.weiboAppKey;
        qqAppName = b.qqAppName;
        appName = b.appName;
        themeColor = b.themeColor;
        bannerRes = b.bannerRes;
        layoutRes = b.layoutRes;
    }

    public static class Builder {
        private final String wechatAppName;
        private final String weiboAppKey;
        private final String qqAppName;
        private final String appName;
        private int themeColor;
        private int bannerRes;
        private int layoutRes;

        /**
         * No argument is checked, so a null name or key reaches the config as null.
         */
        public Builder(String wechatAppName, String weiboAppKey, String qqAppName, String appName) {
            this.wechatAppName = wechatAppName;
            this.weiboAppKey = weiboAppKey;
            this.qqAppName = qqAppName;
            this.appName = appName;
        }

        public Builder setThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        public Builder setBannerRes(int bannerRes) {
            this.bannerRes = bannerRes;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(this);
        }
    }
}
