/*
 * Gives the device an id. It uses ANDROID_ID when the system has one, and otherwise a random UUID
 * that is made once and kept in the SDK preferences, so later calls return the same value.
 */
package com.drateno.android.sdk.open;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.drateno.android.sdk.kit.YSharedPreferences;

import java.util.UUID;

public class Yodo1GameUtils {
    private static final String KEY_DEVICE_ID = "drateno_device_id";

    /**
     * The device's ANDROID_ID, or else a random id kept in the preferences.
     */
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(deviceId)) {
            // YSharedPreferences returns an empty string for a missing key, and isEmpty treats
            // that the same as null.
            deviceId = YSharedPreferences.getString(context, KEY_DEVICE_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
                YSharedPreferences.put(context, KEY_DEVICE_ID, deviceId);
            }
        }
        return deviceId;
    }
}
