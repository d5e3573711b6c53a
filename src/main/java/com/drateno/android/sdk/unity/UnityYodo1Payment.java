/*
 * Registers a pay listener that turns each purchase result into a JSON message for the Unity game
 * object. sendMessage looks up UnityPlayer by reflection on every call, and the account bridge in
 * this package uses it too.
 */
package com.drateno.android.sdk.unity;

import com.drateno.android.sdk.callback.Yodo1PayListener;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.android.sdk.net.Yodo1HttpManage;

/**
 * Hands payment results on to a Unity game, through UnityPlayer.UnitySendMessage.
 */
public class UnityYodo1Payment {
    private static final String TAG = "[UnityYodo1Payment]";
    /**
     * The Unity game object that receives the SDK's messages.
     */
    static final String GAME_OBJECT = "DratenoSDK";

    public static void init() {
        Yodo1PayHelper.getInstance().setPayListener(new Yodo1PayListener() {
            @Override
            public void purchased(int code, String orderId, ProductData productData, PayType payType) {
                // A null productData leaves product_id out, because json drops null values.
                sendMessage("OnPayResult", "code", code, "order_id", orderId,
                        "product_id", productData == null ? null : productData.getProductId(), "pay_type", payType);
            }
        });
    }

    /**
     * Sends the fields, given as name and value in turn, as JSON text. Called by reflection, so a
     * game without Unity only logs the message.
     */
    static void sendMessage(String method, Object... fields) {
        try {
            // UnitySendMessage is static, hence the null receiver. Its three String arguments are
            // the game object, the method name and the JSON text.
            Class.forName("com.unity3d.player.UnityPlayer")
                    .getMethod("UnitySendMessage", String.class, String.class, String.class)
                    .invoke(null, GAME_OBJECT, method, Yodo1HttpManage.json(fields).toString());
        } catch (ClassNotFoundException e) {
            YLog.d(TAG, "no Unity, " + method + " is not sent");
        } catch (ReflectiveOperationException e) {
            YLog.e(TAG, e);
        }
    }
}
