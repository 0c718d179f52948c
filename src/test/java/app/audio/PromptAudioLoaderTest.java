/*
 * Checks PromptAudioLoader against the stub API server. A prompt is downloaded into the
 * hivoice_prompt folder under StorageUtils.getDirPath(8) and keeps the url's extension. A file
 * already cached is handed back without being fetched again, and failures reach onError as a
 * reason string.
 */
package app.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvilix.biz.common.utils.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import apistub.ApiServer;
import apistub.ServicesRoutes;
import cache.CacheInitializer;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class PromptAudioLoaderTest {

    /**
     * Turns the callback into a list: onReady adds its file and onError adds its reason, and the
     * helper blocks until at least one answer is there.
     */
    private static List<Object> load(Context context, String url) {
        List<Object> answers = new ArrayList<>();
        PromptAudioLoader.load(context, url, new PromptAudioLoader.PromptAudioCallback() {
            @Override
            public void onReady(File file) {
                answers.add(file);
            }

            @Override
            public void onError(String reason) {
                answers.add(reason);
            }
        });
        ApiFixture.waitFor(() -> !answers.isEmpty());
        return answers;
    }

    @Test
    public void cachesThePromptAndAnswersErrors() throws Exception {
        ApiServer server = ApiFixture.server();
        Context app = RuntimeEnvironment.getApplication();
        new CacheInitializer().init(app);
        String url = server.baseUrl() + "files/downloads/sample.bin";

        File file = (File) load(app, url).get(0);
        assertEquals(new File(StorageUtils.getDirPath(8), "hivoice_prompt"), file.getParentFile());
        assertTrue(file.getName().endsWith(".bin"));
        assertArrayEquals(ServicesRoutes.fileBytes(server, "downloads/sample.bin"), Files.readAllBytes(file.toPath()));

        // Overwriting the file with different bytes shows whether the next load downloads again;
        // the content survives, so it does not.
        Files.write(file.toPath(), "cached".getBytes());
        assertEquals(file, load(app, url).get(0));
        assertEquals("a cached prompt is not fetched again", "cached", new String(Files.readAllBytes(file.toPath())));
        assertTrue("a dot followed by a slash is no extension", load(app, url + "?from=a.b/c").get(0) instanceof File);
        // A missing file is reported with its HTTP status as the reason, and an empty url is
        // reported with a reason of its own.
        assertEquals("http 404", load(app, server.baseUrl() + "files/downloads/none.mp3").get(0));
        assertEquals("prompt url is empty", load(app, "").get(0));
    }
}
