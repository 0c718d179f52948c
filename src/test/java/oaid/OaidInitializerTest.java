/*
 * Checks that OaidInitializer asks for the OAID only after the privacy prompt is accepted. On a
 * device with no OAID the answer is null, and the value OaidProvider held is cleared.
 */
package oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.solvilix.biz.skeleton.boot.BootLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.OaidProvider;

@RunWith(RobolectricTestRunner.class)
public class OaidInitializerTest {

    @Test
    public void afterThePrivacyAcceptADeviceWithoutOaidAnswersNull() {
        Application app = RuntimeEnvironment.getApplication();
        BootLoader bootLoader = BootLoader.getInstance();
        List<String> answers = new ArrayList<>();
        // A stale value is set first, so the final null check shows that the answer replaced it.
        OaidProvider.setOaid("stale");
        // As CodetimeSkeletonApp registers it: the answer goes on to the boot loader.
        bootLoader.registerModule(new OaidInitializer(oaid -> {
            // String.valueOf turns a null answer into the text null, which the list can record and
            // compare.
            answers.add(String.valueOf(oaid));
            bootLoader.onOaidReady(app, oaid);
        }));

        bootLoader.initModules(app);
        assertEquals("nothing is asked before the accept", List.of(), answers);

        bootLoader.onPrivacyAccepted(app);
        // Exactly one answer, delivered during onPrivacyAccepted itself, since the list is checked
        // with no wait.
        assertEquals(List.of("null"), answers);
        assertNull(OaidProvider.getOaid());
    }
}
