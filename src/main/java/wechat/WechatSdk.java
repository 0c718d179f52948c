package wechat;

/**
 * The WeChat share channel of a SharingHandler.
 */
public class WechatSdk {
}
