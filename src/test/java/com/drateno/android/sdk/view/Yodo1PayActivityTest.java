package com.drateno.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.android.sdk.helper.Yodo1PayHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Yodo1PayActivityTest {
    private final List<Integer> results = new ArrayList<>();

    @Test
    public void withoutProductReportsFailureAndFinishes() {
        Yodo1PayHelper.getInstance().setPayListener((code, orderId, productData, payType) -> results.add(code));
        Yodo1PayActivity pay = Robolectric.buildActivity(Yodo1PayActivity.class).setup().get();
        assertEquals(List.of(0), results);
        assertTrue(pay.isFinishing());
    }
}
