package com.drateno.android.sdk.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.android.sdk.SdkTestCase;
import com.drateno.android.sdk.callback.Yodo1AccountListener;
import com.drateno.android.sdk.constants.LoginType;
import com.drateno.stub.StubServer;
import com.drateno.sdk.adapter.callback.Yodo1ResultCallback.ResultCode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class Yodo1AccountHelperTest extends SdkTestCase {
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

    private Yodo1AccountHelper account() {
        Yodo1AccountHelper account = Yodo1AccountHelper.getInstance();
        account.setAccountListener(listener);
        return account;
    }

    @Test
    public void deviceLoginHoldsTheServersUid() throws Exception {
        account().login(activity, false, LoginType.Device, "");
        await(() -> !events.isEmpty());
        assertEquals(List.of("login Device Success 0"), events);
        JSONObject user = lastRequest("/user/device_login").getJSONObject("answer").getJSONObject("data");
        assertTrue(account().getUser().isLogin());
        assertEquals(user.getString("uid"), account().getUser().getUser().getOpsUid());
        assertEquals("Device", account().getUser().getUser().getFrom());
    }
}
