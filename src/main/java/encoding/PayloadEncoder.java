package encoding;

/**
 * The encoding of the app's upload records into chunks. The upload transports hold one; the
 * chunks they are given to send are already encoded.
 */
public class PayloadEncoder {
}
