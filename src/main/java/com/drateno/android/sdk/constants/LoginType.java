/*
 * Pairs each login way with an int code and a channel code string; getEntry maps a number back to
 * its constant by a linear scan over values().
 */
package com.drateno.android.sdk.constants;

/**
 * Ways to log in, each with the number a game may pass instead and the channel code that its
 * account plugin and saved user are marked with.
 */
public enum LoginType {
    Channel(0, "Channel"),
    Device(1, "Device"),
    QQ(2, "QQ"),
    Wechat(3, "WECHAT"),
    Sina(4, "SINA"),
    Drateno(5, "Drateno");

    private final int code;
    private final String channelCode;

    LoginType(int code, String channelCode) {
        this.code = code;
        this.channelCode = channelCode;
    }

    /**
     * Returns null for an unknown number.
     */
    public static LoginType getEntry(int code) {
        // Example: getEntry(3) returns Wechat, whose channel code is the upper-case WECHAT;
        // getEntry(9) matches nothing and returns null.
        for (LoginType loginType : values()) {
            if (loginType.code == code) {
                return loginType;
            }
        }
        return null;
    }

    public String getChannelCode() {
        return channelCode;
    }
}
