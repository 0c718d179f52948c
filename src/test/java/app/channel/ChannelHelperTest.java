/*
 * Checks that an app package with no channel written into it resolves to the default channel name,
 * and that this default does not count as the Google channel.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {

    @Test
    public void anApkWithoutAChannelIsTheSolvilixChannel() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("solvilix-channel", ChannelHelper.getChannel(app));
        assertFalse(ChannelHelper.isGoogleChannel(app));
    }
}
