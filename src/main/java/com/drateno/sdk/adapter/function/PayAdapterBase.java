/*
 * An abstract base for a channel's payment adapter. pay is the only required member and reports
 * through its callback. The mode, version and login hooks default to null, null and false, so a
 * channel overrides only what it changes.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;

import com.drateno.android.sdk.helper.ProductData;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;

/**
 * A channel's payment. pay answers status 1 with the order id as params, 2 for a cancel and
 * anything else for a failure.
 */
public abstract class PayAdapterBase {

    public abstract void pay(Activity activity, ProductData productData, String gameExtra, ChannelSDKCallback callback);

    /**
     * Null or "" leaves the SDK's own mode.
     */
    public String getSdkMode(Context context) {
        return null;
    }

    /**
     * Null or "" is sent as version "1".
     */
    public String getChannelVersion(Context context) {
        return null;
    }

    /**
     * True when the channel wants its own login before a payment.
     */
    public boolean needLogin(Activity activity) {
        return false;
    }
}
