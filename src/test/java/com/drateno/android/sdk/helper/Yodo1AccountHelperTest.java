/*
 * Tests for Yodo1AccountHelper that record every listener callback as a string, such as "login
 * Device Success 0", and compare those strings with the expected sequence. Logins run against
 * StubServer and StubAccountAdapter, whose nextFailure field picks the channel's next answer. The
 * server's recorded requests are read back to check what the helper sent and which user it stored.
 * The helper is a singleton, so account() reattaches this test's listener before every call.
 */
package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.drateno.android.sdk.SdkTestCase;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.sdk.account.AccountPluginWECHAT;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.stub.StubAccountAdapter;
import com.drateno.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class Yodo1AccountHelperTest extends SdkTestCase {
    /**
     * Holds one string per callback, in arrival order; login waits for this list to grow.
     */
    private final List<String> events = new ArrayList<>();
    private final Yodo1AccountListener listener = new Yodo1AccountListener() {
        @Override
        public void onLogin(LoginType loginType, ResultCode resultCode, int code) {
            events.add("login " + loginType + " " + resultCode + " " + code);
        }

        @Override
        public void onSwitchAccount(LoginType loginType, ResultCode resultCode, int code) {
            events.add("switch " + loginType + " " + resultCode + " " + code);
        }

        @Override
        public void onLogout(ResultCode resultCode, int code) {
            events.add("logout " + resultCode + " " + code);
        }

        @Override
        public void onRegist(ResultCode resultCode, int code) {
            events.add("regist " + resultCode + " " + code);
        }
    };

    /**
     * Sets the listener on every call, because setup clears it and one test detaches it partway
     * through.
     */
    private Yodo1AccountHelper account() {
        Yodo1AccountHelper account = Yodo1AccountHelper.getInstance();
        account.setAccountListener(listener);
        return account;
    }

    private User user() {
        return account().getUser().getUser();
    }

    /**
     * Logs in and waits for the listener's answer.
     */
    private String login(boolean isChange, LoginType loginType, String extra) throws Exception {
        // Counting first makes the wait end on the callback this login causes, and the newest
        // entry is returned. login itself must return true, or the test fails before waiting.
        int before = events.size();
        assertTrue(account().login(activity, isChange, loginType, extra));
        await(() -> events.size() > before);
        return events.get(events.size() - 1);
    }

    private String loginToStore(String extra) throws Exception {
        // A channel login with code Store is the path that the tests drive through
        // StubAccountAdapter.nextFailure and the /user/channel_login request.
        setting("Drateno_ChannelCode", "Store");
        return login(false, LoginType.Channel, extra);
    }

    @Test
    public void deviceLoginHoldsTheServersUid() throws Exception {
        // A device login answers code 0 and copies uid, token, yid and the isnewuser flag from the
        // answer's data, where isnewuser 1 means a new user.
        assertEquals("login Device Success 0", login(false, LoginType.Device, ""));
        JSONObject user = lastRequest("/user/device_login").getJSONObject("answer").getJSONObject("data");
        assertTrue(account().getUser().isLogin());
        assertEquals(user.getString("uid"), user().getOpsUid());
        assertEquals(user.getString("token"), user().getOpsToken());
        assertEquals(user.getString("yid"), user().getYid());
        assertEquals(user.getInt("isnewuser") == 1, user().isNewUser());
        assertEquals("Device", user().getFrom());
    }

    @Test
    public void channelLoginOnTheDratenoChannelTakesItsUserCenterAnswer() throws Exception {
        // Without the Store code, the channel is Drateno, whose login answers code 1 and builds
        // the uid as "drateno-" plus extra, here "drateno-hero".
        assertEquals("login Drateno Success 1", login(false, LoginType.Channel, "hero"));
        assertEquals("drateno-hero", user().getOpsUid());
        assertEquals("Drateno", user().getFrom());
        assertEquals("success", awaitTracked("sdk_login_usercenter").getString("usercenter_login_status"));
    }

    @Test
    public void channelLoginOnAStoreGoesThroughTheUserCenter() throws Exception {
        assertEquals("login Channel Success 0", loginToStore("hero"));
        JSONObject request = lastRequest("/user/channel_login");
        // The helper sends the channel's uid "store-hero", but the ops uid it stores is the uid
        // from the server's answer, not the channel's.
        assertEquals("store-hero", request.getString("uid"));
        assertEquals(request.getJSONObject("answer").getJSONObject("data").getString("uid"), user().getOpsUid());
        assertEquals("Store", user().getFrom());
        JSONObject tracked = awaitTracked("sdk_login_channel");
        assertEquals("success", tracked.getString("channel_login_status"));
        // The tracked event also carries the channel SDK version, "store-5.2" for this channel.
        assertEquals("store-5.2", tracked.getString("channel_sdk_version"));
    }

    @Test
    public void storeLoginFailuresFallBackCancelOrFail() throws Exception {
        // nextFailure picks the channel's answer. With 101 the helper falls back to a device
        // login. With 1 it reports Cancel with code 2 and leaves no user. With 7 it reports a
        // failure whose code and message are tracked.
        StubAccountAdapter.nextFailure = 101;
        assertEquals("login Device Success 0", loginToStore("hero"));
        StubAccountAdapter.nextFailure = 1;
        assertEquals("login Channel Cancel 2", loginToStore("hero"));
        assertFalse(account().getUser().isLogin());
        assertEquals("cancel", awaitTracked("sdk_login_channel").getString("channel_login_status"));
        // Clears the earlier requests, or awaitTracked would stop at once on the cancel event
        // instead of waiting for the failure.
        StubServer.requests.clear();
        StubAccountAdapter.nextFailure = 7;
        assertEquals("login Channel Failed 0", loginToStore("hero"));
        JSONObject tracked = awaitTracked("sdk_login_channel");
        assertEquals("fail", tracked.getString("channel_login_status"));
        assertEquals(7, tracked.getInt("channel_error_code"));
        assertEquals("Store login failed", tracked.getString("channel_error_message"));
    }

    @Test
    public void loginsNeedTheirPluginOrChannelAndUnknownCodesFail() throws Exception {
        // With no listener attached the call returns false. The last call of this test shows the
        // same for a valid type.
        assertFalse(Yodo1AccountHelper.getInstance().login(activity, true, 99, ""));
        // Refusals for QQ, Sina and an unsupported WECHAT add no event. A supported WECHAT login
        // returns true but has not answered by the time events is checked.
        assertFalse(account().login(activity, false, LoginType.QQ, ""));
        assertFalse(account().login(activity, false, LoginType.Sina, ""));
        AccountPluginWECHAT.supported = false;
        assertFalse(account().login(activity, false, LoginType.Wechat, ""));
        AccountPluginWECHAT.supported = true;
        assertTrue(account().login(activity, false, LoginType.Wechat, ""));
        assertTrue(events.isEmpty());
        // An unknown type code 99 and a missing channel adapter do report, as loginType null with
        // code 0 and as Channel with code 3.
        assertFalse(account().login(activity, false, 99, ""));
        setting("Drateno_ChannelCode", "Missing");
        assertFalse(account().login(activity, false, LoginType.Channel, ""));
        assertEquals(List.of("login null Failed 0", "login Channel Failed 3"), events);
        // Here the Drateno type returns true but reports a failure through the listener.
        assertEquals("login Drateno Failed 0", login(false, LoginType.Drateno, ""));
        Yodo1AccountHelper.getInstance().setAccountListener(null);
        assertFalse(Yodo1AccountHelper.getInstance().login(activity, false, LoginType.Channel, ""));
    }

    @Test
    public void switchingAccountNeedsALoginAndLogsOutAnotherType() throws Exception {
        // A switch with nobody logged in fails with code 12. After a device login, a switch to
        // Channel first logs the device user out and then logs in through the Drateno channel.
        assertEquals("switch Device Failed 12", login(true, LoginType.Device, ""));
        login(false, LoginType.Device, "");
        login(true, LoginType.Channel, "hero");
        assertEquals(List.of("switch Device Failed 12", "login Device Success 0", "logout Success 0",
                "login Drateno Success 1"), events);
        assertEquals("drateno-hero", user().getOpsUid());
    }

    @Test
    public void loginOpsThirdpartyAndBeforePayReachTheUserCenter() throws Exception {
        // loginOps sends the game's uid to /user/channel_login and answers the account listener as
        // a Channel login.
        account().loginOps(activity, false, "token", "ops-hero", "");
        await(() -> !events.isEmpty());
        assertEquals("login Channel Success 0", events.get(0));
        assertEquals("ops-hero", lastRequest("/user/channel_login").getString("uid"));

        List<String> results = new ArrayList<>();
        // loginByThirdparty answers this listener rather than the account listener; on success it
        // carries the server's data.
        HttpYodo1Listener third = new HttpYodo1Listener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject json) {
                results.add("success " + json.optJSONObject("data").optString("uid"));
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add("failure " + code);
            }
        };
        account().loginByThirdparty(activity, "WECHAT", third);
        await(() -> results.size() == 1);
        JSONObject request = lastRequest("/user/channel_login");
        assertEquals("WECHAT", request.getString("channel_code"));
        assertEquals("wx-player", request.getString("uid"));
        // With nextFailure 2 the WECHAT plugin fails, and the failure reaches the listener before
        // the call returns, so no wait is needed.
        AccountPluginWECHAT.nextFailure = 2;
        account().loginByThirdparty(activity, "WECHAT", third);
        assertEquals("failure 2", results.get(1));

        setting("Drateno_ChannelCode", "Store");
        // With code Store, loginBeforePay logs in through the channel with "buyer", giving uid
        // "store-buyer", and it also notifies the account listener.
        account().loginBeforePay(activity, "buyer", (code, msg) -> results.add(code.toString()));
        await(() -> results.size() == 3);
        assertEquals("Success", results.get(2));
        assertEquals("store-buyer", lastRequest("/user/channel_login").getString("uid"));
        assertEquals("login Channel Success 0", events.get(1));
    }

    @Test
    public void loginOpsAndBeforePayWithoutTheChannelOrItsPayAdapter() throws Exception {
        // After a device login, loginOps still succeeds and achievement steps count as handled.
        login(false, LoginType.Device, "");
        account().loginOps(activity, false, "token", "ops-hero", "");
        await(() -> events.size() == 2);
        assertTrue(account().getAchievementSteps(activity, (code, msg) -> { }));
        // With a Missing channel code, loginOps fails before it returns. With LoginOnly,
        // loginBeforePay still succeeds through a device login, which is the fourth event.
        setting("Drateno_ChannelCode", "Missing");
        account().loginOps(activity, false, "token", "ops-hero", "");
        assertEquals("login Channel Failed 0", events.get(2));
        setting("Drateno_ChannelCode", "LoginOnly");
        List<String> results = new ArrayList<>();
        account().loginBeforePay(activity, "", (code, msg) -> results.add(code.toString()));
        await(() -> results.size() == 1);
        assertEquals(List.of("Success"), results);
        assertEquals("login Device Success 0", events.get(3));
    }

    @Test
    public void logoutReportsTheChannelsAnswer() throws Exception {
        // Logging out with no user fails with 12. After a Store login, nextFailure 2 gives Cancel
        // and 5 gives Failed 5, and both leave the user logged in. The next plain logout clears
        // the user.
        account().logout(activity);
        assertEquals("logout Failed 12", events.get(0));
        loginToStore("hero");
        StubAccountAdapter.nextFailure = 2;
        account().logout(activity);
        StubAccountAdapter.nextFailure = 5;
        account().logout(activity);
        assertTrue(account().getUser().isLogin());
        account().logout(activity);
        assertFalse(account().getUser().isLogin());
        login(false, LoginType.Device, "");
        // A device user's logout also succeeds and tracks an sdk_logout event.
        account().logout(activity);
        assertEquals(List.of("logout Failed 12", "login Channel Success 0", "logout Cancel 2", "logout Failed 5",
                "logout Success 0", "login Device Success 0", "logout Success 0"), events);
        awaitTracked("sdk_logout");
    }

    @Test
    public void submitUserMergesAndHandsTheMergedUserToTheChannel() {
        // The second submit leaves level and gender unset and gives an empty player id, yet the
        // merged user keeps p1, 3 and -1, so empty and unset fields do not overwrite. The channel
        // receives the very object that the helper holds.
        User first = new User();
        first.setPlayerId("p1");
        first.setLevel(3);
        first.setGender(-1);
        account().submitUser(activity, first);
        User second = new User();
        second.setNickName("Hero");
        second.setPlayerId("");
        account().submitUser(activity, second);
        assertSame(user(), StubAccountAdapter.submitted);
        assertEquals("p1", user().getPlayerId());
        assertEquals(3, user().getLevel());
        assertEquals(-1, user().getGender());
        assertEquals("Hero", user().getNickName());
    }

    @Test
    public void gameServicesNeedAChannelLogin() throws Exception {
        // Before a channel login every game-service call returns false. After the Store login each
        // one is handled, and achievement steps come back as JSON of id to percent, here
        // {"first":100}.
        assertFalse(account().openLeaderboards(activity));
        assertFalse(account().achievementsUnlock(activity, "first", 100));
        loginToStore("hero");
        assertTrue(account().openLeaderboards(activity));
        assertTrue(account().openAssignLeaderboards(activity, "weekly"));
        assertTrue(account().updateScore(activity, "weekly", 10));
        assertTrue(account().achievementsUnlock(activity, "first", 100));
        assertTrue(account().achievementsOpen(activity));
        List<String> steps = new ArrayList<>();
        assertTrue(account().getAchievementSteps(activity, (code, msg) -> steps.add(code + " " + msg)));
        assertEquals(List.of("Success {\"first\":100}"), steps);
        assertTrue(account().isLoginByChannel(activity));
    }

    @Test
    public void cloudCaptureAndSupportGoToTheChannel() {
        List<String> loaded = new ArrayList<>();
        // The first load fails with null content because nothing has been saved. After
        // saveToCloud, the same slot loads "level=3".
        account().loadToCloud(activity, "slot1", (code, msg) -> loaded.add(code + " " + msg));
        account().saveToCloud(activity, "slot1", "level=3");
        account().loadToCloud(activity, "slot1", (code, msg) -> loaded.add(code + " " + msg));
        assertEquals(List.of("Failed null", "Success level=3"), loaded);
        account().screenRecording(activity, LoginType.Channel);
        assertTrue(account().isCaptureSupported(activity, LoginType.Channel));
        assertTrue(account().hasSupport());
        // A Missing channel code leaves no adapter, so capture, channel login and support all
        // answer false.
        setting("Drateno_ChannelCode", "Missing");
        assertFalse(account().isCaptureSupported(activity, LoginType.Channel));
        assertFalse(account().isLoginByChannel(activity));
        assertFalse(account().hasSupport());
    }

    @Test
    public void registViewCodesReachTheListener() {
        // Regist view code 1 maps to Success, 2 to Cancel and any other code, here 9, to Failed,
        // all with code 0.
        account().callbackForYodo1RegistView(1, "");
        account().callbackForYodo1RegistView(2, "");
        account().callbackForYodo1RegistView(9, "");
        assertEquals(List.of("regist Success 0", "regist Cancel 0", "regist Failed 0"), events);
    }
}
