/*
 * Builds view backgrounds in code from GradientDrawable shapes: a two-colour horizontal gradient,
 * and a press selector whose states are solid rounded rectangles made by roundedRect. Each call
 * replaces the view's current background.
 */
package com.ng.mangazone.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Backgrounds drawn in code.
 */
public class ViewUtils {

    public static void setGradientBackground(View view, int startColor, int endColor) {
        // A radius of 0 gives square corners.
        setGradientBackground(view, startColor, endColor, 0);
    }

    /**
     * A left-to-right gradient with rounded corners.
     */
    public static void setGradientBackground(View view, int startColor, int endColor, float radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * A rounded background of normalColor that turns pressedColor while pressed.
     */
    public static void setSelectorBackground(View view, int normalColor, int pressedColor, float radius) {
        StateListDrawable selector = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the pressed entry must come
        // before the empty set, which matches every state.
        selector.addState(new int[]{android.R.attr.state_pressed}, roundedRect(pressedColor, radius));
        selector.addState(new int[]{}, roundedRect(normalColor, radius));
        view.setBackground(selector);
    }

    private static GradientDrawable roundedRect(int color, float radius) {
        // Each state gets its own drawable because each has its own colour.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
