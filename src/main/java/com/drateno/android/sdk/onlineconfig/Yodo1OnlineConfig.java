/*
 * Asks the server for the game's online config and caches the data object of its answer. init must
 * run first to store the appkey that getOnlineConfig sends. The request goes through
 * Yodo1HttpManage, and the listener hears a status and message on the main thread.
 */
package com.drateno.android.sdk.onlineconfig;

import android.content.Context;

import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.kit.YCacheUtils;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;

import org.json.JSONObject;

/**
 * Fetches the game's online config and keeps it in YCacheUtils under ONLINE_CONFIG.
 */
public class Yodo1OnlineConfig {
    public static final String ONLINE_CONFIG = "drateno_online_config";
    private static Yodo1OnlineConfig instance;
    /**
     * Null until init runs. A null value is dropped by Yodo1HttpManage.json, so a request made
     * before init carries no game_appkey field.
     */
    private String gameAppkey;

    public static synchronized Yodo1OnlineConfig getInstance() {
        if (instance == null) {
            instance = new Yodo1OnlineConfig();
        }
        return instance;
    }

    public void init(Context context, String gameAppkey) {
        this.gameAppkey = gameAppkey;
    }

    public void getOnlineConfig(Context context, final Yodo1OnlineConfigListener listener) {
        Yodo1HttpManage.getInstance().post("/config/online", new HttpYodo1Listener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject json) {
                // optJSONObject gives null when data is missing or is not an object, and that null
                // is what gets passed to the cache.
                YCacheUtils.getInstance().put(ONLINE_CONFIG, json.optJSONObject("data"));
                // Success.value() is 1 and Failed.value() is 0, which are the two statuses the
                // listener is told about.
                listener.getDataFinish(Yodo1OpsCallback.ResultCode.Success.value(), msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.getDataFinish(Yodo1OpsCallback.ResultCode.Failed.value(), msg);
            }
        }, "game_appkey", gameAppkey);
    }

    /**
     * Forgets the appkey; the next getInstance() needs a new init.
     */
    public void onDestroy() {
        synchronized (Yodo1OnlineConfig.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
