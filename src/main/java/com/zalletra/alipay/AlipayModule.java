/*
 * Gives JavaScript one method, pay, that hands an order string to the Alipay SDK's PayTask. It
 * resolves a promise with the SDK's result map, copied entry by entry into a bridge map.
 */
package com.zalletra.alipay;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

public class AlipayModule extends ReactContextBaseJavaModule {
    public AlipayModule (ReactApplicationContext context){
        super(context);
    }

    @ReactMethod
    public void pay(final String orderInfo, final Promise promise) {

        // payV2 returns only when the payment flow ends, so it runs on a new thread; the bridge
        // call returns at once and the promise is resolved later from that thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The current activity is read when the thread runs, not when pay is called.
                PayTask alipay = new PayTask(getCurrentActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                WritableMap map = Arguments.createMap();
                for (Map.Entry<String, String> entry : result.entrySet()) {
                    // Every key and value from the SDK result is copied as a string, so JavaScript
                    // sees the same keys the SDK returned.
                    map.putString(entry.getKey(), entry.getValue());
                }
                promise.resolve(map);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public String getName() {
        return "Alipay";
    }

}
