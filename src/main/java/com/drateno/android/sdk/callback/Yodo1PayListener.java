/*
 * Called through Yodo1PayHelper.purchased once per payment attempt, with the order id on success
 * and an empty string otherwise.
 */
package com.drateno.android.sdk.callback;

import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;

/**
 * The game's listener for payment results: code 1 paid, 2 closed by the player, 0 failed.
 */
public interface Yodo1PayListener {

    void purchased(int code, String orderId, ProductData productData, PayType payType);
}
