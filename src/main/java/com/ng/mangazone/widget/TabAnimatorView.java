/*
 * Horizontal tab bar inflated from view_tab_animator, whose four buttons map by index to TAB_IDS
 * and TAB_NAMES. A tap goes through onClick to setCurrentTab, which marks one button selected,
 * scales its first child and passes the tab's name to the listener. A tap on the current tab is
 * ignored, while a direct setCurrentTab call always notifies.
 */
package com.ng.mangazone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ng.mangazone.R;

/**
 * Bottom tab bar. Selecting a tab, by setCurrentTab or a tap on its button, highlights it and
 * reports its name to the listener.
 */
public class TabAnimatorView extends LinearLayout implements View.OnClickListener {

    private static final String[] TAB_NAMES = {"MANGASTORE", "LIBRARY", "GENRES", "ACCOUNT"};
    /**
     * Parallel to TAB_NAMES: the same index names a button and its tab.
     */
    private static final int[] TAB_IDS = {R.id.button_state1, R.id.button_state2, R.id.button_state3, R.id.button_state5};

    private OnTabChangeListener listener;
    /**
     * -1 until the first selection, so the first tap on any tab switches to it.
     */
    private int currentTab = -1;

    public TabAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_tab_animator, this);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Index 0 MANGASTORE, 1 LIBRARY, 2 GENRES, 3 ACCOUNT; always reports, even for the current tab.
     */
    public void setCurrentTab(int index) {
        // The index must be 0 to 3, because TAB_NAMES[index] throws for any other value.
        currentTab = index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            ViewGroup button = findViewById(TAB_IDS[i]);
            button.setSelected(i == index);
            // The selected icon grows a little, the others shrink back.
            float scale = i == index ? 1.15f : 1f;
            // Each button's first child is the view that scales; the animation starts on its own
            // once set up.
            button.getChildAt(0).animate().scaleX(scale).scaleY(scale).setDuration(150);
        }
        if (listener != null) {
            listener.onTabChanged(TAB_NAMES[index]);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only a different tab is selected, so the listener hears nothing on a repeated tap.
            if (TAB_IDS[i] == v.getId() && i != currentTab) {
                setCurrentTab(i);
            }
        }
    }

    public interface OnTabChangeListener {
        void onTabChanged(String tabName);
    }
}
