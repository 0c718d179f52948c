package cn.jiguang.plugins.push;

import android.app.Application;

/**
 * Stand-in for the npm package jpush-react-native's module (its Android code is not served by a
 * Maven registry). The real one watches activities to report opened notifications to JS; with no
 * push service and no JS here there is nothing to watch.
 */
public class JPushModule {

    public static void registerActivityLifecycle(Application application) {
    }
}
