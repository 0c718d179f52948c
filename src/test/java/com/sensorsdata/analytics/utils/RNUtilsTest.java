/*
 * Checks RNUtils.convertToJSONObject on three inputs. A map made by Arguments becomes a JSON
 * object that keeps its string values, while a ReadableMap of another class and null both give
 * null.
 */
package com.sensorsdata.analytics.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RNUtilsTest {

    @Test
    public void convertsABridgeMapAndAnswersNullForOthers() throws Exception {
        WritableMap map = Arguments.createMap();
        map.putString("resultStatus", "6001");
        assertEquals("6001", RNUtils.convertToJSONObject(map).getString("resultStatus"));

        // The method reference gives a ReadableMap that Arguments did not create. This is the kind
        // of map the conversion answers with null.
        ReadableMap notNative = HashMap::new;
        assertNull(RNUtils.convertToJSONObject(notNative));
        assertNull(RNUtils.convertToJSONObject(null));
    }
}
