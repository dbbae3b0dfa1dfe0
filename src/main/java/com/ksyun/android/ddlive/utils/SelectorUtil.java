package com.ksyun.android.ddlive.utils;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds recoloured drawables and selected-state selectors in code.
 */
public class SelectorUtil {

    private static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};
    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    /**
     * The empty state set matches every state, so it must be added last, or it hides the others.
     */
    private static final int[] STATE_NORMAL = {};

    /**
     * The drawable filled with color: a shape keeps its outline and corners, a plain colour is
     * replaced, and any other drawable is tinted. A null drawable gives a plain rectangle.
     * The drawable is mutated first, so other users of the same resource are not changed.
     */
    public static Drawable changeShapeDrawableColor(int color, Drawable drawable) {
        if (drawable == null) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            return shape;
        }
        // mutate gives this drawable its own state. It may return the same object.
        Drawable mutated = drawable.mutate();
        if (mutated instanceof GradientDrawable) {
            ((GradientDrawable) mutated).setColor(color);
        } else if (mutated instanceof ColorDrawable) {
            ((ColorDrawable) mutated).setColor(color);
        } else {
            // SRC_IN keeps the drawable's alpha and replaces its colours, so an icon keeps its
            // outline in the new colour.
            mutated.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return mutated;
    }

    /**
     * Shows selected when the view is checked, selected or pressed, normal otherwise.
     */
    public static StateListDrawable getStateListDrawable(Drawable normal, Drawable selected) {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry that matches. Checked, selected and pressed come
        // before the catch-all normal entry.
        states.addState(STATE_CHECKED, selected);
        states.addState(STATE_SELECTED, selected);
        states.addState(STATE_PRESSED, selected);
        states.addState(STATE_NORMAL, normal);
        return states;
    }

    /**
     * Text colours with the same states as getStateListDrawable.
     */
    public static ColorStateList setColorSelectorforText(int normalColor, int selectedColor) {
        // ColorStateList also takes the first match, so the empty set stays last here too.
        int[][] states = {STATE_CHECKED, STATE_SELECTED, STATE_PRESSED, STATE_NORMAL};
        int[] colors = {selectedColor, selectedColor, selectedColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
