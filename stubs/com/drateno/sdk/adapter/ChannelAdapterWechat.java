/*
 * Stand-in for the Wechat payment SDK, for tests and the example only: it answers unpaid unless a
 * test's own call sets StubPayAdapter.paid.
 */
package com.drateno.sdk.adapter;

import com.drateno.stub.StubChannelAdapter;
import com.drateno.stub.StubPayAdapter;

public class ChannelAdapterWechat extends StubChannelAdapter {

    public ChannelAdapterWechat() {
        super(null, new StubPayAdapter(false), "1.0.0");
    }
}
