/*
 * Sends user-center login requests through Yodo1HttpManage. Each method only names a path and
 * packs its arguments as name and value pairs, and the caller's listener gets the server answer on
 * the main thread. An argument passed as null is left out of the body.
 */
package com.drateno.android.sdk.ops.usercenter;

import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;

/**
 * Logs players in with the user center. A successful answer's "data" holds uid, token,
 * isnewuser, yid and extra.
 */
public class Yodo1OpsUserCenter {
    private static Yodo1OpsUserCenter instance;

    public static synchronized Yodo1OpsUserCenter getInstance() {
        if (instance == null) {
            instance = new Yodo1OpsUserCenter();
        }
        return instance;
    }

    /**
     * Logs in with what a channel's or plugin's own login gave.
     */
    public void userCenterChannelLogin(String token, String uid, String extra, String sdkMode, String sdkVersion,
                                       String gameAppkey, String regionCode, String channelCode, HttpYodo1Listener listener) {
        // Each name is followed by its value. Adding a field means adding both, next to each
        // other; otherwise every later name and value shift out of step.
        Yodo1HttpManage.getInstance().post("/user/channel_login", listener, "token", token, "uid", uid,
                "extra", extra, "sdk_mode", sdkMode, "sdk_version", sdkVersion, "game_appkey", gameAppkey,
                "region_code", regionCode, "channel_code", channelCode);
    }

    /**
     * Logs in as the device, without an account.
     */
    public void userCenterDeviceLogin(String deviceId, String gameAppkey, String regionCode, String publishCode,
                                      HttpYodo1Listener listener) {
        // Sends publish_code and device_id where the channel login sends token, uid, extra and
        // channel_code.
        Yodo1HttpManage.getInstance().post("/user/device_login", listener, "device_id", deviceId,
                "game_appkey", gameAppkey, "region_code", regionCode, "publish_code", publishCode);
    }
}
