/*
 * Holds the SDK's process-wide settings and the current activity in one lazily created instance.
 * Each getter returns the value that was set explicitly, and otherwise falls back to the manifest
 * meta-data read through that activity.
 */
package com.drateno.android.sdk;

import android.app.Activity;

import com.drateno.android.sdk.kit.YSdkUtils;

/**
 * The SDK's settings and the game activity that it currently works with. A value that was never
 * set is read from the game's manifest through that activity.
 */
public class Yodo1Builder {
    private static Yodo1Builder instance;
    private String gameAppkey;
    private String regionCode;
    private Activity activity;

    public static synchronized Yodo1Builder getInstance() {
        if (instance == null) {
            instance = new Yodo1Builder();
        }
        return instance;
    }

    /**
     * With no activity the fallback cannot run, so a null value stays null. Example: gameAppkey
     * null with an activity set gives the manifest's Drateno_GameAppkey.
     */
    private String setting(String value, String key) {
        return value != null || activity == null ? value : YSdkUtils.getMetaData(activity, key);
    }

    public String getGameAppkey() {
        return setting(gameAppkey, "Drateno_GameAppkey");
    }

    public void setGameAppkey(String gameAppkey) {
        this.gameAppkey = gameAppkey;
    }

    public String getRegionCode() {
        return setting(regionCode, "Drateno_RegionCode");
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Has no setter, so it always comes from the manifest and is null while no activity is set.
     */
    public String getChannelCode() {
        return setting(null, "Drateno_ChannelCode");
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
