package config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.solvilix.core.splash.Destination;
import com.solvilix.core.splash.SplashActivity;
import com.solvilix.core.splash.SplashListener;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import modules.BootModule;

/**
 * The splash screen's settings, registered with BootLoader so that SplashActivity can look them up.
 */
public class SplashConfig implements BootModule {

    private final Function2<Destination, SplashActivity, Intent> onNavigate;
    private final List<SplashListener> listeners;
    private final Function1<Application, Unit> onPrivacyAccepted;
    private final Function1<Activity, Intent> onAbnormalCheck;

    public SplashConfig(Function2<Destination, SplashActivity, Intent> onNavigate,
                        List<SplashListener> listeners,
                        Function1<Application, Unit> onPrivacyAccepted,
                        Function1<Activity, Intent> onAbnormalCheck) {
        this.onNavigate = onNavigate;
        this.listeners = listeners;
        this.onPrivacyAccepted = onPrivacyAccepted;
        this.onAbnormalCheck = onAbnormalCheck;
    }

    @Override
    public void init(Context context) {
        // Nothing to start: the config is only held here until SplashActivity looks it up.
    }

    /** The screen to open after the splash for the given destination. */
    public Intent navigate(Destination destination, SplashActivity activity) {
        return onNavigate.invoke(destination, activity);
    }

    public List<SplashListener> getListeners() {
        return listeners;
    }

    public void notifyPrivacyAccepted(Application application) {
        onPrivacyAccepted.invoke(application);
    }

    /** The screen to open instead of the splash after abnormal starts; null for a normal start. */
    @Nullable
    public Intent checkAbnormalStart(Activity activity) {
        return onAbnormalCheck.invoke(activity);
    }
}
