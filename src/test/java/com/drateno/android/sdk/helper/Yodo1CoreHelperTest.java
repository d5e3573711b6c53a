/*
 * Tests for Yodo1CoreHelper's lifecycle forwarding, initialisation, sharing and activation-code
 * checks, built on SdkTestCase. Lifecycle calls are checked against the lists that the WECHAT
 * plugin and the Drateno channel and share adapters record. Unity output is checked through
 * UnityPlayer.messages, and server traffic and analytics through StubServer's requests. results
 * gathers the callback strings of the share and activation tests.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drateno.android.sdk.SdkTestCase;
import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.kit.YCacheUtils;
import com.drateno.android.sdk.kit.YSharedPreferences;
import com.drateno.android.sdk.onlineconfig.Yodo1OnlineConfig;
import com.drateno.android.sdk.unity.local.UnityYodo1Notification;
import com.drateno.sdk.account.AccountPluginWECHAT;
import com.drateno.sdk.adapter.ChannelAdapterDrateno;
import com.drateno.sdk.share.ShareAdapterDrateno;
import com.drateno.sdk.share.Yodo1ShareAdapterFactory;
import com.drateno.sdk.share.entry.ChannelShareInfo;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

public class Yodo1CoreHelperTest extends SdkTestCase {
    private final Yodo1CoreHelper core = Yodo1CoreHelper.getInstance();
    private final List<String> results = new ArrayList<>();

    @Test
    public void lifecycleReachesPluginsChannelShareAndAnalytics() throws Exception {
        // The lists are static, so they are cleared first; otherwise setup's own onActivityCreate
        // would be counted.
        AccountPluginWECHAT.lifecycle.clear();
        ChannelAdapterDrateno.lifecycle.clear();
        ShareAdapterDrateno.lifecycle.clear();
        core.onApplicationCreate(activity.getApplication());
        core.onActivityCreate(activity);
        core.onActivityBackPressed(activity);
        core.onSplashCreate(activity);
        // The plugin sees only the two create calls, and the share adapter sees only activity
        // create. The channel adapter also gets the back press, and the splash call is recorded
        // there as a further onActivityCreate.
        assertEquals(List.of("onApplicationCreate", "onActivityCreate"), AccountPluginWECHAT.lifecycle);
        assertEquals(List.of("onApplicationCreate", "onActivityCreate", "onActivityBackPressed", "onActivityCreate"),
                ChannelAdapterDrateno.lifecycle);
        assertEquals(List.of("onActivityCreate"), ShareAdapterDrateno.lifecycle);
        // The analytics event names differ from the method names: onActivityCreated and
        // onSplashCreated.
        awaitTracked("onApplicationCreate");
        awaitTracked("onActivityCreated");
        awaitTracked("onSplashCreated");
    }

    @Test
    public void activityCreateInitialisesOnlyWithAnAppkey() throws Exception {
        // Without an appkey, setup's activity create does not initialise, so a purchase sends no
        // Unity message. Once "game-key" is set, a second onActivityCreate initialises, and
        // results go to Unity as DratenoSDK messages with JSON bodies.
        UnityPlayer.messages.clear();
        Yodo1PayHelper.getInstance().purchased(1, "o1", null, PayType.alipay);
        assertTrue(UnityPlayer.messages.isEmpty());
        setting("Drateno_GameAppkey", "game-key");
        core.onActivityCreate(activity);
        Yodo1PayHelper.getInstance().purchased(1, "o1", null, PayType.alipay);
        assertEquals("DratenoSDK.OnPayResult {\"code\":1,\"order_id\":\"o1\",\"pay_type\":\"alipay\"}", UnityPlayer.messages.get(0));
        Yodo1AccountHelper.getInstance().callbackForYodo1RegistView(1, "");
        assertEquals("DratenoSDK.OnRegistResult {\"result\":\"Success\",\"code\":0}", UnityPlayer.messages.get(1));
        // Initialisation also creates the notification channel and fetches the online config with
        // the appkey, and the config lands in YCacheUtils.
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel(UnityYodo1Notification.CHANNEL_ID));
        await(() -> YCacheUtils.getInstance().get(Yodo1OnlineConfig.ONLINE_CONFIG) != null);
        assertEquals("game-key", lastRequest("/config/online").getString("game_appkey"));
    }

    @Test
    public void activityDestroyStopsAndClearsAndRequestsStillWork() throws Exception {
        // onActivityDestroy empties YCacheUtils, yet a server request made afterwards still
        // answers; the code "DRATENO-VIP" rewards {"vip_days":7}.
        YCacheUtils.getInstance().put("k", "v");
        core.onActivityDestroy(activity);
        assertNull(YCacheUtils.getInstance().get("k"));
        core.verifyActivationcode("DRATENO-VIP", (code, errorCode, msg, reward, comment) -> results.add(code + " " + reward));
        await(() -> !results.isEmpty());
        assertEquals("Success {\"vip_days\":7}", results.get(0));
    }

    @Test
    public void initSdkStoresSettingsConfigAndAgreements() throws Exception {
        // initSDK stores the appkey and region at once. Agreement versions and links reach shared
        // preferences, and the online config reaches the cache, only after the server answers,
        // hence the waits.
        core.initSDK(activity, "game-key", "EU");
        assertEquals("game-key", Yodo1Builder.getInstance().getGameAppkey());
        assertEquals("EU", Yodo1Builder.getInstance().getRegionCode());
        await(() -> !YSharedPreferences.getString(activity, Yodo1UIHelper.PLOICYAGREEMENT_LINK).isEmpty());
        assertEquals("2.1", YSharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT));
        assertEquals("https://example.com/drateno/terms.html", YSharedPreferences.getString(activity, Yodo1UIHelper.TERMSAGREEMENT_LINK));
        assertEquals("3.0", YSharedPreferences.getString(activity, Yodo1UIHelper.PLOICYAGREEMENT));
        await(() -> YCacheUtils.getInstance().get(Yodo1OnlineConfig.ONLINE_CONFIG) != null);
        assertEquals("欢迎来到游戏", ((JSONObject) YCacheUtils.getInstance().get(Yodo1OnlineConfig.ONLINE_CONFIG)).getString("notice"));
    }

    private void share() {
        // Only title, text and link are set, and the chooser text checked below joins text and
        // link with a space.
        ChannelShareInfo info = new ChannelShareInfo();
        info.setTitle("Drateno");
        info.setText("Play with me");
        info.setLink("https://example.com/game");
        core.share(activity, info, (code, msg, snsType) -> results.add(code + " " + msg));
    }

    @Test
    public void shareUsesTheChannelOrDratenoAdapterOrReportsNone() throws Exception {
        // With no channel code, the share starts a chooser whose inner intent carries the text and
        // link as EXTRA_TEXT.
        share();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Play with me https://example.com/game",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // The share from the worker thread has not answered when the thread ends, since results
        // still holds only the first answer. Its answer arrives once the main looper is idled.
        setting("Drateno_ChannelCode", "Store");
        Thread worker = new Thread(this::share);
        worker.start();
        worker.join();
        assertEquals(1, results.size());
        shadowOf(Looper.getMainLooper()).idle();
        // Caching null under "Drateno" leaves no adapter to fall back on, so the share reports
        // code 2 with the no-client message. The finally block removes the entry, so the
        // singleton's cache does not carry the null into other tests.
        Field field = Yodo1ShareAdapterFactory.class.getDeclaredField("adapters");
        field.setAccessible(true);
        Map<String, Object> adapters = (Map<String, Object>) field.get(Yodo1ShareAdapterFactory.getInstance());
        adapters.put("Drateno", null);
        try {
            share();
        } finally {
            adapters.remove("Drateno");
        }
        assertEquals(List.of("1 ", "1 ", "2 没有可以用于分享的客户端平台"), results);
    }

    @Test
    public void verifyActivationcodeReportsRewardServerErrorOrNoServer() throws Exception {
        // A known code answers Success with errorCode 0, the reward as JSON and a comment. An
        // unknown code gives the server's 1001 and its message, with a null reward and an empty
        // comment. A server URL that cannot be reached gives -1 with a null message.
        core.verifyActivationcode("DRATENO-2026", (code, errorCode, msg, reward, comment) ->
                results.add(code + " " + errorCode + " " + msg + " " + reward + " " + comment));
        await(() -> results.size() == 1);
        assertEquals("Success 0 success {\"gold\":500,\"gem\":20} 新年礼包", results.get(0));
        core.verifyActivationcode("WRONG", (code, errorCode, msg, reward, comment) ->
                results.add(code + " " + errorCode + " " + msg + " " + reward + " " + comment));
        await(() -> results.size() == 2);
        assertEquals("Failed 1001 activation code not found null ", results.get(1));
        setting("Drateno_ServerUrl", "http://127.0.0.1:1");
        core.verifyActivationcode("DRATENO-2026", (code, errorCode, msg, reward, comment) ->
                results.add(code + " " + errorCode + " " + msg));
        await(() -> results.size() == 3);
        assertEquals("Failed -1 null", results.get(2));
    }
}
