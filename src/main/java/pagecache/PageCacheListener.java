package pagecache;

/**
 * Told when the page cache has been brought up to date.
 */
public interface PageCacheListener {
    void onFinish();
}
