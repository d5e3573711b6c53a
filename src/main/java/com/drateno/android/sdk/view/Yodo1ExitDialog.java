/*
 * Shows an exit confirmation with a title and yes and no buttons, and reports the choice through
 * the callback. Yes gives code 1; no and the Back key give code 2. Type is 0 and message is empty
 * in every case. The dialog is dismissed on each path, and a null callback just closes it.
 */
package com.drateno.android.sdk.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.drateno.android.sdk.kit.RR;
import com.drateno.android.sdk.kit.YLog;
import com.drateno.sdk.adapter.callback.ChannelSDKCallback;

public class Yodo1ExitDialog {

    public static void dialog(final Activity activity, final ChannelSDKCallback callback) {
        final MaterialDialog materialDialog = new MaterialDialog(activity);
        materialDialog
                .setTitle(RR.stringTo(activity, "drateno_string_exit_title"))
                .setPositiveButton(RR.stringTo(activity, "drateno_string_exit_yes"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes before the callback runs, so the callback never sees
                        // it still on screen.
                        materialDialog.dismiss();
                        if (null != callback) {
                            callback.onResult(1, 0, "");
                        }
                    }
                })
                .setNegativeButton(RR.stringTo(activity, "drateno_string_exit_no"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        if (null != callback) {
                            callback.onResult(2, 0, "");
                        }
                    }
                })
                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the first down event of a Back press counts, so holding or
                        // releasing the key does not report again.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                            YLog.d("ExitDialog, back down");
                            if (null != callback) {
                                callback.onResult(2, 0, "");
                            }
                            materialDialog.dismiss();
                        }
                        // Returning false lets the key event carry on to the dialog's default
                        // handling.
                        return false;
                    }
                }).show();
    }
}
