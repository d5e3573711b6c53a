/*
 * An abstract base that each channel's account adapter extends. Subclasses must supply support,
 * login, logout and the login-state check. Every other hook has a default that does nothing,
 * returns false or returns an empty array, so a caller can read false as "the channel did not
 * handle it". loginCallback and saveLoginUserInfo let an adapter take over steps of a login flow
 * that runs elsewhere. loadToCloud answers its callback at once unless a channel overrides it.
 */
package com.drateno.sdk.adapter.function;

import android.app.Activity;
import android.content.Context;

import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.callback.ChannelSDKLoginCallback;
import com.drateno.sdk.adapter.entity.User;

/**
 * A channel's account functions. Login and logout are the channel's own; the others answer "not
 * supported" unless the channel has them.
 */
public abstract class AccountAdapterBase {

    public abstract boolean hasSupport();

    /**
     * isChange marks a switch of account rather than a first login. The method is void, so the
     * outcome can only reach the caller through callback.
     */
    public abstract void login(Activity activity, boolean isChange, String extra, ChannelSDKLoginCallback callback);

    public abstract void logout(Activity activity, ChannelSDKCallback callback);

    public abstract boolean isLoggin(Context context);

    /**
     * Permissions the channel needs before its login; none by default.
     */
    public String[] getLoginPermissions() {
        return new String[0];
    }

    /**
     * A true answer means the adapter took over the user center's login answer.
     */
    public boolean loginCallback(Activity activity, boolean isChange, String extra, int code, String msg) {
        return false;
    }

    /**
     * A true answer means the adapter took over after the user was saved.
     */
    public boolean saveLoginUserInfo(Activity activity, User user, String extra) {
        return false;
    }

    public void submitUser(Activity activity, User user) {
    }

    public void screenRecording(Activity activity) {
    }

    public boolean isCaptureSupported(Activity activity) {
        return false;
    }

    /**
     * This hook and the game-service hooks after it return true when the channel handled the
     * request; the default false tells the caller that nothing was opened or sent.
     */
    public boolean openLeaderboards(Activity activity) {
        return false;
    }

    public boolean openAssignLeaderboards(Activity activity, String leaderboardsId) {
        return false;
    }

    public boolean updateScore(Activity activity, String leaderboardsId, long value) {
        return false;
    }

    public boolean achievementsUnlock(Activity activity, String achievementId, int percent) {
        return false;
    }

    public boolean achievementsOpen(Activity activity) {
        return false;
    }

    public boolean getAchievementSteps(Activity activity, ChannelSDKCallback callback) {
        return false;
    }

    public void saveToCloud(Context context, String name, String content) {
    }

    /**
     * Without a cloud the load fails at once.
     */
    public void loadToCloud(Context context, String name, ChannelSDKCallback callback) {
        // Passes 0 for both codes and null as the content. callback must be non-null, because it
        // is called without a check.
        callback.onResult(0, 0, null);
    }
}
