/*
 * Extends the base screen for other settings with a cache-clearing task and one switch row that
 * reads and writes SwitchSettingPrefs.
 */
package com.solvilix.codetime.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.zalletra.R;
import com.solvilix.biz.misc.activity.BaseOtherSettingActivity;
import com.solvilix.codetime.setting.cleancache.ClearCacheTask;

import prefs.SwitchSettingPrefs;

import settingitem.SettingItem;

public class OtherSettingActivity extends BaseOtherSettingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupCacheSwitch();
    }

    @Override
    protected boolean onPreCreate() {
        return super.onPreCreate();
    }

    @Override
    protected void onPostCreate() {
        super.onPostCreate();
    }

    @Override
    protected void clearCache() {
        new ClearCacheTask(this).execute("");
    }

    private void setupCacheSwitch() {
        // Inflating with a null parent drops the layout attributes on the row's root, so
        // addSettingItem decides how the row is placed.
        final View cacheView = LayoutInflater.from(this).inflate(R.layout.section_with_switch, null);
        final SwitchCompat cacheSwitch = (SwitchCompat) cacheView.findViewById(R.id.switch_view);
        boolean enabled = SwitchSettingPrefs.isEnabled(this);
        cacheSwitch.setChecked(enabled);
        addSettingItem(cacheView, new SettingItem.Callback() {
            @Override
            public void onClick() {
                // Reads the stored value again instead of the switch state, so the preference
                // stays the source of truth. For example, a stored true is written as false and
                // the switch is unchecked.
                boolean enabled = SwitchSettingPrefs.isEnabled(OtherSettingActivity.this);
                SwitchSettingPrefs.setEnabled(OtherSettingActivity.this, !enabled);
                cacheSwitch.setChecked(!enabled);
            }
        });
    }
}
