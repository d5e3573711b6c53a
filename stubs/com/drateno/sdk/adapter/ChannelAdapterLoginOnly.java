/*
 * Stand-in for a channel SDK that has login but no payment, for tests only: its login answers
 * token, uid and extra for the user center, and it gives no pay adapter.
 */
package com.drateno.sdk.adapter;

import com.drateno.stub.StubAccountAdapter;
import com.drateno.stub.StubChannelAdapter;

public class ChannelAdapterLoginOnly extends StubChannelAdapter {

    public ChannelAdapterLoginOnly() {
        super(new StubAccountAdapter("LoginOnly", false), null, "1.0.0");
    }
}
