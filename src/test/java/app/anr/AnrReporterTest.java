/*
 * Checks AnrReporter's rules on Robolectric's clock. A caught ANR followed by its trace yields one
 * issue naming the trace file and the given main thread. A second ANR inside the quiet window is
 * dropped, and a trace with no caught ANR before it yields nothing.
 */
package app.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.solvilix.lib.anr.Anr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnrReporterTest {

    @Test
    public void aWrittenTraceSubmitsOneIssuePerWindow() throws Exception {
        BlockingQueue<Anr.Issue> issues = new LinkedBlockingQueue<>();
        Thread main = Thread.currentThread();
        // The reporter submits issues to issues::add, and polling that queue with a timeout lets
        // the test wait for a submission that may arrive asynchronously.
        AnrReporter reporter = new AnrReporter(RuntimeEnvironment.getApplication(), issues::add, main);
        // As on a device, more than the 200 s quiet window has passed since boot.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(201));

        reporter.onAnrCaught();
        reporter.onAnrTraceWritten();
        // poll waits up to 10 s and returns null on timeout, so a missing issue would fail on the
        // next line as a NullPointerException rather than as an assertion.
        Anr.Issue issue = issues.poll(10, TimeUnit.SECONDS);
        assertEquals(Collections.singletonList("/data/anr/traces.txt"), issue.files);
        assertSame(main, issue.thread);
        assertEquals("Application Not Response At Least 10000ms Without Any Reason", issue.error.getMessage());

        reporter.onAnrCaught();
        reporter.onAnrTraceWritten();
        assertNull("a second ANR inside the window is dropped", issues.poll(1, TimeUnit.SECONDS));

        // Moving the clock past the window again rules out the window as the reason the next trace
        // is ignored.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(201));
        reporter.onAnrTraceWritten();
        assertNull("a trace without a caught ANR submits nothing", issues.poll(1, TimeUnit.SECONDS));
    }
}
