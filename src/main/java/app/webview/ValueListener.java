package app.webview;

/**
 * A listener for delivering value of some type <code>T</code>.
 *
 * @param <T> the type of this listener could receive
 */
public interface ValueListener<T> {
    /**
     * CallbackHolder.deliver passes its value straight to this method.
     */
    void onReceiveValue(T value);
}
