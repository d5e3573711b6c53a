/*
 * Caches account plugins by channel code. On first use, getPlugin builds
 * com.drateno.sdk.account.AccountPlugin plus the code through ChannelAdapterFactory.create, and
 * initAccountPlugin does this for every LoginType up front.
 */
package com.drateno.sdk.account;

import android.app.Application;

import com.drateno.android.sdk.constants.LoginType;
import com.drateno.sdk.adapter.ChannelAdapterFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the account plugin for a login channel code by class name, builds it once and keeps it.
 */
public class AccountPluginFactory {
    private static AccountPluginFactory instance;
    /**
     * Read and written only in the synchronized methods, under this object's lock.
     */
    private final Map<String, Yodo1AccountPluginBase> plugins = new HashMap<>();

    public static synchronized AccountPluginFactory getInstance() {
        if (instance == null) {
            instance = new AccountPluginFactory();
        }
        return instance;
    }

    /**
     * Looks up a plugin for each login type's channel code.
     */
    public void initAccountPlugin(Application application) {
        for (LoginType loginType : LoginType.values()) {
            getPlugin(loginType.getChannelCode());
        }
    }

    /**
     * Every code looked up so far; a code whose plugin is missing maps to null.
     */
    public synchronized Map<String, Yodo1AccountPluginBase> getAllPlugins() {
        // Returns a copy, so callers can iterate over it while other threads call getPlugin.
        return new HashMap<>(plugins);
    }

    public synchronized Yodo1AccountPluginBase getPlugin(String channelCode) {
        // Uses containsKey rather than a null check, so a missing plugin is stored as null and is
        // not looked up again.
        if (!plugins.containsKey(channelCode)) {
            plugins.put(channelCode, (Yodo1AccountPluginBase) ChannelAdapterFactory.create("com.drateno.sdk.account.AccountPlugin" + channelCode));
        }
        return plugins.get(channelCode);
    }
}
