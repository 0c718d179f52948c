/*
 * Drives the Tingyun React Native bridge module and checks what it forwards to NBSAppAgent, using
 * the agent's record list as a log of calls. Each test notes the record count first and compares
 * only the entries added after it, through since. Records left by app start-up or by other tests
 * therefore do not affect the result. The first test takes the module from a React context built
 * by the application's host. The second calls the static native-start entry directly, with no
 * React context.
 */
package com.calvevo.app;

import static org.junit.Assert.assertEquals;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.networkbench.agent.impl.NBSAppAgent;
import com.zalletra.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class RNReactNativeTingyunappModuleTest {

    /**
     * Returns the records appended after the given index. For example, with 3 records before and 8
     * now, it yields entries 3 through 7 in order.
     */
    private static List<String> since(int before) {
        List<String> all = NBSAppAgent.getRecords();
        return all.subList(before, all.size());
    }

    @Test
    public void bridgeCallsReachTheAgent() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        // The context is built first so that getCurrentReactContext can hand out the registered
        // native module below.
        manager.createReactContextInBackground();
        RNReactNativeTingyunappModule tingyun =
                manager.getCurrentReactContext().getNativeModule(RNReactNativeTingyunappModule.class);
        int before = NBSAppAgent.getRecords().size();

        tingyun.startWithOptions("key1", "collector.example", true, false, 2);
        tingyun.setCustomerData("plan", "gold");
        WritableMap reserve = Arguments.createMap();
        reserve.putString("page", "home");
        tingyun.trackEvent("open", "tag", reserve);
        tingyun.reportCrash("Crash", "boom", "at x");
        tingyun.leaveBreadcrumb("b1");

        // The expected lines show how the bridge maps its calls. setCustomerData is recorded as
        // crashMessage, and reportCrash becomes an error entry with code 2 and a null third field.
        assertEquals(Arrays.asList(
                "start key=key1 host=collector.example http=true location=false option=2",
                "crashMessage plan=gold",
                "event open tag {page=home}",
                "error 2 boom null at x",
                "breadcrumb b1"), since(before));
    }

    @Test
    public void startInNativeStartsWithoutLocationOrOption() {
        int before = NBSAppAgent.getRecords().size();
        RNReactNativeTingyunappModule.startInNative("key2", "host2", false, RuntimeEnvironment.getApplication());
        // startInNative takes no location or option argument, so the record shows location=false
        // and option=0.
        assertEquals(Arrays.asList("start key=key2 host=host2 http=false location=false option=0"), since(before));
    }
}
