/*
 * Runs payments for the game and relays lifecycle calls to the channel adapter. pay only starts
 * Yodo1PayActivity with the product, the extra text, the allowed types and the orientation.
 * startPay takes a chosen pay type and makes sure a player is logged in. payByChannel then finds
 * that type's channel adapter and asks its pay adapter to pay. Every outcome, including a failed
 * login or a missing adapter, ends in purchased, which hands code 1, 2 or 0 to the single
 * registered listener. The lifecycle methods look up the game channel's adapter again on every
 * call.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.android.sdk.callback.Yodo1PayListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.sdk.adapter.ChannelAdapterBase;
import com.drateno.sdk.adapter.ChannelAdapterFactory;
import com.drateno.sdk.adapter.ILifecycle;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.adapter.function.PayAdapterBase;

/**
 * Payments: opens the payment picker, pays through the chosen channel and hands the result to the
 * game's pay listener. Lifecycle calls go on to the game channel's adapter.
 */
public class Yodo1PayHelper {
    private static final String TAG = "[Yodo1PayHelper]";
    private static Yodo1PayHelper instance;
    /**
     * Overrides nothing, so forwarding to it runs ILifecycle's default method bodies, and
     * gameChannel never has to return null.
     */
    private static final ILifecycle NO_CHANNEL = new ILifecycle() {
    };
    /**
     * Only one listener is kept. setPayListener replaces it, and while it is null, purchased only
     * logs the result.
     */
    private Yodo1PayListener payListener;

