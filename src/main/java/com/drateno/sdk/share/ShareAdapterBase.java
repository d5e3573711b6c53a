/*
 * An abstract base for a channel's share client, which also receives lifecycle calls through
 * ILifecycle; Yodo1ShareAdapterFactory finds a subclass by adding the channel code to a fixed
 * class-name prefix.
 */
package com.drateno.sdk.share;

import android.app.Activity;

import com.drateno.sdk.adapter.ILifecycle;
import com.drateno.sdk.share.callback.Yodo1ShareCallback;
import com.drateno.sdk.share.entry.ChannelShareInfo;

/**
 * A share client, bundled by the game as com.drateno.sdk.share.ShareAdapter&lt;code&gt;.
 */
public abstract class ShareAdapterBase implements ILifecycle {

    /**
     * False when the channel's adapter does not show a share itself.
     */
    public abstract boolean hasShowShare();

    public abstract void showShare(Activity activity, ChannelShareInfo shareInfo, Yodo1ShareCallback callback);
}
