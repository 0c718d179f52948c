/*
 * Checks the upload transport that UploadInitializer registers against the in-process API server,
 * and an OkHttpTransport aimed at a port with no listener. A successful send of two chunks must
 * record exactly one upload whose bytes are the chunks joined in order. A connection that fails
 * must come back as a failed UploadResult rather than an exception.
 */
package upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;
import apistub.ServicesRoutes;
import encoding.PayloadEncoder;
import locator.ServiceLocator;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class OkHttpTransportTest {

    @Test
    public void theBootsTransportSendsTheChunksAsOneGzippedBody() {
        ApiServer server = ApiFixture.server();
        // Booting registers the transport in ServiceLocator, and the test then takes it by
        // interface, so it exercises whichever implementation this initializer registers.
        new UploadInitializer().init(RuntimeEnvironment.getApplication());
        UploadTransport<?> transport = ServiceLocator.getInstance().getService(UploadTransport.class);
        int before = ServicesRoutes.uploads(server).size();

        UploadResult result = transport.send(new ArrayList<>(Arrays.asList("hello ".getBytes(), "okhttp".getBytes())));

        assertTrue(result.toString(), result.success);
        assertEquals(200, result.code);
        List<byte[]> uploads = ServicesRoutes.uploads(server);
        // Exactly one upload is recorded for the two chunks.
        assertEquals(before + 1, uploads.size());
        assertEquals("hello okhttp", new String(uploads.get(before)));
    }

    @Test
    public void anUnreachableServerIsAFailedResult() {
        ApiFixture.server();
        // The property is swapped only around the constructor and restored in finally, so the test
        // relies on the transport taking its base URL when it is built. Port 1 on loopback
        // normally has no listener, so the connection is refused.
        String base = System.getProperty("zalletra.api.base");
        OkHttpTransport<Object> transport;
        try {
            System.setProperty("zalletra.api.base", "http://127.0.0.1:1/");
            transport = new OkHttpTransport<>(new PayloadEncoder());
        } finally {
            System.setProperty("zalletra.api.base", base);
        }

        UploadResult result = transport.send(new ArrayList<>(Arrays.asList("x".getBytes())));

        assertFalse(result.success);
        // A send that never reached the server is reported with code -1 and the exception's simple
        // class name.
        assertEquals(-1, result.code);
        assertEquals("ConnectException", result.errorName);
    }
}
