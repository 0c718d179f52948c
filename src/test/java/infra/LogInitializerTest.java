/*
 * Registers the log initializer with the boot loader under the flavor stable64 and boots it. It
 * then logs one error with an exception and reads back the day's file under files/log, checking
 * for the formatted line and the stack trace.
 */
package infra;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.solvilix.biz.skeleton.boot.BootLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import log.Logger;

@RunWith(RobolectricTestRunner.class)
public class LogInitializerTest {

    @Test
    public void bootSendsLogLinesToTheDaysFileWithTheFlavor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BootLoader.getInstance().registerModule(new LogInitializer("stable64"));
        BootLoader.getInstance().initModules(app);

        Logger.error("Checkout", "payment failed", new IllegalStateException("no card"));

        // The file name is the current date as yyyyMMdd plus .log. Locale.US keeps the digits
        // ASCII whatever the default locale is.
        File day = new File(new File(app.getFilesDir(), "log"),
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        String text = new String(Files.readAllBytes(day.toPath()), StandardCharsets.UTF_8);
        // The file's text is the failure message, so a missing line prints the whole file.
        assertTrue(text, text.contains("E/stable64/Checkout: payment failed"));
        assertTrue("the stack trace follows", text.contains("java.lang.IllegalStateException: no card"));
    }
}
