package weibo;

/**
 * The Weibo share channel of a SharingHandler.
 */
public class WeiboSdk {
}
