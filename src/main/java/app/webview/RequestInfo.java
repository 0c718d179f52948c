/*
 * Engine-neutral request with its URL, method and headers, passed to WebClient callbacks.
 */
package app.webview;

import android.net.Uri;

import java.util.Map;

public interface RequestInfo {
    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
