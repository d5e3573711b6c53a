/*
 * Lists the pay types, each with a numeric value (1, 2 or 4) that val() returns.
 */
package com.drateno.android.sdk.constants;

public enum PayType {
    //微信支付
    wechat(1),
    //支付宝
    alipay(2),
    //渠道支付
    channel(4);

    private final int val;

    PayType(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }
}
