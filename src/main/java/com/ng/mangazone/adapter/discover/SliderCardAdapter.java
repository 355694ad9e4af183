/*
 * Shows a list of image URLs as slider cards, loading each one into its card's image view with
 * Glide. A single click listener, if given, is attached to each card view as it is created and
 * receives only the tapped view, with no position or URL. The adapter is typed to its own holder
 * class, so binding needs no cast.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ng.mangazone.R;

import java.util.List;

public class SliderCardAdapter extends RecyclerView.Adapter<SliderCardAdapter.SliderViewHolder> {

    private Context context;
    private final View.OnClickListener clickListener;
    /**
     * Kept by reference, not copied; getItemCount reads its size, so it must not be null.
     */
    private final List<String> images;

    public SliderCardAdapter(Context context, List<String> images, View.OnClickListener clickListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SliderViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent's context, while image loading below uses the context passed
        // to the constructor.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_slider_card, parent, false);
        // With a null listener the cards get no click handler at all.
        if (clickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onClick(v);
                }
            });
        }
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(SliderViewHolder holder, int position) {
        // Positions at or beyond the list size are skipped, leaving the holder's current image as
        // it was.
        if (position < images.size()) holder.loadImage(images.get(position), position);
    }

    @Override
    public void onViewRecycled(SliderViewHolder holder) {
        recycleItem(holder);
    }

    public void recycleItem(SliderViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {

        private final ImageView cover;

        public SliderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.image);
        }

        public void loadImage(String url, final int position) {
            // Glide.with(context) ties the request to the adapter's context; loading into the same
            // ImageView replaces any earlier request on it, so a recycled card does not receive
            // its old image late.
            Glide.with(context).load(url).into(cover);
        }
    }
}
