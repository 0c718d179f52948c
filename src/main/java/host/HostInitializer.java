package host;

import android.content.Context;

import com.solvilix.codetime.common.CodetimeApplicationDelegate;

import log.Logger;
import modules.BootModule;

/**
 * Boot module of the hot-load host. Nothing in the app reads a set-up of it, so its start is only
 * logged with the delegate and flavor it was given.
 */
public class HostInitializer implements BootModule {
    private final CodetimeApplicationDelegate hostDelegate;
    private final String flavor;

    public HostInitializer(CodetimeApplicationDelegate hostDelegate, String flavor) {
        this.hostDelegate = hostDelegate;
        this.flavor = flavor;
    }

    @Override
    public void init(Context context) {
        Logger.info("HostInitializer", "init, host " + hostDelegate.getClass().getName() + ", flavor " + flavor);
    }
}
