package sentry;

import android.content.Context;

import io.sentry.Sentry;
import log.Logger;
import modules.BootModule;

/**
 * Boot module of Sentry crash and error reporting: starts the client with the project's DSN, the
 * flavor as its environment and the given sample rates. Uncaught exceptions are handed to it by
 * CrashInitializer.
 */
public class SentryInitializer implements BootModule {
    private final String flavor;
    private final String dsn;
    private final double sampleRate;
    private final double tracesSampleRate;

    public SentryInitializer(String flavor, String dsn, double sampleRate, double tracesSampleRate) {
        this.flavor = flavor;
        this.dsn = dsn;
        this.sampleRate = sampleRate;
        this.tracesSampleRate = tracesSampleRate;
    }

    @Override
    public void init(Context context) {
        Sentry.init(options -> {
            options.setDsn(dsn);
            options.setEnvironment(flavor);
            options.setSampleRate(sampleRate);
            options.setTracesSampleRate(tracesSampleRate);
            options.setEnableUncaughtExceptionHandler(false);
        });
        Logger.info("SentryInitializer", "sentry started, environment " + flavor);
    }
}
