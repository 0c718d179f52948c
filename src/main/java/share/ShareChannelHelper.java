package share;

/**
 * Names of the share channels, for analytics: 1 WeChat, 2 Moments, 3 Weibo, 4 copy link, 5 the
 * system's share sheet.
 */
public class ShareChannelHelper {
    public static final ShareChannelHelper INSTANCE = new ShareChannelHelper();

    private ShareChannelHelper() {
    }

    public String channelName(int channel) {
        switch (channel) {
            case 1:
                return "微信";
            case 2:
                return "朋友圈";
            case 3:
                return "微博";
            case 4:
                return "复制链接";
            case 5:
                return "更多";
            default:
                return "未知";
        }
    }
}
