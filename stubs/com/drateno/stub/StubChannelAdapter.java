/*
 * Stand-in for a channel SDK, for tests and the example only: the account and pay stand-ins that
 * the channel's class gives it.
 */
package com.drateno.stub;

import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;

public class StubChannelAdapter extends ChannelAdapterBase {
    private final AccountAdapterBase accountAdapter;
    private final PayAdapterBase payAdapter;
    private final String sdkVersion;

    public StubChannelAdapter(AccountAdapterBase accountAdapter, PayAdapterBase payAdapter, String sdkVersion) {
        this.accountAdapter = accountAdapter;
        this.payAdapter = payAdapter;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public AccountAdapterBase getAccountAdapter() {
        return accountAdapter;
    }

    @Override
    public PayAdapterBase getPayAdapter() {
        return payAdapter;
    }

    @Override
    public String getSDKVersion() {
        return sdkVersion;
    }
}
