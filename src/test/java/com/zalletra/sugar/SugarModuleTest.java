/*
 * Checks the device-identifier methods of SugarModule against values seeded into Robolectric's
 * secure settings and telephony shadows. module() builds a React context from the app's
 * ReactNativeHost and looks the module up. call() turns a method that takes a Promise into the
 * single answer that method hands back.
 */
package com.zalletra.sugar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.zalletra.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class SugarModuleTest {

    private static SugarModule module() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        manager.createReactContextInBackground();
        return manager.getCurrentReactContext().getNativeModule(SugarModule.class);
    }

    /**
     * answers::add serves as the Promise, so whatever the method passes to it lands in the list.
     * Exactly one answer must arrive before accept returns, or the size check fails.
     */
    private static Object call(java.util.function.Consumer<com.facebook.react.bridge.Promise> method) {
        List<Object> answers = new ArrayList<>();
        method.accept(answers::add);
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Test
    public void answersTheDeviceIds() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The ID is written before the module is fetched, so getAndroidId should read back exactly
        // this seeded value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SugarModule sugar = module();

        assertEquals("a1b2c3", call(sugar::getAndroidId));
        // With nothing seeded, the OAID answer is expected to be the empty string, not null.
        assertEquals("", call(sugar::getOAId));
        // The promise-style getMacAddress must give the same answer as the synchronous variant.
        assertEquals(sugar.getMacAddressSync(), call(sugar::getMacAddress));
        // Reflection checks that getMacAddressSync is exported as a blocking synchronous React
        // method. If the annotation were absent, getAnnotation would return null and this line
        // would throw.
        assertEquals(true, SugarModule.class.getMethod("getMacAddressSync")
                .getAnnotation(ReactMethod.class).isBlockingSynchronousMethod());
    }

    @Test
    public void imeisAreAnArrayWithOrWithoutThePhonePermission() {
        SugarModule sugar = module();
        // Without READ_PHONE_STATE, getIMEIs still resolves, with an empty array rather than a
        // rejection.
        assertEquals(new ArrayList<>(), ((ReadableArray) call(sugar::getIMEIs)).toArrayList());

        Context app = RuntimeEnvironment.getApplication();
        // The permission is granted and two slots are given IMEIs, so the answer should list both,
        // slot 0 first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        tm.setPhoneCount(2);
        tm.setImei(0, "860000000000001");
        tm.setImei(1, "860000000000002");
        // module() is fetched again here, and its answer must reflect the shadow state set after
        // the first call.
        assertEquals(Arrays.asList("860000000000001", "860000000000002"),
                ((ReadableArray) call(module()::getIMEIs)).toArrayList());
    }
}
