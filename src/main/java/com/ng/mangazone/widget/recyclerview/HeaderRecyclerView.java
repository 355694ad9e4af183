/*
 * RecyclerView whose setAdapter wraps the given adapter in HeaderAdapter, which lists the headers,
 * then the inner adapter's items, then the footers. Header and footer view types are negative
 * codes derived from their index, and onCreateViewHolder maps those codes back to the stored
 * views, while inner types pass through unchanged. The wrapper observes the inner adapter and
 * forwards its changes shifted by the header count; adding a header or a footer refreshes the
 * whole list.
 */
package com.ng.mangazone.widget.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView that shows header views above and footer views below the adapter's rows. The
 * adapter is wrapped, so views may be added before or after it is set; its positions start after
 * the headers.
 */
public class HeaderRecyclerView extends RecyclerView {

    /**
     * Header i gets type -1000 - i and footer i gets -2000 - i. Up to 1000 headers stay distinct
     * from the footers, and the inner adapter's view types must stay above -1000.
     */
    private static final int TYPE_HEADER = -1000;
    private static final int TYPE_FOOTER = -2000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private HeaderAdapter wrapper;

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapper != null) {
            // The whole list is refreshed, because a new header moves every later position.
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter clears the wrapper; each call builds a new wrapper that registers another
        // observer on the given adapter.
        wrapper = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(wrapper);
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            // Changes of the wrapped adapter reach the list shifted by the header rows.
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    // Inner positions are offset by the header count at the time of the change;
                    // for example, with 2 headers a change at inner position 0 is reported at 2.
                    notifyItemRangeChanged(start + headers.size(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + headers.size(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + headers.size(), count);
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // Example with 2 headers and 5 items: positions 0 and 1 give -1000 and -1001,
                // positions 2 to 6 ask the inner adapter about 0 to 4, and position 7 gives -2000.
                return TYPE_HEADER - position;
            }
            position -= headers.size();
            if (position < inner.getItemCount()) {
                return inner.getItemViewType(position);
            }
            return TYPE_FOOTER - (position - inner.getItemCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Footers are tested first, because every footer type is also at most TYPE_HEADER.
            if (viewType <= TYPE_FOOTER) {
                // The footer index is TYPE_FOOTER - viewType, so -2001 gives 1; the anonymous
                // subclass is needed because ViewHolder is abstract.
                return new ViewHolder(footers.get(TYPE_FOOTER - viewType)) { };
            }
            if (viewType <= TYPE_HEADER) {
                return new ViewHolder(headers.get(TYPE_HEADER - viewType)) { };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            position -= headers.size();
            // Header and footer holders wrap fixed views, so only inner positions are bound,
            // shifted back by the header count.
            if (position >= 0 && position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }
    }
}
