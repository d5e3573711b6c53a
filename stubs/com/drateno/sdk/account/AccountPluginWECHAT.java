/*
 * Stand-in for the WeChat login SDK, for tests and the example only: it answers from the extra it
 * is given, and notes the lifecycle calls that reach it.
 */
package com.drateno.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountPluginWECHAT extends Yodo1AccountPluginBase {
    public static final List<String> lifecycle = new CopyOnWriteArrayList<>();
    /**
     * Set by a test: whether WeChat login is offered, and the state the next login answers.
     */
    public static boolean supported = true;
    public static int nextFailure;

    @Override
    public boolean hasSupport() {
        return supported;
    }

    @Override
    public void login(Activity activity, boolean isChange, String extra, AccountPluginCallback callback) {
        if (nextFailure != 0) {
            int state = nextFailure;
            nextFailure = 0;
            callback.onResult(state, state, "");
            return;
        }
        try {
            String uid = "wx-" + (TextUtils.isEmpty(extra) ? "player" : extra);
            callback.onResult(1, 0, new JSONObject().put("uid", uid).put("token", UUID.randomUUID().toString())
                    .put("extra", extra).toString());
        } catch (JSONException e) {
            callback.onResult(0, -1, e.getMessage());
        }
    }

    @Override
    public void onApplicationCreate(Application application) {
        lifecycle.add("onApplicationCreate");
    }

    @Override
    public void onActivityCreate(Activity activity) {
        lifecycle.add("onActivityCreate");
    }
}
