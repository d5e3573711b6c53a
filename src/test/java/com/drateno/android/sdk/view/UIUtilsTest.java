/*
 * Exercises UIUtils on a Robolectric activity. The exit dialog reports the player's choice to a
 * Handler as message codes. The loading dialog is shared between show calls and can still be
 * hidden after the activity finishes. HideSoftInput closes the keyboard whether it is given a view
 * or null.
 */
package com.drateno.android.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UIUtilsTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void exitSendsOneForYesAndZeroForNoOrBack() {
        List<Integer> messages = new ArrayList<>();
        // Collects each message's what value. The callback returns the result of add, which is
        // true, and that marks the message as handled.
        Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(message.what));
        UIUtils.exit(activity, handler);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要退出游戏吗？", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button also dismisses the dialog.
        assertFalse(dialog.isShowing());
        UIUtils.exit(activity, handler);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        UIUtils.exit(activity, handler);
        // Only the back key-down is dispatched, with no key-up, and the test expects that alone to
        // send 0.
        ShadowAlertDialog.getLatestAlertDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Runs whatever is still queued on the main looper, so all three messages reach the list
        // before the check: yes gives 1, no gives 0, back gives 0.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 0, 0), messages);
    }

    @Test
    public void loadingDialogShowsOnceAndHides() {
        UIUtils.showLoadingDialog(activity);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertTrue(((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        UIUtils.showLoadingDialog(activity);
        // A second show while the dialog is up reuses the same dialog instead of creating a new
        // one.
        assertSame(loading, ShadowDialog.getLatestDialog());
        UIUtils.hideLoadingDialog(activity);
        assertFalse(loading.isShowing());
        UIUtils.showLoadingDialog(activity);
        // Hiding after finish() must still close the dialog.
        activity.finish();
        UIUtils.hideLoadingDialog(activity);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void hideSoftInputHidesTheKeyboardOfTheViewOrWindow() {
        EditText field = new EditText(activity);
        activity.setContentView(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(field, 0);
        UIUtils.HideSoftInput(activity, field);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        imm.showSoftInput(field, 0);
        // With null there is no view to take a window token from, but the keyboard must still end
        // up hidden.
        UIUtils.HideSoftInput(activity, null);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
