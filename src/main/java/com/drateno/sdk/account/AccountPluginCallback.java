/*
 * Handed to Yodo1AccountPluginBase.login, which reports the outcome through it.
 */
package com.drateno.sdk.account;

/**
 * A plugin login's answer: state 1 with msg as JSON holding uid, token and extra; 2 a cancel;
 * anything else a failure.
 */
public interface AccountPluginCallback {

    void onResult(int state, int errorCode, String msg);
}
