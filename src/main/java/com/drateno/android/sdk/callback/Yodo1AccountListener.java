/*
 * Receives the outcome of each account operation as a ResultCode plus the raw numeric code; login
 * and account switch also report which LoginType was used.
 */
package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.LoginType;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/**
 * The game's listener for account results. The int is the server's or the channel's code.
 */
public interface Yodo1AccountListener {

    void onLogin(LoginType loginType, Yodo1ResultCallback.ResultCode resultCode, int code);

    void onSwitchAccount(LoginType loginType, Yodo1ResultCallback.ResultCode resultCode, int code);

    void onLogout(Yodo1ResultCallback.ResultCode resultCode, int code);

    void onRegist(Yodo1ResultCallback.ResultCode resultCode, int code);
}
