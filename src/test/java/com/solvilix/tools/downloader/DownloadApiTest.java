/*
 * Runs downloads end to end against the local API stub server. DownloadApi.submitTask and
 * cancelTask send commands to DownloadService, and runNext delivers each command to the service in
 * order, as the system would. Heard records each callback as a short line and releases its latches
 * on the first progress and on whichever ending callback arrives, so tests can wait for the worker
 * threads. The tests cover trying URLs in order with retries, cancelling a running or a queued
 * task, keeping an existing file unless forced, and a wifi-only task.
 */
package com.solvilix.tools.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import apistub.ApiServer;
import apistub.ServicesRoutes;
import callback.DownloadCallback;
import download.DownloadInitializer;
import testing.ApiFixture;

@RunWith(RobolectricTestRunner.class)
public class DownloadApiTest {
    private ApiServer server;
    private Application app;

    @Before
    public void setUp() {
        // ApiFixture supplies the stub server whose baseUrl the url helper builds on, and the
        // downloader is initialised before any task is submitted.
        server = ApiFixture.server();
        app = RuntimeEnvironment.getApplication();
        new DownloadInitializer().init(app);
    }

    /** What the caller hears, in order. */
    static class Heard implements DownloadCallback {
        /**
         * Callbacks can arrive on threads other than the test's, so the list is synchronized and
         * the latches carry the hand-off.
         */
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        /**
         * ended is released by success, failure, cancel or exists, the four callbacks that end a
         * task.
         */
        final CountDownLatch ended = new CountDownLatch(1);
        /**
         * progressed opens on the first progress report, which tests use to know a download is
         * under way before they cancel it.
         */
        final CountDownLatch progressed = new CountDownLatch(1);

        public void onCheckResult(DownloadTask t, boolean ok, long length, String lastModified) {
            events.add("check " + ok + " " + length + " " + lastModified);
        }

        public void onDownloadStart(DownloadTask t, String url) {
            // Only the last path segment is kept, so a URL ending in files/downloads/sample.bin is
            // recorded as "download sample.bin".
            events.add("download " + url.substring(url.lastIndexOf('/') + 1));
        }

        public void onDownloadError(DownloadTask t, String url, Throwable e) {
            events.add("error " + url.substring(url.lastIndexOf('/') + 1));
        }

        public void onProgress(DownloadTask t, long done, long total) {
            progressed.countDown();
        }

        public void onSuccess(DownloadTask t) {
            events.add("success");
            ended.countDown();
        }

        public void onFailure(DownloadTask t, Throwable e) {
            // A DownloadException is recorded by its error code, and any other throwable by its
            // string form.
            events.add("failure " + (e instanceof DownloadException ? ((DownloadException) e).getErrorCode() : e));
            ended.countDown();
        }

        public void onCanceled(DownloadTask t) {
            events.add("canceled");
            ended.countDown();
        }

        public void onExists(DownloadTask t) {
            events.add("exists");
            ended.countDown();
        }

        void awaitEnd() throws InterruptedException {
            // Waits up to 20 seconds and fails with the events heard so far as the message.
            assertTrue(events.toString(), ended.await(20, TimeUnit.SECONDS));
        }
    }

    /** Runs the next command that the app sent to the download service, as the system would. */
    private ServiceController<DownloadService> runNext(ServiceController<DownloadService> service, int startId) {
        // Each submit or cancel queues one start intent, and each runNext must consume exactly one
        // of them in order, or a later call would deliver an earlier command.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), intent.getComponent().getClassName());
        // The first command creates the service; later ones reuse the same instance with the new
        // intent, as a running service would receive them.
        if (service == null) {
            service = Robolectric.buildService(DownloadService.class, intent).create();
        } else {
            service.withIntent(intent);
        }
        // startId rises by one per command, matching the order in which the system would number
        // them.
        return service.startCommand(0, startId);
    }

    private String url(String file) {
        return server.baseUrl() + "files/downloads/" + file;
    }

