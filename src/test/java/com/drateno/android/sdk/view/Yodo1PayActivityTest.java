/*
 * Drives Yodo1PayActivity the way the pay helper opens it. openPicker registers a listener that
 * records each result, calls Yodo1PayHelper.pay, and starts the activity from the intent that pay
 * fired. The tests check which pay types the grid lists and which is checked, and that paying logs
 * the user in before reporting the stub adapter's answer. They also check that close and back
 * report 2, and that without a network the picker toasts and stays open. activity and await come
 * from SdkTestCase.
 */
package com.drateno.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;

import com.drateno.android.sdk.SdkTestCase;
import com.drateno.android.sdk.constants.PayType;
import com.drateno.android.sdk.helper.ProductData;
import com.drateno.android.sdk.helper.Yodo1PayHelper;
import com.drateno.android.sdk.kit.RR;
import com.drateno.sdk.account.Yodo1OpsUser;
import com.drateno.stub.StubPayAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class Yodo1PayActivityTest extends SdkTestCase {
    /**
     * Each result is stored as "code payType orderId". An empty order id leaves a trailing space,
     * as in "0 alipay ".
     */
    private final List<String> results = new ArrayList<>();

    /**
     * Opens the picker as Yodo1PayHelper.pay does, with the pay listener set.
     */
    private Yodo1PayActivity openPicker(int[] payTypes) {
        Yodo1PayHelper.getInstance().setPayListener((code, orderId, productData, payType) ->
                results.add(code + " " + payType + " " + orderId));
        ProductData product = new ProductData();
        product.setProductId("gem");
        Yodo1PayHelper.getInstance().pay(activity, product, "extra", payTypes);
        // Starts the picker from the intent that pay launched, so it receives whatever pay put
        // into that intent.
        return Robolectric.buildActivity(Yodo1PayActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    private Yodo1CashierGridViewAdapter adapter(Yodo1PayActivity pay) {
        return (Yodo1CashierGridViewAdapter) ((Yodo1PayCashierGridView) pay.findViewById(RR.id(pay, "cashier_gv_btns"))).getAdapter();
    }

    private RadioButton radio(Yodo1PayActivity pay, int row) {
        Yodo1PayCashierGridView grid = pay.findViewById(RR.id(pay, "cashier_gv_btns"));
        return grid.getChildAt(row).findViewById(RR.id(pay, "cashier_item_rb"));
    }

    private void pressPay(Yodo1PayActivity pay) {
        pay.findViewById(RR.id(pay, "btn_cashier_pay")).performClick();
    }

    @Test
    public void withoutProductReportsFailureAndFinishes() {
        Yodo1PayHelper.getInstance().setPayListener((code, orderId, productData, payType) -> results.add(code + " " + payType));
        // Built with no intent, so no product reaches the picker. This listener leaves out the
        // order id.
        Yodo1PayActivity pay = Robolectric.buildActivity(Yodo1PayActivity.class).setup().get();
        assertEquals(List.of("0 channel"), results);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void pickerShowsLoadedPayTypesInOrderWithOneChecked() {
        Yodo1PayActivity pay = openPicker(null);
        assertEquals(2, adapter(pay).getCount());
        assertEquals(Yodo1PayActivity.Platform.ALIPAY, adapter(pay).getPayType());
        assertEquals(Yodo1PayActivity.Platform.WECHAT.val(), adapter(pay).getItemId(1));
        Yodo1PayCashierGridView grid = pay.findViewById(RR.id(pay, "cashier_gv_btns"));
        // The view built for row 0 is passed back as the recycled view for row 1. This checks that
        // the adapter rebinds it, so its radio now selects WeChat.
        View recycled = adapter(pay).getView(1, adapter(pay).getView(0, null, grid), grid);
        recycled.findViewById(RR.id(pay, "cashier_item_rb")).performClick();
        assertEquals(Yodo1PayActivity.Platform.WECHAT, adapter(pay).getPayType());
        // The 3 in the middle gives no row. Only channel and WeChat are listed, and the first one
        // listed is checked.
        pay = openPicker(new int[]{PayType.channel.val(), 3, PayType.wechat.val()});
        assertEquals(2, adapter(pay).getCount());
        assertEquals(Yodo1PayActivity.Platform.CHANNEL, adapter(pay).getPayType());
        assertTrue(radio(pay, 0).isChecked());
        radio(pay, 1).performClick();
        // Relayout and idle let the grid rebind its rows, so the radios show the new choice and
        // only one stays checked.
        pay.findViewById(RR.id(pay, "cashier_gv_btns")).getRootView().requestLayout();
        shadowOf(pay.getMainLooper()).idle();
        assertFalse(radio(pay, 0).isChecked());
        assertTrue(radio(pay, 1).isChecked());
        assertEquals(Yodo1PayActivity.Platform.WECHAT, adapter(pay).getPayType());
    }

    @Test
    public void payLogsInFirstAndReportsUnpaidThenPaid() throws Exception {
        Yodo1PayActivity pay = openPicker(null);
        pressPay(pay);
        // The first payment has to be awaited, because the picker logs in before it pays.
        await(() -> !results.isEmpty());
        assertEquals("0 alipay ", results.get(0));
        assertTrue(pay.isFinishing());
        assertTrue(Yodo1OpsUser.getInstance().isLogin());
        assertEquals("Device", Yodo1OpsUser.getInstance().getUser().getFrom());
        StubPayAdapter.paid = true;
        // A paid answer is "order-" plus the product id plus a UUID, hence the prefix. There is no
        // await here because the result is read right after the press.
        pressPay(openPicker(new int[]{PayType.wechat.val()}));
        assertTrue(results.get(1).startsWith("1 wechat order-gem-"));
    }

    @Test
    public void closeAndBackReportTwo() {
        openPicker(null).findViewById(RR.id(activity, "cashier_btn_exit")).performClick();
        Yodo1PayActivity pay = openPicker(null);
        pay.onBackPressed();
        assertTrue(pay.isFinishing());
        // The close button and back both report code 2, with channel as the pay type and an empty
        // order id.
        assertEquals(List.of("2 channel ", "2 channel "), results);
    }

    @Test
    public void withoutNetworkToastsOnceAndStaysOpen() {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Yodo1PayActivity pay = openPicker(null);
        pressPay(pay);
        pressPay(pay);
        // The second press adds no toast.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertTrue(results.isEmpty());
    }
}
