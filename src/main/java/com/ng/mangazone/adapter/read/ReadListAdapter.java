/*
 * Base for BaseAdapter lists: count, item and id all read one List, so setData swaps what the list
 * shows, and getData returns that same list for subclasses to draw from or change in place.
 */
package com.ng.mangazone.adapter.read;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a live list of rows; subclasses draw the rows.
 */
public abstract class ReadListAdapter<T> extends BaseAdapter {

    private List<T> data = new ArrayList<>();

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when rows are added or removed.
        return position;
    }
}
