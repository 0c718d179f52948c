package report;

import java.util.Collections;
import java.util.Map;

import io.sentry.Sentry;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.protocol.Message;
import log.Logger;

/**
 * Reports a caught error that the app goes on from: to the log and to crash reporting (Sentry).
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(Throwable t, String message) {
        Logger.error("ErrorReporter", message, t);
        Sentry.captureException(t);
    }

    /**
     * Reports a failure that is no exception: its title with extra data and tags, to the log and
     * to Sentry, where events of one fingerprint are grouped.
     */
    public static void report(String title, Map<String, Object> extras, Map<String, String> tags, String fingerprint) {
        Logger.info("ErrorReporter", title + " tags " + tags + " extras " + extras);
        Message message = new Message();
        message.setMessage(title);
        SentryEvent event = new SentryEvent();
        event.setMessage(message);
        event.setLevel(SentryLevel.ERROR);
        for (Map.Entry<String, Object> extra : extras.entrySet()) {
            event.setExtra(extra.getKey(), extra.getValue());
        }
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            event.setTag(tag.getKey(), tag.getValue());
        }
        event.setFingerprints(Collections.singletonList(fingerprint));
        Sentry.captureEvent(event);
    }
}
