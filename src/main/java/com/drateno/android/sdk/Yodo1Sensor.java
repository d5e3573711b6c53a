/*
 * Posts each event and its properties to /sensor/track with a null listener, so the caller never
 * learns the outcome.
 */
package com.drateno.android.sdk;

import com.drateno.android.sdk.net.Yodo1HttpManage;

import org.json.JSONObject;

/**
 * Sends analytics events to the server. The answer is not awaited.
 */
public class Yodo1Sensor {

    public static void track(String event, JSONObject properties) {
        Yodo1HttpManage.getInstance().post("/sensor/track", null, "event", event, "properties", properties);
    }
}
