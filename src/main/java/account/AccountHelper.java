package account;

/**
 * The bind-phone screen's account helper; the screen holds one and calls nothing on it yet.
 */
public interface AccountHelper {
}
