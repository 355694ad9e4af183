/*
 * Maps each offset change to a state, starting from IDLE, and calls onStateChanged only when the
 * state differs from the last one. It then calls onOffsetChanged on every change with the
 * collapsed fraction.
 */
package com.ng.mangazone.common.imp;

import android.support.design.widget.AppBarLayout;

/**
 * Turns the app bar's offset into a state, EXPANDED, COLLAPSED or IDLE in between, and the
 * collapsed fraction from 0 to 1.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= range) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
        // Example: range 300 and offset -150 give 0.5; a zero range gives 0 rather than NaN.
        onOffsetChanged(state, range == 0 ? 0 : Math.abs(verticalOffset) / (float) range);
    }

    /**
     * Called when the state changes.
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

    /**
     * Called on each offset change with the collapsed fraction.
     */
    public abstract void onOffsetChanged(State state, float offset);
}
