package ui;

import android.widget.Toast;

import com.solvilix.base.android.AppContext;

import errors.ErrorParser;

/**
 * Short toasts for code that has no screen at hand: shown with the application context.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /** The failure's message: the server's message when it sent one. */
    public static void showError(Throwable error) {
        show(ErrorParser.getMessage(error));
    }

    /**
     * Whether the failure was already dealt with elsewhere: a session error (HTTP 401 or 427),
     * which the sign-in handlers answer, so callers need not show it.
     */
    public static boolean isHandled(Throwable error) {
        int code = ErrorParser.getStatusCode(error);
        return code == 401 || code == 427;
    }

    public static void show(String message) {
        Toast.makeText(AppContext.get(), message, Toast.LENGTH_SHORT).show();
    }
}
