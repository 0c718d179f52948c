/*
 * Checks that the Alipay native module, taken from a React context built by the app's
 * ReactNativeHost, answers a payment through its callback on a thread other than the test's. The
 * answer must be a map with resultStatus 6001, an empty result and the memo 用户取消.
 */
package com.zalletra.alipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReadableMap;
import com.zalletra.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AlipayModuleTest {

    @Test
    public void payResolvesOnItsOwnThreadWithTheUnpaidAnswer() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactInstanceManager manager = app.getReactNativeHost().getReactInstanceManager();
        manager.createReactContextInBackground();
        // The context is read straight after createReactContextInBackground with no wait, so the
        // test depends on it being available as soon as that call returns.
        AlipayModule alipay = manager.getCurrentReactContext().getNativeModule(AlipayModule.class);

        // Both futures are completed inside the callback, so the test thread can block on them and
        // then compare the callback's thread with its own.
        CompletableFuture<Object> answer = new CompletableFuture<>();
        CompletableFuture<Thread> thread = new CompletableFuture<>();
        alipay.pay("app_id=1&biz_content=x&sign=y", value -> {
            thread.complete(Thread.currentThread());
            answer.complete(value);
        });

        // Waits at most five seconds for the callback, and a timeout fails the test. The value
        // must be a ReadableMap for the cast to succeed.
        HashMap<String, Object> result = ((ReadableMap) answer.get(5, TimeUnit.SECONDS)).toHashMap();
        assertNotSame(Thread.currentThread(), thread.get());
        assertEquals("6001", result.get("resultStatus"));
        assertEquals("", result.get("result"));
        assertEquals("用户取消", result.get("memo"));
    }
}
