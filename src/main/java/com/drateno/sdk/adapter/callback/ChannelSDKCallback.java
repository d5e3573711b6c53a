/*
 * Uses the same status numbers as Yodo1ResultCallback.ResultCode: Success 1 and Cancel 2.
 */
package com.drateno.sdk.adapter.callback;

/**
 * A channel SDK's answer: status 1 is success, 2 a cancel, anything else a failure.
 */
public interface ChannelSDKCallback {

    void onResult(int status, int errorCode, String params);
}