    @Test
    public void downloadsThroughTheUrlsInOrderWithRetries() throws Exception {
        File out = new File(app.getCacheDir(), "dl/sample.bin");
        // missing.bin is listed first, so the task must fail on it before falling back to
        // sample.bin.
        DownloadTask task = new DownloadTask.Builder().setPath(out.getPath())
                .setUrls(Arrays.asList(url("missing.bin"), url("sample.bin"))).build();
        Heard heard = new Heard();

        String uid = DownloadApi.submitTask(app, task, "test", heard);
        assertFalse(uid.isEmpty());
        runNext(null, 1);
        heard.awaitEnd();

        // The first event is skipped; after it come one start and two errors for missing.bin, then
        // the start and the success for sample.bin.
        assertEquals(Arrays.asList("download missing.bin", "error missing.bin", "error missing.bin",
                "download sample.bin", "success"), heard.events.subList(1, heard.events.size()));
        // The saved file must match the bytes the stub serves for sample.bin.
        assertArrayEquals(ServicesRoutes.fileBytes(server, "downloads/sample.bin"), Files.readAllBytes(out.toPath()));
        // The thread that looked for a next batch is let go.
        ApiFixture.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("RxNewThreadScheduler")));
    }

    @Test
    public void aCancelledDownloadEndsCancelled() throws Exception {
        File out = new File(app.getCacheDir(), "dl/slow.bin");
        DownloadTask task = new DownloadTask.Builder().setPath(out.getPath())
                .setUrls(Collections.singletonList(url("slow.bin"))).build();
        Heard heard = new Heard();
        String uid = DownloadApi.submitTask(app, task, "test", heard);
        ServiceController<DownloadService> service = runNext(null, 1);
        // Waiting for progress makes the cancel arrive while slow.bin is still downloading.
        assertTrue(heard.progressed.await(10, TimeUnit.SECONDS));

        DownloadApi.cancelTask(app, uid, "test");
        // The cancel is a second command and must reach the same service instance.
        runNext(service, 2);
        heard.awaitEnd();

        assertEquals("canceled", heard.events.get(heard.events.size() - 1));
        // A cancelled download leaves no file at the target path.
        assertFalse(out.exists());
    }

    @Test
    public void aTaskCancelledWhileQueuedBehindABatchEndsCancelled() throws Exception {
        Heard first = new Heard();
        String running = DownloadApi.submitTask(app, new DownloadTask.Builder()
                .setPath(new File(app.getCacheDir(), "dl/first.bin").getPath())
                .setUrls(Collections.singletonList(url("slow.bin"))).build(), "queue", first);
        ServiceController<DownloadService> service = runNext(null, 1);
        assertTrue(first.progressed.await(10, TimeUnit.SECONDS));
        Heard queued = new Heard();
        File out = new File(app.getCacheDir(), "dl/queued.bin");
        // Both tasks share the queue group, and this one is submitted while the first is still
        // running, so it waits behind it.
        String waiting = DownloadApi.submitTask(app, new DownloadTask.Builder().setPath(out.getPath())
                .setUrls(Collections.singletonList(url("sample.bin"))).build(), "queue", queued);
        runNext(service, 2);

        // The waiting task is cancelled first, then the running one, each by its own command.
        DownloadApi.cancelTask(app, waiting, "queue");
        runNext(service, 3);
        DownloadApi.cancelTask(app, running, "queue");
        runNext(service, 4);
        first.awaitEnd();
        queued.awaitEnd();

        // The queued task never started, so cancel is the only callback it hears.
        assertEquals(Collections.singletonList("canceled"), queued.events);
        assertFalse(out.exists());
    }

    @Test
    public void aFileOnDiskIsKeptUnlessForcedAndWifiOnlyFailsOffWifi() throws Exception {
        File out = new File(app.getCacheDir(), "dl/kept.bin");
        // A three-byte file is placed at the target path before any download.
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            o.write(new byte[] {1, 2, 3});
        }
        Heard kept = new Heard();
        DownloadApi.submitTask(app, new DownloadTask.Builder().setPath(out.getPath())
                .setUrls(Collections.singletonList(url("sample.bin"))).build(), "kept", kept);
        ServiceController<DownloadService> service = runNext(null, 1);
        kept.awaitEnd();
        // Without force, the existing file ends the task at once with exists, and its three bytes
        // are left untouched.
        assertEquals(Collections.singletonList("exists"), kept.events);
        assertEquals(3, out.length());

        Heard forced = new Heard();
        DownloadApi.submitTask(app, new DownloadTask.Builder().setPath(out.getPath()).setForce(true)
                .setUrls(Collections.singletonList(url("sample.bin"))).build(), "forced", forced);
        runNext(service, 2);
        forced.awaitEnd();
        // With force set, the task checks the remote file, here 65536 bytes, then downloads it and
        // replaces the local copy.
        assertEquals(Arrays.asList("check true 65536 Wed, 02 Dec 2026 08:00:00 GMT", "download sample.bin",
                "success"), forced.events);
        assertEquals(65536, out.length());

        Heard wifiOnly = new Heard();
        File other = new File(app.getCacheDir(), "dl/wifi.bin");
        DownloadApi.submitTask(app, new DownloadTask.Builder().setPath(other.getPath()).setWifiOnly(true)
                .setUrls(Arrays.asList(url("sample.bin"), url("slow.bin"))).build(), "wifi", wifiOnly);
        runNext(service, 3);
        wifiOnly.awaitEnd();
        // The wifi-only task ends in failure with error code 3, never falls back to slow.bin, and
        // writes no file.
        assertEquals("failure 3", wifiOnly.events.get(wifiOnly.events.size() - 1));
        assertFalse(wifiOnly.events.contains("download slow.bin"));
        assertFalse(other.exists());
    }
}
