package com.drateno.android.sdk.base;

import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/**
 * A server operation's result. It shares onResult and ResultCode with Yodo1ResultCallback.
 */
public interface Yodo1OpsCallback extends Yodo1ResultCallback {
}
