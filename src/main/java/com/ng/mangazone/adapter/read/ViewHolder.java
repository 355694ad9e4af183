/*
 * Caches a row's child views: the constructor sets itself as the row's tag, and getView checks a
 * SparseArray by id first, calling findViewById only on a miss and storing what it finds.
 */
package com.ng.mangazone.adapter.read;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds a list row's child views by id; the row keeps it as its tag.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View itemView;

    public ViewHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(this);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
