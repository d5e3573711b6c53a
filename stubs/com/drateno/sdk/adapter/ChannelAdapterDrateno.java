/*
 * Stand-in for the game's own "Drateno" channel SDK, for tests and the example only: its login
 * answers in the user center's shape, its payment answers unpaid, and it notes the lifecycle
 * calls that reach it.
 */
package com.drateno.sdk.adapter;

import android.app.Activity;
import android.app.Application;

import com.drateno.stub.StubAccountAdapter;
import com.drateno.stub.StubChannelAdapter;
import com.drateno.stub.StubPayAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChannelAdapterDrateno extends StubChannelAdapter {
    public static final List<String> lifecycle = new CopyOnWriteArrayList<>();

    public ChannelAdapterDrateno() {
        super(new StubAccountAdapter("Drateno", true), new StubPayAdapter(false), "1.0.0");
    }

    @Override
    public void onApplicationCreate(Application application) {
        lifecycle.add("onApplicationCreate");
    }

    @Override
    public void onActivityCreate(Activity activity) {
        lifecycle.add("onActivityCreate");
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        lifecycle.add("onActivityBackPressed");
    }
}
