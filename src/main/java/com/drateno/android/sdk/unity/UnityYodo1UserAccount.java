/*
 * Registers an account listener whose four callbacks each forward their result to the Unity game
 * through UnityYodo1Payment.sendMessage, with one Unity method per event. Each message is a JSON
 * object of the callback's arguments, so a Unity handler reads result and code, plus login_type
 * for login and account switching.
 */
package com.drateno.android.sdk.unity;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;

/**
 * Hands account results on to a Unity game, through UnityPlayer.UnitySendMessage.
 */
public class UnityYodo1UserAccount {

    public static void init() {
        Yodo1AccountHelper.getInstance().setAccountListener(new Yodo1AccountListener() {
            @Override
            public void onLogin(LoginType loginType, Yodo1ResultCallback.ResultCode resultCode, int code) {
                // A null loginType or resultCode leaves its key out of the message, because json
                // drops null values.
                UnityYodo1Payment.sendMessage("OnLoginResult", "login_type", loginType, "result", resultCode, "code", code);
            }

            @Override
            public void onSwitchAccount(LoginType loginType, Yodo1ResultCallback.ResultCode resultCode, int code) {
                UnityYodo1Payment.sendMessage("OnSwitchAccountResult", "login_type", loginType, "result", resultCode, "code", code);
            }

            @Override
            public void onLogout(Yodo1ResultCallback.ResultCode resultCode, int code) {
                UnityYodo1Payment.sendMessage("OnLogoutResult", "result", resultCode, "code", code);
            }

            @Override
            public void onRegist(Yodo1ResultCallback.ResultCode resultCode, int code) {
                UnityYodo1Payment.sendMessage("OnRegistResult", "result", resultCode, "code", code);
            }
        });
    }
}
