/*
 * Implemented by callers of Yodo1HttpManage.post. Its deliver calls one of the two methods per
 * finished request, and none when the listener is null.
 */
package com.drateno.android.sdk.net;

import org.json.JSONObject;

/**
 * A server answer, delivered on the main thread. onSuccess gets the whole answer; onFailure gets
 * the server's error_code and error, or -1 when no answer came.
 */
public interface HttpYodo1Listener {

    void onSuccess(int code, String msg, JSONObject json);

    void onFailure(int code, String msg);
}
