/*
 * Static helpers for a single shared loading dialog, an exit confirmation that reports its result
 * through a Handler, looking up layouts by name, and hiding the soft keyboard. showLoadingDialog
 * builds and shows at most one loading dialog at a time and keeps it in a static field. The hide
 * methods dismiss that dialog and clear the field, so the next show builds a fresh dialog.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;

public class UIUtils {
    private static final String TAG = "UIUtils";
    private static final String LAYOUT_LOADING = "drateno_games_loading";
    /**
     * The loading dialog shared by all callers. While it is non-null and showing, a show call
     * returns early; the hide methods clear it after dismissing.
     */
    static Dialog sLoadingWindow;

    /**
     * Maps the dialog's result onto handler messages: code 1 (yes) sends what 1, and any other
     * code (no or Back) sends what 0. With a null handler the choice is dropped.
     */
    public static void exit(Activity activity, final Handler handler) {
        Yodo1ExitDialog.dialog(activity, new ChannelSDKCallback() {
            @Override
            public void onResult(int code, int type, String message) {
                if (code == 1) {
                    if (null != handler) {
                        handler.sendEmptyMessage(1);
                    }
                } else {
                    if (null != handler) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    public static void showLoadingDialog(Activity activity) {
        // Passes no cancel listener; the next overload then makes the dialog non-cancelable, so
        // Back does not close it.
        showLoadingDialog(activity,  null);
    }

    public static void showLoadingDialog(Activity activity,DialogInterface.OnCancelListener onCancelListener) {
        showLoadingDialog(activity,onCancelListener,false);
    }

    public static void showLoadingDialog(Activity activity,DialogInterface.OnCancelListener onCancelListener,boolean isCancelable) {

        // A finishing activity cannot host a new dialog window, so nothing is shown.
        if (activity.isFinishing()) return;

        // Keeps a second call from stacking another dialog on the one already showing.
        if (sLoadingWindow != null && sLoadingWindow.isShowing()) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(getResLayout(activity, LAYOUT_LOADING), null);
        sLoadingWindow = new Dialog(activity);
        sLoadingWindow.setCancelable(isCancelable);

        if (onCancelListener != null)
            sLoadingWindow.setOnCancelListener(onCancelListener);

        Window win = sLoadingWindow.getWindow();
        // requestFeature has to run before setContentView below, or Android throws.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams lp = win.getAttributes();
        // A dim amount just above zero leaves the screen behind almost unchanged.
        lp.dimAmount = 0.0001f;
        win.setAttributes(lp);
        // A transparent background means only the inflated layout is visible.
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sLoadingWindow.setContentView(view);
        // show() can throw if the activity window is gone. The error is only logged and the field
        // keeps the unshown dialog; isShowing reports false, so the next show call builds a new
        // one.
        try {
            sLoadingWindow.show();
        } catch (Exception e) {
            YLog.d(TAG, e);
        }
    }

    public static void hideLoadingDialog() {
        try {
            // Only a dialog that is showing gets dismissed and cleared; one that exists but is not
            // showing stays referenced.
            if (sLoadingWindow != null && sLoadingWindow.isShowing()) {
                sLoadingWindow.dismiss();
                sLoadingWindow = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideLoadingDialog(Activity activity) {

        try {
            // When the activity is null, nothing is dismissed and sLoadingWindow stays set. A
            // finishing activity still has its dialog dismissed, so its window does not leak.
            if (activity != null) {
                if (sLoadingWindow != null && sLoadingWindow.isShowing()) {
                    sLoadingWindow.dismiss();
                    sLoadingWindow = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getResLayout(Context context, String name) {
        // Looks up the layout by name at runtime, e.g. "drateno_games_loading" becomes
        // "<package>:layout/drateno_games_loading". getIdentifier returns 0 when no such layout
        // exists.
        return context.getResources().getIdentifier(context.getPackageName() + ":layout/"
                + name, null, null);
    }

    public static void HideSoftInput(Activity activity, View view) {
        // With no view given, the window token comes from the activity's decor view.
        if (null == view) {
            view = activity.getWindow().peekDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
