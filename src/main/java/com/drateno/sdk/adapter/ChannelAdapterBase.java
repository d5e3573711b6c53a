/*
 * Base for the channel adapters that ChannelAdapterFactory builds by reflection. Subclasses
 * override the two getters to offer accounts or payment, and must report their SDK version.
 */
package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;

/**
 * One channel SDK, bundled by the game as com.drateno.sdk.adapter.ChannelAdapter&lt;code&gt;. A
 * channel without accounts or payment leaves that adapter null.
 */
public abstract class ChannelAdapterBase implements ILifecycle {

    public AccountAdapterBase getAccountAdapter() {
        return null;
    }

    public PayAdapterBase getPayAdapter() {
        return null;
    }

    public abstract String getSDKVersion();
}
