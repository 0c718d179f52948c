/*
 * Boots MainApplication under Robolectric and reads the React Native packages its host hands to
 * the ReactInstanceManager. It then creates a React context and resolves native modules from those
 * packages. The package count and the positions checked pin the order of the host's package list,
 * so adding, removing or reordering packages breaks these assertions.
 */
package com.zalletra;

import static org.junit.Assert.assertEquals;

import com.calvevo.app.RNReactNativeTingyunappModule;
import com.calvevo.app.RNReactNativeTingyunappPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zalletra.alipay.AlipayModule;
import com.zalletra.alipay.AlipayPackage;
import com.zalletra.sugar.SugarModule;
import com.zalletra.sugar.SugarPackage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class MainApplicationTest {

    @Test
    public void hostListsThePackagesInOrderAndBuildsTheirModules() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();

        List<String> names = new ArrayList<>();
        for (ReactPackage p : manager.getPackages()) {
            names.add(p.getClass().getSimpleName());
        }
        // There are fifteen packages in all; the main React package comes first and the push
        // package last.
        assertEquals(15, names.size());
        assertEquals("MainReactPackage", names.get(0));
        assertEquals(RNReactNativeTingyunappPackage.class.getSimpleName(), names.get(1));
        assertEquals(AlipayPackage.class.getSimpleName(), names.get(10));
        assertEquals(SugarPackage.class.getSimpleName(), names.get(11));
        assertEquals("JPushPackage", names.get(14));

        // The context must exist before native modules can be looked up, and each module's name is
        // the one JavaScript uses to find it.
        manager.createReactContextInBackground();
        ReactApplicationContext context = manager.getCurrentReactContext();
        assertEquals("Sugar", context.getNativeModule(SugarModule.class).getName());
        assertEquals("Alipay", context.getNativeModule(AlipayModule.class).getName());
        assertEquals("RNReactNativeTingyunapp",
                context.getNativeModule(RNReactNativeTingyunappModule.class).getName());
    }
}
