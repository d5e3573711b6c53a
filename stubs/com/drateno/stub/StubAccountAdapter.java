/*
 * Stand-in for a channel SDK's account functions, for tests and the example only. Login answers
 * from the extra it is given (the player's account name); the game's own "Drateno" channel answers
 * in the user center's shape, a store channel with token, uid and extra. Game services and the
 * cloud answer from what they were sent.
 */
package com.drateno.stub;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;
import com.drateno.sdk.adapter.function.AccountAdapterBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StubAccountAdapter extends AccountAdapterBase {
    /**
     * Set by a test: the next login fails with this code, or the next logout answers it as status.
     */
    public static int nextFailure;
    /**
     * The last user handed to submitUser.
     */
    public static User submitted;
    private final String channelCode;
    private final boolean userCenterAnswer;
    private final Map<String, String> cloud = new HashMap<>();
    private final JSONObject achievements = new JSONObject();
    private boolean loggedIn;

    public StubAccountAdapter(String channelCode, boolean userCenterAnswer) {
        this.channelCode = channelCode;
        this.userCenterAnswer = userCenterAnswer;
    }

    private static int takeFailure() {
        int failure = nextFailure;
        nextFailure = 0;
        return failure;
    }

    @Override
    public boolean hasSupport() {
        return true;
    }

    @Override
    public void login(Activity activity, boolean isChange, String extra, ChannelSDKLoginCallback callback) {
        int failure = takeFailure();
        if (failure != 0) {
            callback.onFailed(failure, channelCode + " login failed");
            return;
        }
        loggedIn = true;
        String uid = channelCode.toLowerCase() + "-" + (TextUtils.isEmpty(extra) ? "player" : extra);
        String token = UUID.randomUUID().toString();
        if (!userCenterAnswer) {
            callback.onLogin(token, uid, extra);
            return;
        }
        try {
            JSONObject user = new JSONObject().put("uid", uid).put("token", token).put("isnewuser", 0)
                    .put("yid", "y" + uid).put("extra", extra);
            callback.onLogin(new JSONObject().put("error_code", 0).put("data", user).toString(), "", extra);
        } catch (JSONException e) {
            callback.onFailed(-1, e.getMessage());
        }
    }

    @Override
    public void logout(Activity activity, ChannelSDKCallback callback) {
        int failure = takeFailure();
        if (failure != 0) {
            callback.onResult(failure, failure, "");
            return;
        }
        loggedIn = false;
        callback.onResult(1, 0, "");
    }

    @Override
    public boolean isLoggin(Context context) {
        return loggedIn;
    }

    @Override
    public void submitUser(Activity activity, User user) {
        submitted = user;
    }

    @Override
    public boolean isCaptureSupported(Activity activity) {
        return true;
    }

    @Override
    public boolean openLeaderboards(Activity activity) {
        return loggedIn;
    }

    @Override
    public boolean openAssignLeaderboards(Activity activity, String leaderboardsId) {
        return loggedIn && !TextUtils.isEmpty(leaderboardsId);
    }

    @Override
    public boolean updateScore(Activity activity, String leaderboardsId, long value) {
        return loggedIn && !TextUtils.isEmpty(leaderboardsId) && value >= 0;
    }

    @Override
    public boolean achievementsUnlock(Activity activity, String achievementId, int percent) {
        if (!loggedIn || percent < 0 || percent > 100) {
            return false;
        }
        try {
            achievements.put(achievementId, percent);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public boolean achievementsOpen(Activity activity) {
        return loggedIn;
    }

    @Override
    public boolean getAchievementSteps(Activity activity, ChannelSDKCallback callback) {
        callback.onResult(1, 0, achievements.toString());
        return true;
    }

    @Override
    public void saveToCloud(Context context, String name, String content) {
        cloud.put(name, content);
    }

    @Override
    public void loadToCloud(Context context, String name, ChannelSDKCallback callback) {
        String content = cloud.get(name);
        callback.onResult(content == null ? 0 : 1, content == null ? 404 : 0, content);
    }
}
