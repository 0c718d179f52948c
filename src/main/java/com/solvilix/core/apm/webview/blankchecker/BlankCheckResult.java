package com.solvilix.core.apm.webview.blankchecker;

/**
 * A web page that finished loading blank, with what went wrong on it before: the last load error,
 * the last console error and the render process's message (null when none of each).
 */
public class BlankCheckResult {
    private final String url;
    private final String errorMsg;
    private final String consoleMsg;
    private final String renderProcessMsg;

    BlankCheckResult(String url, String errorMsg, String consoleMsg, String renderProcessMsg) {
        this.url = url;
        this.errorMsg = errorMsg;
        this.consoleMsg = consoleMsg;
        this.renderProcessMsg = renderProcessMsg;
    }

    public String getUrl() {
        return url;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getConsoleMsg() {
        return consoleMsg;
    }

    public String getRenderProcessMsg() {
        return renderProcessMsg;
    }
}
