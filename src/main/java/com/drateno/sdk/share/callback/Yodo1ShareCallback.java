/*
 * A share adapter's report of how a share ended, with a message and the target network.
 */
package com.drateno.sdk.share.callback;

import com.drateno.sdk.share.constants.Yodo1SNSType;

/**
 * A share's result: 1 shared, 2 no client to share with, anything else a failure.
 */
public interface Yodo1ShareCallback {

    void onResult(int code, String msg, Yodo1SNSType snsType);
}
