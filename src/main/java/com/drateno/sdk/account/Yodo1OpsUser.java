/*
 * Keeps one User for the whole process behind a synchronized getInstance; isLogin reads the flag
 * of whichever User is currently held.
 */
package com.drateno.sdk.account;

import com.drateno.sdk.adapter.entity.User;

/**
 * Holds the current player. getUser() never returns null; setUser(null) clears the player.
 */
public class Yodo1OpsUser {
    private static Yodo1OpsUser instance;
    /**
     * A new User has isLogin false, so isLogin() is false before the first setUser.
     */
    private User user = new User();

    public static synchronized Yodo1OpsUser getInstance() {
        if (instance == null) {
            instance = new Yodo1OpsUser();
        }
        return instance;
    }

    public boolean isLogin() {
        return user.isLogin();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user == null ? new User() : user;
    }
}
