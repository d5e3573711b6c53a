/*
 * Stand-in for an app store's channel SDK, for tests and the example only: its login answers
 * token, uid and extra for the user center, it wants that login before a payment, and its
 * payment answers unpaid.
 */
package com.drateno.sdk.adapter;

import com.drateno.stub.StubAccountAdapter;
import com.drateno.stub.StubChannelAdapter;
import com.drateno.stub.StubPayAdapter;

public class ChannelAdapterStore extends StubChannelAdapter {

    public ChannelAdapterStore() {
        super(new StubAccountAdapter("Store", false), new StubPayAdapter(true), "store-5.2");
    }
}
