/*
 * Stand-in for a channel's payment SDK, for tests and the example only. It answers unpaid unless
 * a test's own call sets paid.
 */
package com.drateno.stub;

import android.app.Activity;

import com.drateno.android.sdk.helper.ProductData;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;
import com.drateno.sdk.adapter.function.PayAdapterBase;

import java.util.UUID;

public class StubPayAdapter extends PayAdapterBase {
    /**
     * Only a test sets this: every pay answers paid, with a new order id.
     */
    public static boolean paid;
    private final boolean needLogin;

    public StubPayAdapter(boolean needLogin) {
        this.needLogin = needLogin;
    }

    @Override
    public void pay(Activity activity, ProductData productData, String gameExtra, ChannelSDKCallback callback) {
        if (paid) {
            callback.onResult(1, 0, "order-" + productData.getProductId() + "-" + UUID.randomUUID());
        } else {
            callback.onResult(0, 0, "unpaid");
        }
    }

    @Override
    public boolean needLogin(Activity activity) {
        return needLogin;
    }
}
