package com.solvilix.biz.misc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvilix.biz.common.BizActivity;
import com.zalletra.R;

import settingitem.SettingItem;

/**
 * Base of the other-settings screen: a list of rows that starts with "清除缓存", which runs
 * clearCache; a screen adds its own rows with addSettingItem.
 */
public class BaseOtherSettingActivity extends BizActivity {

    private ViewGroup container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_setting);
        container = (ViewGroup) findViewById(R.id.other_setting_container);
        // A screen that returns false from onPreCreate closes at once.
        if (!onPreCreate()) {
            finish();
            return;
        }
        View clearCacheView = LayoutInflater.from(this).inflate(R.layout.settings_item_section, container, false);
        ((TextView) clearCacheView.findViewById(R.id.settings_item_title)).setText(R.string.settings_clear_cache);
        addSettingItem(clearCacheView, new SettingItem.Callback() {
            @Override
            public void onClick() {
                clearCache();
            }
        });
        onPostCreate();
    }

    /**
     * Runs before the rows are added; false closes the screen.
     */
    protected boolean onPreCreate() {
        return true;
    }

    /**
     * Runs once the base rows are added.
     */
    protected void onPostCreate() {
    }

    /**
     * What the "清除缓存" row does; the screen that has caches to clear overrides it.
     */
    protected void clearCache() {
    }

    /**
     * Adds a row below the others; a tap on it runs the callback.
     */
    protected void addSettingItem(View view, SettingItem.Callback callback) {
        container.addView(new SettingItem(view, callback).getView());
    }
}
