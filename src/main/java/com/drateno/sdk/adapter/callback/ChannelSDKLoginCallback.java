/*
 * Reports the two outcomes of a channel login: onLogin passes on the channel's values, and
 * onFailed passes its error code and message.
 */
package com.drateno.sdk.adapter.callback;

/**
 * A channel login's answer. The three values of onLogin are what the channel hands to the user
 * center, usually token, uid and extra.
 */
public interface ChannelSDKLoginCallback {

    void onLogin(String arg1, String arg2, String arg3);

    void onFailed(int errorCode, String msg);
}
