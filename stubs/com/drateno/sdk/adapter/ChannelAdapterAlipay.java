/*
 * Stand-in for the Alipay payment SDK, for tests and the example only: it answers unpaid unless a
 * test's own call sets StubPayAdapter.paid.
 */
package com.drateno.sdk.adapter;

import com.drateno.sdk.adapter.function.PayAdapterBase;
import com.drateno.stub.StubPayAdapter;

public class ChannelAdapterAlipay extends ChannelAdapterBase {
    private final PayAdapterBase payAdapter = new StubPayAdapter(false);

    @Override
    public PayAdapterBase getPayAdapter() {
        return payAdapter;
    }

    @Override
    public String getSDKVersion() {
        return "1.0.0";
    }
}
