package thirdbind;

/**
 * The third-party account screen's authorization helper; the screen holds one and calls nothing on
 * it yet.
 */
public interface ThirdPartyAuthHelper {
}
