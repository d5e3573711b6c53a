/*
 * Acts as the SDK's central entry point, kept as one lazily created instance. It does four jobs:
 * it starts the SDK and checks the user-agreement versions, runs sharing on the UI thread, writes
 * promotional poster images, and verifies activation codes. It also forwards Application, Activity
 * and channel-splash lifecycle events to the pay, account, share and analytics helpers. Shared
 * state lives in the Yodo1Builder singleton: initSDK stores the appkey and region there, the
 * create callbacks store the current activity there, and onActivityCreate reads the appkey back to
 * start the SDK automatically. onActivityDestroy also shuts down the HTTP manager and online
 * config and clears YCacheUtils.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.base.Yodo1OpsCallback;
import com.drateno.android.sdk.callback.Yodo1QueryUserAgreementCallback;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.callback.Yodo1VerifyCodeCallback;
import com.drateno.android.sdk.kit.YCacheUtils;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.net.Yodo1HttpManage;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfigListener;
import com.drateno.android.sdk.ops.Yodo1VerifyHelper;
import com.drateno.android.sdk.unity.UnityYodo1Payment;
import com.drateno.android.sdk.unity.UnityYodo1UserAccount;
import com.drateno.android.sdk.unity.local.UnityYodo1Notification;
import com.drateno.android.sdk.utils.YBitmapUtils;
import com.drateno.sdk.adapter.ILifecycle;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback;
import com.drateno.sdk.share.ShareAdapterBase;
import com.drateno.sdk.share.callback.Yodo1ShareCallback;
import com.drateno.sdk.share.constants.Yodo1SNSType;
import com.drateno.sdk.share.entry.ChannelShareInfo;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Yodo1CoreHelper implements ILifecycle {

    /**
     * Created on the first getInstance call. Because the constructor is private, getInstance is
     * the only way to obtain the helper.
     */
    private static Yodo1CoreHelper instance;
    private static final String TAG = "[Yodo1CoreHelper]";

    public static Yodo1CoreHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1CoreHelper();
        }
        return instance;
    }

    private Yodo1CoreHelper() {

    }

    /**
     * Stores the appkey and region in Yodo1Builder before any network work, so later readers such
     * as onActivityCreate see them. The online-config result is only logged. The agreement check
     * gets a null callback, so its only lasting effect here is the preference writes it performs.
     */
    public void initSDK(final Activity activity, String gameAppkey, String regionCode) {
        YLog.d(TAG, "initSDK");
        Yodo1Builder.getInstance().setGameAppkey(gameAppkey);
        Yodo1Builder.getInstance().setRegionCode(regionCode);

        Yodo1OnlineConfig.getInstance().init(activity, gameAppkey);
        Yodo1OnlineConfig.getInstance().getOnlineConfig(activity, new Yodo1OnlineConfigListener() {
            @Override
            public void getDataFinish(int status, String message) {
                YLog.d(TAG, "getOnlineConfig code: " + status);
            }
        });

        queryUserAgreementHasUpdate(activity, null);
    }

    /**
     * Reports true as the first callback argument, meaning the agreement changed, unless both
     * stored versions are non-empty and equal to the online ones. Example: stored terms "2" and
     * policy "3" against online "2" and "3" gives false. Online terms "4" gives true, and so does
     * a first run with nothing stored.
     */
    private void queryUserAgreementHasUpdate(final Activity activity, final Yodo1QueryUserAgreementCallback callback) {

        Yodo1UIHelper.getInstance().getOnlineUserConsent(new Yodo1UserContentCallback() {
            @Override
            public void onResult(boolean ignoreDialog, int age, int adultAge, String regulations, String regulationsVersion, String privacy, String privacyVersion) {

                // The stored versions are read before the puts below overwrite them; reversing
                // that order would make the comparison always match the online values.
                String termsAgreementVersion = YSharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT);
                String policyAgreementVersion = YSharedPreferences.getString(activity, Yodo1UIHelper.PLOICYAGREEMENT);
                YLog.d(TAG, "queryOnlineUserConsent ignore open_switch: " + ignoreDialog);
                YLog.d(TAG, "queryOnlineUserConsent age: " + age);
                YLog.d(TAG, "queryOnlineUserConsent limitAge: " + adultAge);
                YLog.d(TAG, "queryOnlineUserConsent license_info_term: " + regulations);
                YLog.d(TAG, "queryOnlineUserConsent license_info_privacy: " + privacy);
                YLog.d(TAG, "queryOnlineUserConsent license_term_version: " + regulationsVersion);
                YLog.d(TAG, "queryOnlineUserConsent license_privacy_version: " + privacyVersion);

                // The online versions and links are saved whatever the outcome, so a changed
                // version is reported only once and the next call compares against these values.
                YSharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT, regulationsVersion);
                YSharedPreferences.put(activity, Yodo1UIHelper.TERMSAGREEMENT_LINK, regulations);
                YSharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT, privacyVersion);
                YSharedPreferences.put(activity, Yodo1UIHelper.PLOICYAGREEMENT_LINK, privacy);

                // equals is called on the stored value, so a null online version counts as a
                // mismatch and yields true instead of throwing.
                if (!TextUtils.isEmpty(termsAgreementVersion) && !TextUtils.isEmpty(policyAgreementVersion) && termsAgreementVersion.equals(regulationsVersion) && policyAgreementVersion.equals(privacyVersion)) {
                    if (callback != null) {
                        // adultAge, not the user's age, is what gets passed on to the callback.
                        callback.onResult(false, adultAge, regulations, privacy);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(true, adultAge, regulations, privacy);
                    }
                }
            }
        });
    }

    /**
     * 游戏中接入Yodo1分享功能
     */
    public void share(final Activity activity, final ChannelShareInfo channelShareInfo, final Yodo1ShareCallback shareCallback) {

        // channelShareInfo must be non-null, because toString is called here before any check and
        // before the thread switch.
        YLog.d(TAG, "share call ..." + "ChannelShareInfo:" + channelShareInfo.toString());
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // The channel code is used only in the log line below.
                String channelCode = YSdkUtils.getChannelCode(activity);
                // The same adapter that Yodo1ShareHelper hands the lifecycle calls to.
                ShareAdapterBase shareAdapterBase = Yodo1ShareHelper.getInstance().getShareAdapter(activity);
                YLog.d(TAG, channelCode + "渠道调用分享方法.shareAdapterBase = " + shareAdapterBase);

                // An exception from showShare is logged and reported to the caller as a failure
                // (code 0).
                try {
                    if (null != shareAdapterBase) {
                        shareAdapterBase.showShare(activity, channelShareInfo, shareCallback);
                    } else {
                        // Code 2 means no adapter was found, not even the fallback.
                        shareCallback.onResult(2, "没有可以用于分享的客户端平台", null);
                    }
                } catch (Exception e) {
                    YLog.e(TAG, e);
                    shareCallback.onResult(0, e.getMessage(), null);
                }
            }
        };
        // On the main thread the share runs inline, so shareCallback may fire before share
        // returns; from any other thread it is posted with runOnUiThread and the result arrives
        // later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            activity.runOnUiThread(runnable);
        }

    }

    /**
     * 生成推广海报
     */
    public String getYodo1Poster(Activity activity, String imgPath, String logoName, String gameName, String shopName, String reward, Yodo1SNSType sharePlatform) {

        // Draws the text and logo bitmap, composes it, replaces any earlier poster in the app's
        // external pictures directory, and saves it as a quality-100 JPEG. Returns the file's
        // absolute path, or an empty string when writing fails, so callers must treat "" as
        // failure.
        YLog.d(TAG, "getYodo1Poster call ..." + "path:" + imgPath + " logoAssetName:" + logoName);
        Bitmap textBitmap = YBitmapUtils.add2Bitmap(activity, imgPath, logoName, gameName, shopName, reward, sharePlatform);

        Bitmap bitmap;
        // Only the two WeChat share types use the compose overload that takes 32; every other
        // platform, null included, uses the one-argument overload.
        if (sharePlatform == Yodo1SNSType.Yodo1SNSTypeWeixinContacts
                || sharePlatform == Yodo1SNSType.Yodo1SNSTypeWeixinMoments) {
            bitmap = YBitmapUtils.compose(textBitmap, 32);
        } else {
            bitmap = YBitmapUtils.compose(textBitmap);
        }
        String pathString = "";
        File appDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        // Remove earlier posters before writing a new one
        if (appDir.exists()) {
            File[] files = appDir.listFiles();
            for (File file : files) {
                file.delete();
            }
        } else {
            appDir.mkdirs();
        }
        // SystemClock.currentThreadTimeMillis counts the CPU time of the calling thread, so the
        // suffix is not a wall-clock timestamp.
        File file = new File(appDir, "drateno_poster" + SystemClock.currentThreadTimeMillis() + ".jpg");
        pathString = file.getAbsolutePath();
        activity.getExternalCacheDir();

        // The try-with-resources closes the buffered stream and then the file stream. On any
        // exception the partial file's size is logged and the returned path is reset to empty.
        try (FileOutputStream fos = new FileOutputStream(file);
             BufferedOutputStream bos = new BufferedOutputStream(fos)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (Exception e) {
            YLog.e(TAG, e);
            YLog.d(TAG, "getYodo1Poster call ..." + "bitmapSize:" + Formatter.formatFileSize(activity, file.length()));
            pathString = "";
        }
        return pathString;
    }

    /**
     * 检测并解析激活码
     */
    public void verifyActivationcode(String code, final Yodo1VerifyCodeCallback codeCallback) {

        // The channel code comes from Yodo1Builder here, while share reads it through YSdkUtils.
        // The callback always reports Success or Failed exactly once for each result from the
        // verify helper.
        YLog.d(TAG, "verifyActivationcode ..." + "activation_code:" + code);
        String channelCode = Yodo1Builder.getInstance().getChannelCode();
        Yodo1VerifyHelper.getInstance().VerifyActivationcode(channelCode, code, new Yodo1OpsCallback() {
            @Override
            public void onResult(Yodo1OpsCallback.ResultCode code, String msg) {
                // On success, a msg without "reward" leaves rewardObj null and comment "". A msg
                // with "reward" but no "comment" keeps the reward and sends comment "". Success is
                // reported either way, with code 0.
                if (code == Yodo1OpsCallback.ResultCode.Success) {
                    JSONObject rewardObj = null;
                    String comment = "";
                    try {
                        JSONObject jsonObj = new JSONObject(msg);
                        rewardObj = jsonObj.getJSONObject("reward");
                        comment = jsonObj.getString("comment");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    codeCallback.onResult(Yodo1ResultCallback.ResultCode.Success, 0, "success", rewardObj, comment);
                } else {
                    JSONObject jsonObj = null;
                    // A null or non-JSON msg leaves jsonObj null, which is the only case where
                    // error_code stays -1.
                    if (null != msg) {
                        try {
                            jsonObj = new JSONObject(msg);
                        } catch (JSONException e) {
                            YLog.d(TAG, e);
                        }
                    }

                    int error_code = -1;
                    String error = null;
                    if (null != jsonObj) {
                        // optInt and optString return 0 and "" when the keys are missing, so a
                        // JSON body like {"x":1} reports code 0 with an empty error string rather
                        // than -1 and null.
                        error_code = jsonObj.optInt("error_code");
                        error = jsonObj.optString("error");
                    }

                    codeCallback.onResult(Yodo1ResultCallback.ResultCode.Failed, error_code, error, null, "");

                }
            }
        });
    }

    // --------------------------------- 渠道 Activity 生命周期 ---------------------------------

    /**
     * 渠道 Activity 生命周期 onCreate
     */
    public void onSplashCreate(Activity activity) {
        // Only the channel splash activity goes through these methods; they reach the pay helper,
        // plus analytics for create, new-intent and restart.
        YLog.d(TAG, "onSplashCreate activity:" + activity);
        // The splash activity is kept in Yodo1Builder until onActivityCreate replaces it with the
        // game activity.
        Yodo1Builder.getInstance().setActivity(activity);

        Yodo1PayHelper.getInstance().onSplashCreate(activity);
        Yodo1AnalyticsHelper.getInstance().onSplashCreated(activity);
    }

    /**
     * 渠道 Activity 生命周期 onStart
     */
    public void onSplashStart(Activity activity) {
        YLog.d(TAG, "onSplashStart activity:" + activity);

        Yodo1PayHelper.getInstance().onSplashStart(activity);
    }

    /**
     * 渠道 Activity 生命周期 onResume
     */
    public void onSplashResume(Activity activity) {
        YLog.d(TAG, "onSplashResume activity:" + activity);

        Yodo1PayHelper.getInstance().onSplashResume(activity);
    }

    /**
     * 渠道 Activity 生命周期 onPause
     */
    public void onSplashPause(Activity activity) {
        YLog.d(TAG, "onSplashPause activity:" + activity);

        Yodo1PayHelper.getInstance().onSplashPause(activity);
    }

    /**
     * 渠道 Activity 生命周期 onStop
     */
    public void onSplashStop(Activity activity) {
        YLog.d(TAG, "onSplashStop activity:" + activity);

        Yodo1PayHelper.getInstance().onSplashStop(activity);
    }

    /**
     * 渠道 Activity 生命周期 onDestroy
     */
    public void onSplashDestroy(Activity activity) {
        YLog.d(TAG, "onSplashDestroy activity:" + activity);

        Yodo1PayHelper.getInstance().onSplashDestroy(activity);
    }

    /**
     * 渠道 Activity 生命周期 onNewIntent
     */
    public void onSplashNewIntent(Activity activity, Intent intent) {
        YLog.d(TAG, "onSplashNewIntent activity:" + activity);

        Yodo1PayHelper.getInstance().onSplashNewIntent(activity, intent);

        Yodo1AnalyticsHelper.getInstance().onSplashNewIntent(activity, intent);
    }

    /**
     * 渠道 Activity 生命周期 onRestart
     */
    public void onSplashRestart(Activity activity) {
        YLog.d(TAG, "onSplashRestart activity:" + activity);

        Yodo1PayHelper.getInstance().onSplashRestart(activity);
        Yodo1AnalyticsHelper.getInstance().onSplashRestart(activity);
    }

    /**
     * 渠道 Activity 生命周期 onActivityResult
     */
    public void onSplashActvityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YLog.d(TAG, "onSplashActvityResult activity:" + activity);

        Yodo1PayHelper.getInstance().onSplashActvityResult(activity, requestCode, resultCode, data);
    }

    // --------------------------------- 渠道 Application生命周期 ---------------------------------

    @Override
    public void onApplicationAttach(Application application, Context context) {

        // Only the pay helper receives the attach event; the other helpers first hear from the
        // application in onApplicationCreate.
        Yodo1PayHelper.getInstance().onApplicationAttach(application, context);
    }

    @Override
    public void onApplicationCreate(Application application) {

        // Account, pay, share and analytics are told in this order. The low-memory, trim-memory
        // and configuration events below reach only the pay helper.
        Yodo1AccountHelper.getInstance().onCreateApplication(application);
        Yodo1PayHelper.getInstance().onCreateApplication(application);
        Yodo1ShareHelper.getInstance().onCreateApplication(application);
        Yodo1AnalyticsHelper.getInstance().onApplicationCreate(application);
    }

    @Override
    public void onApplicationLowMemory(Application application) {
        Yodo1PayHelper.getInstance().onLowMemoryApplication(application);
    }

    @Override
    public void onApplicationTrimMemory(Application application, int level) {
        Yodo1PayHelper.getInstance().onTrimMemoryApplication(application, level);
    }

    @Override
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        Yodo1PayHelper.getInstance().onConfigurationChanged(application, newConfig);
    }

    // --------------------------------- 渠道 Activity 生命周期 ---------------------------------

    @Override
    public void onActivityCreate(Activity activity) {

        // The activity is stored before the helpers and initSDK run, so anything that reads
        // Yodo1Builder's activity during those calls gets this one.
        Yodo1Builder.getInstance().setActivity(activity);

        Yodo1AccountHelper.getInstance().onCreate(activity);
        Yodo1PayHelper.getInstance().onCreate(activity);
        Yodo1ShareHelper.getInstance().onCreate(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityCreated(activity);

        String gameAppkey = Yodo1Builder.getInstance().getGameAppkey();
        String regionCode = Yodo1Builder.getInstance().getRegionCode();

        // Auto-start happens only when an appkey is already stored in Yodo1Builder. Every activity
        // creation that finds one calls initSDK again, which refetches the online config and
        // rechecks the agreement. The Unity bridges are initialized only in this branch.
        if (!TextUtils.isEmpty(gameAppkey)) {
            YLog.d(TAG, "Yodo1SDK autoInit,Properties hasValue gameAppkey:" + gameAppkey + " regionCode:" + regionCode);
            initSDK(activity, gameAppkey, regionCode);

            UnityYodo1Payment.init();
            UnityYodo1UserAccount.init();
            UnityYodo1Notification.init();
        }
    }

    @Override
    public void onActivityStart(Activity activity) {
        // The helper order differs between callbacks: share, pay and account here, but account,
        // pay and share in resume and pause.
        Yodo1ShareHelper.getInstance().onStart(activity);
        Yodo1PayHelper.getInstance().onStart(activity);
        Yodo1AccountHelper.getInstance().onStart(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityStarted(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        Yodo1AccountHelper.getInstance().onResume(activity);
        Yodo1PayHelper.getInstance().onResume(activity);
        Yodo1ShareHelper.getInstance().onResume(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        Yodo1AccountHelper.getInstance().onPause(activity);
        Yodo1PayHelper.getInstance().onPause(activity);
        Yodo1ShareHelper.getInstance().onPause(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityRestart(Activity activity) {
        Yodo1ShareHelper.getInstance().onRestart(activity);
        Yodo1PayHelper.getInstance().onRestart(activity);
        Yodo1AccountHelper.getInstance().onRestart(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityRestart(activity);
    }

    @Override
    public void onActivityStop(Activity activity) {
        Yodo1PayHelper.getInstance().onStop(activity);
        Yodo1ShareHelper.getInstance().onStop(activity);
        Yodo1AccountHelper.getInstance().onStop(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityStopped(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        Yodo1AccountHelper.getInstance().onDestroy(activity);
        Yodo1PayHelper.getInstance().onDestroy(activity);
        Yodo1ShareHelper.getInstance().onDestroy(activity);
        Yodo1AnalyticsHelper.getInstance().onActivityDestroyed(activity);

        // After the helpers, process-wide singletons are shut down and the shared cache is
        // cleared, so this runs on every activity that forwards its destroy here, not just the
        // last one.
        Yodo1HttpManage.getInstance().onDestroy();
        Yodo1OnlineConfig.getInstance().onDestroy();

        YCacheUtils.getInstance().clear();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The same request and result codes go to all four helpers, pay first, so each helper has
        // to ignore codes that are not its own.
        Yodo1PayHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1AccountHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1ShareHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        Yodo1AnalyticsHelper.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onActivityNewIntent(Activity activity, Intent intent) {
        Yodo1AccountHelper.getInstance().onNewIntent(activity, intent);
        Yodo1PayHelper.getInstance().onNewIntent(activity, intent);
        Yodo1ShareHelper.getInstance().onNewIntent(activity, intent);
        Yodo1AnalyticsHelper.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Permission results and back presses reach only the pay helper; account, share and
        // analytics never see them.
        Yodo1PayHelper.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityBackPressed(Activity activity) {
        Yodo1PayHelper.getInstance().onBackPressed(activity);
    }
}
