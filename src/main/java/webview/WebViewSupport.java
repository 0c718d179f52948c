package webview;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.webkit.WebView;

/**
 * Tells whether this device can show a WebView: it declares the WebView feature and, from Android
 * O on, has a WebView package installed.
 */
public final class WebViewSupport {

    private WebViewSupport() {
    }

    public static boolean isSupported(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_WEBVIEW)) {
            return false;
        }
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || WebView.getCurrentWebViewPackage() != null;
    }
}
