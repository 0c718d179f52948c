/*
 * Checks how AppletStatusStore derives Collins availability from applet lists. Before any update
 * the status reads UNUSED and Collins is unavailable. An IN_TRIAL entry makes it available, and a
 * later EXPIRED entry makes it unavailable again.
 */
package app.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solvilix.biz.market.applet.sdk.UserApplet;
import com.solvilix.biz.market.applet.sdk.UserAppletList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppletStatusStoreTest {

    /**
     * Builds a one-entry list with only codeName and status set on the applet.
     */
    private static UserAppletList list(String code, String status) {
        UserApplet applet = new UserApplet();
        applet.codeName = code;
        applet.status = status;
        UserAppletList list = new UserAppletList();
        list.objects = List.of(applet);
        return list;
    }

    @Test
    public void collinsIsAvailableOnlyInUseOrInTrial() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("UNUSED", AppletStatusStore.getCollinsStatus(context));
        assertFalse(AppletStatusStore.isCollinsAvailable(context));

        // Each update replaces the stored status, so the EXPIRED list below overrides this
        // IN_TRIAL one.
        AppletStatusStore.updateAppletStatuses(context, list("collins", "IN_TRIAL"));
        assertTrue(AppletStatusStore.isCollinsAvailable(context));

        AppletStatusStore.updateAppletStatuses(context, list("collins", "EXPIRED"));
        assertFalse(AppletStatusStore.isCollinsAvailable(context));
    }
}
