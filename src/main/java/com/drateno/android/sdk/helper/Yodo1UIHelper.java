/*
 * Holds the key names for the accepted agreement versions and links, and fetches the server's
 * current consent settings. getOnlineUserConsent posts the game app key to /user/consent and maps
 * the answer's fields onto Yodo1UserContentCallback.
 */
package com.drateno.android.sdk.helper;

import com.drateno.android.sdk.Yodo1Builder;
import com.drateno.android.sdk.callback.Yodo1UserContentCallback;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.HttpYodo1Listener;
import com.drateno.android.sdk.net.Yodo1HttpManage;

import org.json.JSONObject;

/**
 * The user agreement: the preference keys of the accepted versions and links, and the server's
 * current ones.
 */
public class Yodo1UIHelper {
    /**
     * Terms and privacy each have a version key and a link key, all with the drateno_ prefix.
     */
    public static final String TERMSAGREEMENT = "drateno_terms_agreement_version";
    public static final String TERMSAGREEMENT_LINK = "drateno_terms_agreement_link";
    public static final String PLOICYAGREEMENT = "drateno_privacy_agreement_version";
    public static final String PLOICYAGREEMENT_LINK = "drateno_privacy_agreement_link";
    private static final String TAG = "[Yodo1UIHelper]";
    private static Yodo1UIHelper instance;

    public static synchronized Yodo1UIHelper getInstance() {
        if (instance == null) {
            instance = new Yodo1UIHelper();
        }
        return instance;
    }

    /**
     * Asks the server for the consent settings and the agreements' links and versions. Without an
     * answer the failure is only logged.
     */
    public void getOnlineUserConsent(final Yodo1UserContentCallback callback) {
        Yodo1HttpManage.getInstance().post("/user/consent", new HttpYodo1Listener() {
            @Override
            public void onSuccess(int code, String msg, JSONObject json) {
                // Missing fields take JSONObject's opt defaults (false, 0 or an empty string), so
                // the callback never gets a null string. The answer's age and limitAge become the
                // age and adultAge arguments.
                callback.onResult(json.optBoolean("open_switch"), json.optInt("age"), json.optInt("limitAge"),
                        json.optString("license_info_term"), json.optString("license_term_version"),
                        json.optString("license_info_privacy"), json.optString("license_privacy_version"));
            }

            @Override
            public void onFailure(int code, String msg) {
                // The callback is not called on failure, so a caller waiting for it hears nothing.
                YLog.e(TAG, "getOnlineUserConsent failed, code = " + code + ", msg = " + msg);
            }
        }, "game_appkey", Yodo1Builder.getInstance().getGameAppkey());
    }
}
