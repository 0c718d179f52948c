package urls;

/**
 * Addresses of the web pages the reading screens open.
 */
public final class ServerUrls {

    private static final String UGC_PROTOCOL_URL = "https://web.reading.example/web/protocol/ugc";

    private ServerUrls() {
    }

    /** The community (notes) protocol page. */
    public static String getUgcProtocolUrl() {
        return UGC_PROTOCOL_URL;
    }
}
