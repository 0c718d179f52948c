/*
 * Checks that HttpUrlConnectionTransport, built on a PayloadEncoder, sends two byte chunks to the
 * in-process API server as one upload. The upload must read back as the chunks joined in order,
 * and the send must report success with code 200.
 */
package upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apistub.ApiServer;
import apistub.ServicesRoutes;
import encoding.PayloadEncoder;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class HttpUrlConnectionTransportTest {

    @Test
    public void sendsTheChunksAsOneGzippedBody() {
        ApiServer server = ApiFixture.server();
        // The count taken before sending is the index this send's upload gets, so uploads the
        // server recorded earlier are skipped.
        int before = ServicesRoutes.uploads(server).size();

        UploadResult result = new HttpUrlConnectionTransport<Object>(new PayloadEncoder())
                .send(new ArrayList<>(Arrays.asList("hello ".getBytes(), "connection".getBytes())));

        assertTrue(result.toString(), result.success);
        assertEquals(200, result.code);
        List<byte[]> uploads = ServicesRoutes.uploads(server);
        assertEquals("hello connection", new String(uploads.get(before)));
    }
}
