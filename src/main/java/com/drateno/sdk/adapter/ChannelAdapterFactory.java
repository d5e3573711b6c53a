/*
 * Caches channel adapters by channel code and builds classes by name. getChannelAdapter appends
 * the code to com.drateno.sdk.adapter.ChannelAdapter and calls create once per code, and
 * AccountPluginFactory uses create the same way for its plugins.
 */
package com.drateno.sdk.adapter;

import com.drateno.android.sdk.kit.YLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the channel adapter for a channel code by class name, builds it once and keeps it.
 */
public class ChannelAdapterFactory {
    private static final String TAG = "[ChannelAdapterFactory]";
    private static ChannelAdapterFactory instance;
    private final Map<String, ChannelAdapterBase> adapters = new HashMap<>();

    public static synchronized ChannelAdapterFactory getInstance() {
        if (instance == null) {
            instance = new ChannelAdapterFactory();
        }
        return instance;
    }

    /**
     * Returns null when the game does not bundle an adapter for the code.
     */
    public synchronized ChannelAdapterBase getChannelAdapter(String channelCode) {
        // Uses containsKey, so a null result stays cached and a missing class is looked up only
        // once per code.
        if (!adapters.containsKey(channelCode)) {
            adapters.put(channelCode, (ChannelAdapterBase) create("com.drateno.sdk.adapter.ChannelAdapter" + channelCode));
        }
        return adapters.get(channelCode);
    }

    /**
     * Builds the named class with its no-argument constructor; null when the class is missing.
     */
    public static Object create(String className) {
        try {
            // Other failures, such as a missing or inaccessible constructor or an exception thrown
            // inside it, are logged as errors and also give null. A class of the wrong type fails
            // later, at the caller's cast.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            YLog.d(TAG, className + " is not included");
        } catch (Exception e) {
            YLog.e(TAG, e);
        }
        return null;
    }
}
