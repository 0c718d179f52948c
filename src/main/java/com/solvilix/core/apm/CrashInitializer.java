package com.solvilix.core.apm;

import android.content.Context;

import io.sentry.Sentry;
import modules.BootModule;

/**
 * Boot module of crash reporting: an uncaught exception is sent to Sentry, which is given up to
 * two seconds to deliver it before the handler in place before hands the crash on.
 */
public class CrashInitializer implements BootModule {
    private static final long FLUSH_TIMEOUT_MILLIS = 2000;

    @Override
    public void init(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Sentry.captureException(e);
                Sentry.flush(FLUSH_TIMEOUT_MILLIS);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }
}
