package douban;

/**
 * The Douban share channel of a SharingHandler.
 */
public class DoubanSdk {
}
