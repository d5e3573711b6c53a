/*
 * Base for the account plugins that AccountPluginFactory builds by reflection, so each subclass
 * needs an accessible no-argument constructor. Login results come back through
 * AccountPluginCallback.
 */
package com.drateno.sdk.account;

import android.app.Activity;

import com.drateno.sdk.adapter.ILifecycle;

/**
 * A third-party login (QQ, WeChat, Weibo), bundled by the game as
 * com.drateno.sdk.account.AccountPlugin&lt;code&gt;.
 */
public abstract class Yodo1AccountPluginBase implements ILifecycle {

    public abstract boolean hasSupport();

    public abstract void login(Activity activity, boolean isChange, String extra, AccountPluginCallback callback);
}
