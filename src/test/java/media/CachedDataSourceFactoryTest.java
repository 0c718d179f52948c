/*
 * Checks that a DataSource from CachedDataSourceFactory opens a file served by the API server and
 * reads it fully in 4096-byte chunks. The length returned by open and the bytes read must both
 * match the served file.
 */
package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import apistub.ApiServer;
import apistub.ServicesRoutes;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class CachedDataSourceFactoryTest {

    @Test
    public void itsSourcesReadTheMediaFile() throws Exception {
        ApiServer server = ApiFixture.server();
        CachedDataSourceFactory factory = new CachedDataSourceFactory(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()), true);

        DataSource source = factory.createDataSource();
        long length = source.open(new DataSpec(Uri.parse(server.baseUrl() + "files/downloads/sample.bin")));
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of input. A chunk may be shorter than the buffer, so only n
        // bytes are copied each time.
        while ((n = source.read(buffer, 0, buffer.length)) != -1) {
            read.write(buffer, 0, n);
        }
        source.close();

        // With no length set on the DataSpec, open reports the whole file. 65536 bytes is sixteen
        // full 4096-byte buffers.
        assertEquals(65536, length);
        assertArrayEquals(ServicesRoutes.fileBytes(server, "downloads/sample.bin"), read.toByteArray());
    }
}
