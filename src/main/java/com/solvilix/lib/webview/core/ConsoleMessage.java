package com.solvilix.lib.webview.core;

/**
 * A JavaScript console message from a web page, independent of the web engine that printed it.
 */
public class ConsoleMessage {

    /** The console levels, named as android.webkit.ConsoleMessage names them. */
    public enum MessageLevel {
        TIP,
        LOG,
        WARNING,
        ERROR,
        DEBUG
    }

    private final MessageLevel level;
    private final String message;
    private final String sourceId;

    public ConsoleMessage(MessageLevel level, String message, String sourceId) {
        this.level = level;
        this.message = message;
        this.sourceId = sourceId;
    }

    public MessageLevel messageLevel() {
        return level;
    }

    public String message() {
        return message;
    }

    /** The URL of the script that printed the message. */
    public String sourceId() {
        return sourceId;
    }
}
