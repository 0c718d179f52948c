/*
 * Common contract for the upload transports: send the given byte chunks as one request and report
 * the outcome.
 */
package upload;

import java.util.ArrayList;

public interface UploadTransport<T> {

    UploadResult send(ArrayList<byte[]> payload);
}
