package app.webview;

import android.webkit.WebResourceResponse;

import java.io.InputStream;

/**
 * The response a WebClient gives for an intercepted request instead of loading it.
 */
public class WebResponse extends WebResourceResponse {
    public WebResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
