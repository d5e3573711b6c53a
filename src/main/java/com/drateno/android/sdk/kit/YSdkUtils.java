/*
 * Reads SDK settings from the application's manifest meta-data by key and returns them as strings;
 * it also supplies fixed version and mode values. Each call queries PackageManager again, and
 * nothing is cached.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK settings, which the game puts as meta-data in its manifest's application tag:
 * Drateno_ChannelCode, Drateno_PublishCode, Drateno_GameAppkey, Drateno_RegionCode and
 * Drateno_ServerUrl.
 */
public class YSdkUtils {
    private static final String TAG = "[YSdkUtils]";
    private static final String SDK_VERSION = "1.0.0";
    private static final String SDK_MODE = "offline";

    /**
     * Returns the setting as text, or null when the manifest does not hold it.
     */
    public static String getMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // aapt stores numeric values as numbers, so the value is read as an object.
            Object value = metaData == null ? null : metaData.get(key);
            // Example: a meta-data value written as 123 comes back as the string "123"; a missing
            // key, or an app with no meta-data, gives null.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            YLog.e(TAG, e);
            return null;
        }
    }

    public static String getChannelCode(Context context) {
        return getMetaData(context, "Drateno_ChannelCode");
    }

    public static String getPublishCode(Context context) {
        return getMetaData(context, "Drateno_PublishCode");
    }

    /**
     * The version name of this SDK.
     */
    public static String getSdkVersion(Context context) {
        // The context is not used; the answer is always SDK_VERSION.
        return SDK_VERSION;
    }

    /**
     * The mode sent to the user center when the channel gives none.
     */
    public static String getSdkMode() {
        return SDK_MODE;
    }
}
