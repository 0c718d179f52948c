package share;

import android.content.Context;

import com.mob.MobSDK;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of sharing: once the user has accepted the privacy terms the grant is passed to the
 * MobTech sharing SDK. Nothing reads the app's default share title, text and image yet, so they
 * are only logged.
 */
public class ShareInitializer implements BootModule {
    private final String title;
    private final String text;
    private final String imageUrl;

    public ShareInitializer(String title, String text, String imageUrl) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    @Override
    public void init(Context context) {
        Logger.info("ShareInitializer", "default share: " + title + " / " + text + " / " + imageUrl);
    }

    @Override
    public void initWhenPrivacyAccepted(Context context) {
        MobSDK.submitPolicyGrantResult(true);
    }
}