    public static synchronized Yodo1PayHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1PayHelper();
        }
        return instance;
    }

    public void setPayListener(Yodo1PayListener payListener) {
        this.payListener = payListener;
    }

    /**
     * Opens the payment picker with the given pay types, or Alipay and WeChat when none are given.
     */
    public void pay(Activity activity, ProductData productData, String gameExtra, int[] payTypes) {
        Intent intent = new Intent(activity, Yodo1PayActivity.class);
        intent.putExtra("ProductData", productData);
        intent.putExtra("game_extra", gameExtra);
        intent.putExtra("type", payTypes);
        // Configuration.ORIENTATION_PORTRAIT is 1, the value the picker takes for portrait.
        intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
        // Returns as soon as the picker is started; the result comes later through the pay
        // listener, not from this call.
        activity.startActivity(intent);
    }

    /**
     * The channel code whose adapter pays for the pay type.
     */
    public String getPayChannelCode(Context context, PayType payType) {
        // alipay and wechat map to fixed channel codes. channel falls back to the manifest's
        // Drateno_ChannelCode, which may be null. Example: PayType.channel with a manifest channel
        // code of QQ gives QQ.
        if (payType == PayType.alipay) {
            return "Alipay";
        } else if (payType == PayType.wechat) {
            return "Wechat";
        }
        return YSdkUtils.getChannelCode(context);
    }

    /**
     * Pays through the pay type's channel, after logging in when no player is logged in yet.
     */
    public void startPay(final Activity activity, final PayType payType, final ProductData productData, final String gameExtra) {
        // A logged-in user pays at once; otherwise loginBeforePay runs first, and the payment
        // continues only on Success.
        if (Yodo1AccountHelper.getInstance().getUser().isLogin()) {
            payByChannel(activity, payType, productData, gameExtra);
            return;
        }
        // gameExtra goes to the login as well as to the later payment.
        Yodo1AccountHelper.getInstance().loginBeforePay(activity, gameExtra, new Yodo1ResultCallback() {
            @Override
            public void onResult(ResultCode resultCode, String msg) {
                if (resultCode == ResultCode.Success) {
                    payByChannel(activity, payType, productData, gameExtra);
                } else {
                    // Any login result other than Success reports code 0 with an empty order id,
                    // so the listener still hears back.
                    purchased(0, "", productData, payType);
                }
            }
        });
    }

    private void payByChannel(Activity activity, final PayType payType, final ProductData productData, String gameExtra) {
        // The factory may return no adapter for the code, and an adapter may have no pay adapter.
        // Both cases report code 0 and return before any payment starts.
        ChannelAdapterBase channelAdapter = channelAdapter(getPayChannelCode(activity, payType));
        PayAdapterBase payAdapter = channelAdapter == null ? null : channelAdapter.getPayAdapter();
        if (payAdapter == null) {
            YLog.e(TAG, "no pay adapter for " + payType);
            purchased(0, "", productData, payType);
            return;
        }
        // productData and payType are captured, so the result names the product and type that
        // started this payment.
        payAdapter.pay(activity, productData, gameExtra, new ChannelSDKCallback() {
            @Override
            public void onResult(int status, int errorCode, String params) {
                YLog.d(TAG, "pay callback, status = " + status + ", errorCode = " + errorCode + ", params = " + params);
                // Maps the channel status to the listener's code. Status 1 passes params through
                // as the order id, and 2 stays 2. Every other status, for example 3 or -1, becomes
                // 0 with an empty order id.
                if (status == 1) {
                    purchased(1, params, productData, payType);
                } else {
                    purchased(status == 2 ? 2 : 0, "", productData, payType);
                }
            }
        });
    }

    /**
     * Hands a payment result to the game's pay listener.
     */
    public void purchased(int code, String orderId, ProductData productData, PayType payType) {
        YLog.d(TAG, "purchased, code = " + code + ", orderId = " + orderId + ", productData = " + productData);
        if (payListener != null) {
            payListener.purchased(code, orderId, productData, payType);
        }
    }

    private ChannelAdapterBase channelAdapter(String channelCode) {
        return ChannelAdapterFactory.getInstance().getChannelAdapter(channelCode);
    }

    /**
     * The game channel's adapter, or a lifecycle that does nothing when the game bundles none.
     */
    private ILifecycle gameChannel(Context context) {
        // Not cached, so each forwarded call reads the channel code from the manifest again and
        // asks the factory anew.
        ChannelAdapterBase channelAdapter = channelAdapter(YSdkUtils.getChannelCode(context));
        return channelAdapter != null ? channelAdapter : NO_CHANNEL;
    }

    // --------------------------------- 渠道 Activity 生命周期 ---------------------------------

    public void onSplashCreate(Activity activity) {
        // Splash callbacks go to the same game channel adapter and the same ILifecycle methods as
        // the game activity callbacks below.
        gameChannel(activity).onActivityCreate(activity);
    }

    public void onSplashStart(Activity activity) {
        gameChannel(activity).onActivityStart(activity);
    }

    public void onSplashResume(Activity activity) {
        gameChannel(activity).onActivityResume(activity);
    }

    public void onSplashPause(Activity activity) {
        gameChannel(activity).onActivityPause(activity);
    }

    public void onSplashStop(Activity activity) {
        gameChannel(activity).onActivityStop(activity);
    }

    public void onSplashDestroy(Activity activity) {
        gameChannel(activity).onActivityDestroy(activity);
    }

    public void onSplashNewIntent(Activity activity, Intent intent) {
        gameChannel(activity).onActivityNewIntent(activity, intent);
    }

    public void onSplashRestart(Activity activity) {
        gameChannel(activity).onActivityRestart(activity);
    }

    public void onSplashActvityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        gameChannel(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    // --------------------------------- 渠道 Application生命周期 ---------------------------------

    public void onApplicationAttach(Application application, Context context) {
        gameChannel(context).onApplicationAttach(application, context);
    }

    public void onCreateApplication(Application application) {
        gameChannel(application).onApplicationCreate(application);
    }

    public void onLowMemoryApplication(Application application) {
        gameChannel(application).onApplicationLowMemory(application);
    }

    public void onTrimMemoryApplication(Application application, int level) {
        gameChannel(application).onApplicationTrimMemory(application, level);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        gameChannel(application).onApplicationConfigurationChanged(application, newConfig);
    }

    // --------------------------------- 游戏 Activity 生命周期 ---------------------------------

    public void onCreate(Activity activity) {
        gameChannel(activity).onActivityCreate(activity);
    }

    public void onStart(Activity activity) {
        gameChannel(activity).onActivityStart(activity);
    }

    public void onResume(Activity activity) {
        gameChannel(activity).onActivityResume(activity);
    }

    public void onPause(Activity activity) {
        gameChannel(activity).onActivityPause(activity);
    }

    public void onRestart(Activity activity) {
        gameChannel(activity).onActivityRestart(activity);
    }

    public void onStop(Activity activity) {
        gameChannel(activity).onActivityStop(activity);
    }

    public void onDestroy(Activity activity) {
        gameChannel(activity).onActivityDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Results are forwarded whatever their request code; the channel adapter has to pick out
        // its own.
        gameChannel(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        gameChannel(activity).onActivityNewIntent(activity, intent);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        gameChannel(activity).onActivityRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public void onBackPressed(Activity activity) {
        gameChannel(activity).onActivityBackPressed(activity);
    }
}
