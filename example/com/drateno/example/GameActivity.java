/*
 * Plays the game's side of the SDK integration. onCreate tells Yodo1CoreHelper about the activity
 * and registers the account and pay listeners. Every later lifecycle callback and activity result
 * goes on to Yodo1CoreHelper after the framework's own handling. Each listener formats its result
 * as text and passes it to print, which writes it out and appends it to results, the list whose
 * size ExampleRun polls while waiting.
 */
package com.drateno.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A game's activity as it integrates the SDK: it forwards its lifecycle to Yodo1CoreHelper and
 * prints each result that its listeners receive.
 */
public class GameActivity extends Activity {
    /**
     * Filled from SDK callbacks and read by ExampleRun's polling loop; the copy-on-write list lets
     * its size be read while another thread adds to it.
     */
    final List<String> results = new CopyOnWriteArrayList<>();

    void print(String result) {
        System.out.println(result);
        results.add(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Yodo1CoreHelper.getInstance().onActivityCreate(this);
        Yodo1AccountHelper.getInstance().setAccountListener(new Yodo1AccountListener() {
            @Override
            public void onLogin(LoginType loginType, ResultCode resultCode, int code) {
                // Reads the uid from the helper's current user, because the callback carries only
                // the login type and the codes.
                print("login: " + loginType + " " + resultCode + ", uid "
                        + Yodo1AccountHelper.getInstance().getUser().getUser().getOpsUid());
            }

            @Override
            public void onSwitchAccount(LoginType loginType, ResultCode resultCode, int code) {
                print("switch account: " + loginType + " " + resultCode);
            }

            @Override
            public void onLogout(ResultCode resultCode, int code) {
                print("logout: " + resultCode);
            }

            @Override
            public void onRegist(ResultCode resultCode, int code) {
                print("regist: " + resultCode);
            }
        });
        // Yodo1PayHelper keeps a single listener, so a later setPayListener call replaces this
        // one. orderId is empty unless the code is 1, as payByChannel and startPay pass it.
        Yodo1PayHelper.getInstance().setPayListener((code, orderId, productData, payType) ->
                print("pay: code " + code + " (1 paid, 2 closed, 0 failed), " + payType + ", product "
                        + productData.getProductId() + ", order '" + orderId + "'"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        Yodo1CoreHelper.getInstance().onActivityStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Yodo1CoreHelper.getInstance().onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Yodo1CoreHelper.getInstance().onActivityPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Yodo1CoreHelper.getInstance().onActivityStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Yodo1CoreHelper.getInstance().onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Yodo1CoreHelper.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Yodo1CoreHelper.getInstance().onActivityBackPressed(this);
    }
}
