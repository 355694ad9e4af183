/*
 * Shows topic entries as image-only tiles, each holder loading the item's image into its cover
 * through the rounded-image loader. onCreateViewHolder inflates the topic item layout, bind fills
 * it with the item at each position, and a tap on a tile reports that tile's item to the adapter's
 * listener when one is set.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.ForUBeanTopicSection;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class ForUTopicSectionAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied; it must not be null because getItemCount reads its size.
     */
    private List<ForUBeanTopicSection.Items> items;

    private Context context;

    public ForUTopicSectionAdapter(Context context, List<ForUBeanTopicSection.Items> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ForUTopicSectionViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_topic_section_item, parent, false);
        return new ForUTopicSectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this holder type.
        bindItem((ForUTopicSectionViewHolder) holder, position);
    }

    public void bindItem(ForUTopicSectionViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ForUTopicSectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView cover;
        /**
         * Replaced on every bind, so the single click listener set in the constructor always
         * reports the current item of a recycled tile.
         */
        ForUBeanTopicSection.Items item;

        public ForUTopicSectionViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_topic_pic);
            itemView.setOnClickListener(this);
        }

        public void bind(ForUBeanTopicSection.Items item) {
            this.item = item;
            // Only the image is bound.
            new ImageLoader().loadRoundedImage(context, StringUtils.toSafeString(item.getImageUrl()), cover, 4);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so setting it after tiles exist still takes
            // effect.
            if (listener != null) listener.onItemClick(item);
        }
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ForUBeanTopicSection.Items items);
    }
}
