/*
 * Stand-in for the Alipay payment SDK, for tests and the example only: it answers unpaid unless a
 * test's own call sets StubPayAdapter.paid.
 */
package com.drateno.sdk.adapter;

import com.drateno.stub.StubChannelAdapter;
import com.drateno.stub.StubPayAdapter;

public class ChannelAdapterAlipay extends StubChannelAdapter {

    public ChannelAdapterAlipay() {
        super(null, new StubPayAdapter(false), "1.0.0");
    }
}
