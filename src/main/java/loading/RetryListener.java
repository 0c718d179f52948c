package loading;

/**
 * Called when the user taps retry on a LoadingHelper's failure view.
 */
public interface RetryListener {
    void onRetry();
}
