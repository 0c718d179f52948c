package weibo;

/**
 * Shares to Weibo for a screen's SharingHost.
 */
public class WeiboSharing {
}
