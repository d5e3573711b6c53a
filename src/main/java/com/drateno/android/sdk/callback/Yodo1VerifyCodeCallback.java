/*
 * Receives an activation-code check's result code, error code, message, reward object and comment,
 * which ExampleRun prints.
 */
package com.drateno.android.sdk.callback;

import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

import org.json.JSONObject;

public interface Yodo1VerifyCodeCallback {

    void onResult(Yodo1ResultCallback.ResultCode resultCode, int errorCode, String msg, JSONObject reward, String comment);
}
