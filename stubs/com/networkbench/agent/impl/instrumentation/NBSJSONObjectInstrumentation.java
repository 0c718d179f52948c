package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Tingyun (NetworkBench) APM agent: its build plugin routes JSON parsing through
 * here to time it; the stand-in only parses.
 */
public class NBSJSONObjectInstrumentation {

    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
