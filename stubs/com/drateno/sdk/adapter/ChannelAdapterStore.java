/*
 * Stand-in for an app store's channel SDK, for tests and the example only: its login answers
 * token, uid and extra for the user center, it wants that login before a payment, and its
 * payment answers unpaid.
 */
package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.AccountAdapterBase;
import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.stub.StubAccountAdapter;
import com.drateno.stub.StubPayAdapter;

public class ChannelAdapterStore extends ChannelAdapterBase {
    private final AccountAdapterBase accountAdapter = new StubAccountAdapter("Store", false);
    private final PayAdapterBase payAdapter = new StubPayAdapter(true);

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
        return "store-5.2";
    }
}
