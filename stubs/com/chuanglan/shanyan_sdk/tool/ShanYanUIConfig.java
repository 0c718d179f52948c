package com.chuanglan.shanyan_sdk.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ShanYan (Chuanglan) one-click login SDK's page look (not served by the
 * registry): what the login page shows, and the app's own views put on it.
 */
public class ShanYanUIConfig {
    private final Builder builder;

    private ShanYanUIConfig(Builder builder) {
        this.builder = builder;
    }

    /** The app's views on the page; a test clicks them as a user would. */
    public List<View> getCustomViews() {
        return new ArrayList<>(builder.customViews);
    }

    public static class Builder {
        private final List<View> customViews = new ArrayList<>();
        private Drawable authBackground;
        private Drawable logBtnImage;
        private Drawable navReturnImage;
        private Drawable checkedImage;
        private Drawable uncheckedImage;
        private boolean navReturnHidden;
        private int privacyBaseColor;
        private int privacyLinkColor;
        private String logBtnText;
        private String[] privacyText;

        public Builder setAuthBGImgPath(Drawable drawable) {
            authBackground = drawable;
            return this;
        }

        public Builder setLogBtnImgPath(Drawable drawable) {
            logBtnImage = drawable;
            return this;
        }

        public Builder setLogBtnText(String text) {
            logBtnText = text;
            return this;
        }

        public Builder setNavReturnImgPath(Drawable drawable) {
            navReturnImage = drawable;
            return this;
        }

        public Builder setNavReturnImgHidden(boolean hidden) {
            navReturnHidden = hidden;
            return this;
        }

        public Builder setCheckedImgPath(Drawable drawable) {
            checkedImage = drawable;
            return this;
        }

        public Builder setUncheckedImgPath(Drawable drawable) {
            uncheckedImage = drawable;
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            privacyBaseColor = baseColor;
            privacyLinkColor = linkColor;
            return this;
        }

        /** The five pieces that frame the carrier's and the app's agreements in the privacy line. */
        public Builder setPrivacyText(String s1, String s2, String s3, String s4, String s5) {
            privacyText = new String[]{s1, s2, s3, s4, s5};
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, boolean type, ShanYanCustomInterface listener) {
            customViews.add(view);
            return this;
        }

        public ShanYanUIConfig build() {
            return new ShanYanUIConfig(this);
        }
    }
}
