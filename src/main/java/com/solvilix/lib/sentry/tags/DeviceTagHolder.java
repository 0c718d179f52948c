package com.solvilix.lib.sentry.tags;

/**
 * The device tags that go with the app's Sentry reports; mHarmonyName is the HarmonyOS name of
 * the system, null on other systems.
 */
public class DeviceTagHolder {
    private String mHarmonyName;

    public String getMHarmonyName() {
        return mHarmonyName;
    }

    public void setMHarmonyName(String harmonyName) {
        mHarmonyName = harmonyName;
    }
}
