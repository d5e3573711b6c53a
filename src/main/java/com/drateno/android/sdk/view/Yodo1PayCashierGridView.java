/*
 * A GridView whose only change is in measuring: it asks for the height of all its rows, whatever
 * height its parent offers.
 */
package com.drateno.android.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The pay type grid of the payment panel. It is as tall as all its rows, so the panel, which wraps
 * its content, shows every pay type.
 */
public class Yodo1PayCashierGridView extends GridView {

    public Yodo1PayCashierGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so Integer.MAX_VALUE >> 2 is the
        // largest size it can hold. AT_MOST with that size lets the grid grow to the full height
        // of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
