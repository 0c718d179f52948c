package wechat;

/**
 * Shares to WeChat (chats and Moments) for a screen's SharingHost.
 */
public class WechatSharing {
}
