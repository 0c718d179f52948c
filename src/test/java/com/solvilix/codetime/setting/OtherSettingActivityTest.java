/*
 * Checks that the second row of the other-settings screen shows the stored switch setting and that
 * clicking it flips both the switch and the stored value. A fresh screen reads the value back, so
 * it persists between visits.
 */
package com.solvilix.codetime.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;

import com.zalletra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.SwitchSettingPrefs;

@RunWith(RobolectricTestRunner.class)
public class OtherSettingActivityTest {

    @Test
    public void theSwitchRowStartsFromAndFlipsItsStoredSetting() {
        Application app = RuntimeEnvironment.getApplication();
        // The stored value is set before the screen is built, because the switch takes its initial
        // state from storage when the row is created.
        SwitchSettingPrefs.setEnabled(app, true);
        OtherSettingActivity screen = Robolectric.buildActivity(OtherSettingActivity.class).setup().get();
        ViewGroup rows = screen.findViewById(R.id.other_setting_container);
        // Row index 1 is the switch row. Row 0 is cache clearing, as the cache test shows.
        SwitchCompat toggle = rows.getChildAt(1).findViewById(R.id.switch_view);
        assertTrue(toggle.isChecked());

        // Clicking the whole row, not the switch itself, is what toggles it.
        rows.getChildAt(1).performClick();
        assertFalse(toggle.isChecked());
        assertFalse(SwitchSettingPrefs.isEnabled(app));

        rows.getChildAt(1).performClick();
        assertTrue(toggle.isChecked());
        assertTrue(SwitchSettingPrefs.isEnabled(app));
        assertTrue("kept for the next visit", ((SwitchCompat) Robolectric.buildActivity(OtherSettingActivity.class)
                .setup().get().<ViewGroup>findViewById(R.id.other_setting_container).getChildAt(1)
                .findViewById(R.id.switch_view)).isChecked());
    }
}
