package com.solvilix.lib.appupdater.api;

/**
 * The app-update server's API; AppUpdateInfo is a new version as it describes it.
 */
public interface AppUpdateApi {

    class AppUpdateInfo {
        public String versionName;
        public String downloadMethod;
        public String packageSize;
        public String releaseNote;
    }
}
