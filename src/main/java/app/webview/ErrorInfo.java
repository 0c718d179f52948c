/*
 * Engine-neutral load error, with a numeric code and description, passed to
 * onReceivedRequestError.
 */
package app.webview;

public interface ErrorInfo {
    int getErrorCode();

    CharSequence getDescription();
}
