/*
 * Chooses a share adapter and forwards application and activity lifecycle calls to it.
 * shareAdapter wraps getShareAdapter's choice with NO_SHARE, so the forwarding methods need no
 * null check. The adapter is chosen afresh on each call and never cached, so it follows the
 * manifest's current channel code.
 */
package com.drateno.android.sdk.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.drateno.android.sdk.kit.YSdkUtils;
import com.drateno.sdk.adapter.ILifecycle;
import com.drateno.sdk.share.ShareAdapterBase;
import com.drateno.sdk.share.Yodo1ShareAdapterFactory;

/**
 * Forwards lifecycle calls to the share adapter that Yodo1CoreHelper.share uses: the channel's
 * own, or "Drateno" when the channel has none or does not show a share itself.
 */
public class Yodo1ShareHelper {
    /**
     * Overrides nothing, so each forwarded call runs ILifecycle's default body; it is used when no
     * share adapter is bundled at all.
     */
    private static final ILifecycle NO_SHARE = new ILifecycle() {
    };
    private static Yodo1ShareHelper instance;

    public static synchronized Yodo1ShareHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1ShareHelper();
        }
        return instance;
    }

    /**
     * The channel's share adapter, or the "Drateno" one when the channel has no adapter or its
     * adapter reports hasShowShare() as false; null when neither is bundled.
     */
    public ShareAdapterBase getShareAdapter(Context context) {
        ShareAdapterBase shareAdapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter(YSdkUtils.getChannelCode(context));
        // The "Drateno" adapter is looked up only when the channel's own adapter is missing or
        // does not show a share. A channel adapter with hasShowShare() true therefore wins over
        // it.
        if (shareAdapter == null || !shareAdapter.hasShowShare()) {
            shareAdapter = Yodo1ShareAdapterFactory.getInstance().getShareAdapter("Drateno");
        }
        return shareAdapter;
    }

    private ILifecycle shareAdapter(Context context) {
        ShareAdapterBase shareAdapter = getShareAdapter(context);
        return shareAdapter != null ? shareAdapter : NO_SHARE;
    }

    /**
     * Only application create is forwarded; no other application callback reaches the share
     * adapter.
     */
    public void onCreateApplication(Application application) {
        shareAdapter(application).onApplicationCreate(application);
    }

    public void onCreate(Activity activity) {
        shareAdapter(activity).onActivityCreate(activity);
    }

    public void onStart(Activity activity) {
        shareAdapter(activity).onActivityStart(activity);
    }

    public void onResume(Activity activity) {
        shareAdapter(activity).onActivityResume(activity);
    }

    public void onPause(Activity activity) {
        shareAdapter(activity).onActivityPause(activity);
    }

    public void onRestart(Activity activity) {
        shareAdapter(activity).onActivityRestart(activity);
    }

    public void onStop(Activity activity) {
        shareAdapter(activity).onActivityStop(activity);
    }

    public void onDestroy(Activity activity) {
        shareAdapter(activity).onActivityDestroy(activity);
    }

    /**
     * Every result is forwarded whatever its request code, leaving the adapter to pick out its
     * own.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        shareAdapter(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        shareAdapter(activity).onActivityNewIntent(activity, intent);
    }
}
