/*
 * Called once per getOnlineConfig, on the main thread, after the request ends.
 */
package com.drateno.android.sdk.onlineconfig;

/**
 * status is 1 when the config came, 0 when not; message says why.
 */
public interface Yodo1OnlineConfigListener {

    void getDataFinish(int status, String message);
}
