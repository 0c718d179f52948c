package linkedin;

/**
 * The LinkedIn share channel of a SharingHandler.
 */
public class LinkedinSdk {
}
