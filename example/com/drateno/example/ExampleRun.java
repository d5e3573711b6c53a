/*
 * Drives the SDK end to end under Robolectric: it builds GameActivity, starts StubServer with it,
 * then runs a device login, an activation-code check and a payment, in that order. Each step's
 * result reaches game.results asynchronously. waitFor therefore pumps the main looper until the
 * number of printed results reaches that step's running count.
 */
package com.drateno.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drateno.android.sdk.constants.LoginType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1AccountHelper;
import com.drateno.android.sdk.helper.Yodo1CoreHelper;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.view.Yodo1PayActivity;
import com.drateno.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example run, not a test: starts the stand-in server, builds GameActivity under Robolectric,
 * logs in by device, verifies an activation code and pays through the payment picker.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Idles the main looper and sleeps 10 ms per round, for up to 500 rounds (about 5 seconds of
     * sleep), and stops once results holds the wanted count. On timeout it returns without
     * failing, and the next step still runs.
     */
    private static void waitFor(GameActivity game, int results) throws InterruptedException {
        for (int i = 0; i < 500 && game.results.size() < results; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        // setup() runs create, start and resume, so onCreate has registered the account and pay
        // listeners before any SDK call below.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        StubServer.start(game);

        Yodo1AccountHelper.getInstance().login(game, false, LoginType.Device, "");
        waitFor(game, 1);

        Yodo1CoreHelper.getInstance().verifyActivationcode("DRATENO-2026", (code, errorCode, msg, reward, comment) ->
                game.print("activation code DRATENO-2026: " + code + ", reward " + reward + ", comment " + comment));
        waitFor(game, 2);

        ProductData product = new ProductData();
        product.setProductId("gem_pack");
        Yodo1PayHelper.getInstance().pay(game, product, "", null);
        // pay only starts Yodo1PayActivity, and Robolectric does not launch it. The recorded
        // intent is taken from the shadow, and the picker is built from it by hand so its button
        // can be clicked.
        Yodo1PayActivity picker = Robolectric.buildActivity(Yodo1PayActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        picker.findViewById(RR.id(picker, "btn_cashier_pay")).performClick();
        waitFor(game, 3);
    }
}
