package platforms;

/**
 * Sets of share channels (ids as ShareChannelHelper names them) offered together.
 */
public class SharePlatforms {
    public static final int WECHAT = 1;
    public static final int MOMENTS = 2;
    public static final int WEIBO = 3;
    public static final int COPY_LINK = 4;

    /** WeChat, Moments and Weibo. */
    public static final SharePlatforms DEFAULT = new SharePlatforms(WECHAT, MOMENTS, WEIBO);

    private final int[] platforms;

    private SharePlatforms(int... platforms) {
        this.platforms = platforms;
    }

    public int[] all() {
        return platforms.clone();
    }
}
