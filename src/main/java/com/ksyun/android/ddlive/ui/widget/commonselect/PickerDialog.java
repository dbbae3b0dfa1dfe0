/*
 * Builds a bottom-anchored dialog entirely in code: a cancel and confirm bar sits above a
 * horizontal row, and callers append wheel pickers to that row with addPicker before calling show.
 * The activity is kept for dp conversion, as the context of each new picker and for the finishing
 * check in show. The static setValues reloads the choices of any picker. Cancel, or a tap outside,
 * closes the dialog without running the confirm action.
 */
package com.ksyun.android.ddlive.ui.widget.commonselect;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.ui.widget.picker.NumberPicker;

/**
 * Bottom sheet dialog of the common selectors: a cancel / confirm bar over a row of wheel
 * pickers. Confirm runs the given action and closes the dialog.
 */
class PickerDialog {
    /**
     * Used for density in dp, as the context of each picker made by addPicker, and for the
     * isFinishing check in show.
     */
    private final Activity mActivity;
    private final Dialog mDialog;
    private final LinearLayout mPickerRow;

    PickerDialog(Activity activity, final Runnable onConfirm) {
        mActivity = activity;
        mDialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView further down, or the
        // platform rejects the request.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // dp reads mActivity, which is already assigned above. At density 2.0 this gives 24 px of
        // padding on every side of both bar buttons.
        int padding = dp(12);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = new TextView(activity);
        cancel.setText(android.R.string.cancel);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        TextView confirm = new TextView(activity);
        confirm.setText(android.R.string.ok);
        confirm.setGravity(Gravity.END);
        confirm.setPadding(padding, padding, padding, padding);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs while the dialog is still showing, so it can read the picker
                // values before the dialog is dismissed.
                onConfirm.run();
                mDialog.dismiss();
            }
        });
        // Zero width with weight 1 splits the bar into equal halves. Gravity END on confirm then
        // pushes its text to the right edge.
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar);

        mPickerRow = new LinearLayout(activity);
        mPickerRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mPickerRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setContentView(root);
        // An outside tap dismisses the dialog the same way cancel does, and onConfirm is not run.
        mDialog.setCanceledOnTouchOutside(true);
    }

    private int dp(int value) {
        // The result is rounded to whole pixels, for example 12 dp at density 1.5 gives 18 px.
        return Math.round(value * mActivity.getResources().getDisplayMetrics().density);
    }

    NumberPicker addPicker() {
        NumberPicker picker = new NumberPicker(mActivity);
        // Each picker takes an equal share of the row, so with three pickers each gets a third of
        // the width.
        mPickerRow.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    void show() {
        // When the activity is finishing, nothing is shown, so confirm can never run for this
        // call.
        if (mActivity.isFinishing()) {
            return;
        }
        mDialog.show();
        // Bottom gravity and full width are applied to the window after show. Together they make
        // the dialog sit as a strip along the bottom edge.
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Gives the picker a new list of shown values, keeping the selection in range.
     */
    static void setValues(NumberPicker picker, String[] values, int selected) {
        // The old array is cleared first, so it is never paired with the new min and max while the
        // range changes.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // An empty array gives a range of just 0 with no displayed values. The picker then shows
        // the number 0.
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values.length > 0 ? values : null);
        // The selection is clamped into 0 to length - 1. With 5 values, selected 7 becomes 4 and
        // -2 becomes 0. With an empty array, min(selected, -1) is at most -1, so the value becomes
        // 0.
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }
}
