/*
 * Reports a logout as an sdk_logout event with empty properties through Yodo1Sensor.track.
 */
package com.drateno.android.sdk.open;

import com.drateno.android.sdk.Yodo1Sensor;

import org.json.JSONObject;

public class Yodo1Analytics {

    /**
     * Ends the analytics session of the player who logged out.
     */
    public static void logout() {
        Yodo1Sensor.track("sdk_logout", new JSONObject());
    }
}
