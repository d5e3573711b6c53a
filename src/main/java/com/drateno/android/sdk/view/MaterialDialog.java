/*
 * Wraps AlertDialog.Builder with chained setters and holds the two button listeners until show.
 * show builds and displays the dialog, then attaches the listeners to its buttons; dismiss has an
 * effect only after show.
 */
package com.drateno.android.sdk.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * A confirmation dialog with a title and two buttons. A button press runs its listener and leaves
 * closing the dialog to it.
 */
public class MaterialDialog {
    private final AlertDialog.Builder builder;
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;
    /**
     * Null until show, so dismiss called before show does nothing.
     */
    private AlertDialog dialog;

    public MaterialDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MaterialDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        // A null builder listener still makes the button appear. The real listener is attached in
        // show, because the button views exist only once the dialog is shown.
        builder.setPositiveButton(text, null);
        positiveListener = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negativeListener = listener;
        return this;
    }

    public MaterialDialog setOnKeyListener(DialogInterface.OnKeyListener listener) {
        builder.setOnKeyListener(listener);
        return this;
    }

    public void show() {
        dialog = builder.show();
        // Listeners set on the buttons themselves keep the dialog from closing on its own.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
