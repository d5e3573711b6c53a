/*
 * Sends an activation code, its channel code and the game appkey to the server, and reports the
 * outcome through a Yodo1OpsCallback on the main thread. Success passes on the whole answer;
 * failure rebuilds a small JSON error from what Yodo1HttpManage delivered.
 */
package com.drateno.android.sdk.ops;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks activation codes with the server.
 */
public class Yodo1VerifyHelper {
    private static final String TAG = "[Yodo1VerifyHelper]";
    private static Yodo1VerifyHelper instance;

    public static synchronized Yodo1VerifyHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1VerifyHelper();
        }
        return instance;
    }

    /**
     * Success gets the server's answer as JSON text, with its reward object and comment. Failed
     * gets JSON text with error_code and error, or null when the server did not answer.
     */
    public void VerifyActivationcode(String channelCode, String code, final Yodo1OpsCallback callback) {
        Yodo1HttpManage.getInstance().post("/activation/verify", new HttpYodo1Listener() {
            @Override
            public void onSuccess(int resultCode, String msg, JSONObject json) {
                // json is the full answer object, with its error_code of 0, turned into text.
                callback.onResult(Yodo1OpsCallback.ResultCode.Success, json.toString());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                String answer = null;
                // -1 is deliver's mark for no answer, so it leaves answer null. Any other code
                // builds an error: code 5 with error "used" gives {"error_code":5,"error":"used"}.
                if (errorCode != -1) {
                    try {
                        // The names here are literals and the value is an int, so put has nothing
                        // to reject. If it did throw, answer would stay null.
                        answer = new JSONObject().put("error_code", errorCode).put("error", msg).toString();
                    } catch (JSONException e) {
                        YLog.e(TAG, e);
                    }
                }
                callback.onResult(Yodo1OpsCallback.ResultCode.Failed, answer);
            }
        }, "channel_code", channelCode, "activation_code", code, "game_appkey", Yodo1Builder.getInstance().getGameAppkey());
    }
}
