/*
 * A lazily created singleton that keeps one share adapter per channel code, so repeated lookups
 * for a code return the same instance.
 */
package com.drateno.sdk.share;

import com.drateno.sdk.adapter.ChannelAdapterFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the share adapter for a channel code by class name, builds it once and keeps it.
 */
public class Yodo1ShareAdapterFactory {
    private static Yodo1ShareAdapterFactory instance;
    /**
     * Both public methods are synchronized, so concurrent callers share this plain HashMap without
     * racing on creation.
     */
    private final Map<String, ShareAdapterBase> adapters = new HashMap<>();

    public static synchronized Yodo1ShareAdapterFactory getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareAdapterFactory();
        }
        return instance;
    }

    /**
     * Returns null when the game does not bundle a share adapter for the code.
     */
    public synchronized ShareAdapterBase getShareAdapter(String channelCode) {
        // The check uses containsKey rather than a null test, so a null result for a code is
        // cached too and never retried. For code "Store", the class looked up is
        // com.drateno.sdk.share.ShareAdapterStore.
        if (!adapters.containsKey(channelCode)) {
            adapters.put(channelCode, (ShareAdapterBase) ChannelAdapterFactory.create("com.drateno.sdk.share.ShareAdapter" + channelCode));
        }
        return adapters.get(channelCode);
    }
}
