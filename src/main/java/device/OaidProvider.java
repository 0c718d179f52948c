package device;

/**
 * The device's OAID once OaidInitializer has asked for it; null before that or when the device
 * has none.
 */
public class OaidProvider {
    private static volatile String oaid;

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String value) {
        oaid = value;
    }
}
