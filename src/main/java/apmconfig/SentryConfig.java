package apmconfig;

/**
 * Sentry's settings: the share of errors and of traces that are sent.
 */
public final class SentryConfig {
    public static final double sampleRate = 1.0;

    private SentryConfig() {
    }
}
