/*
 * Carries the product id of a purchase. It is Serializable so that Yodo1PayHelper.pay can put it
 * into the picker's Intent as an extra.
 */
package com.drateno.android.sdk.helper;

import java.io.Serializable;

/**
 * The product that a payment buys.
 */
public class ProductData implements Serializable {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    @Override
    public String toString() {
        return "ProductData{productId=" + productId + "}";
    }
}
