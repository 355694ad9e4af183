/*
 * Shows manga entries from a for-you section one per row, each row a cover, a name, a status line
 * and an optional colored discount tag. RecyclerView asks onCreateViewHolder for rows, which
 * inflates the one-column item layout, and onBindViewHolder hands the item at that position to the
 * holder's bind method. The holder keeps the item it last showed, and a tap on the row reports
 * that item to the adapter-wide listener if one has been set.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.ForUBeanMangaSection;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class ForUMangaSectionOneColumnAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, not a copy, so later changes to it appear only after
     * the caller notifies the adapter; it must not be null, since getItemCount reads its size.
     */
    List<ForUBeanMangaSection.Items> items;

    private Context context;

    public ForUMangaSectionOneColumnAdapter(Context context, List<ForUBeanMangaSection.Items> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ForUMangaSectionOneColumnViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_manga_section_one_column_item, parent, false);
        return new ForUMangaSectionOneColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this holder type.
        bindItem((ForUMangaSectionOneColumnViewHolder) holder, position);
    }

    public void bindItem(ForUMangaSectionOneColumnViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner, non-static class, so each holder reads the adapter's context and listener; the
     * listener is looked up at tap time, so setting it after rows exist still works.
     */
    class ForUMangaSectionOneColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView cover;
        TextView name, newestText;
        TextView discountTag;
        /**
         * Overwritten on every bind of a recycled holder, so a tap reports the item the row shows
         * now.
         */
        ForUBeanMangaSection.Items item;

        public ForUMangaSectionOneColumnViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_manga_section_pic);
            name = itemView.findViewById(R.id.tv_manga_section_name);
            newestText = itemView.findViewById(R.id.tv_manga_section_newest_content);
            discountTag = itemView.findViewById(R.id.tv_discount);
            itemView.setOnClickListener(this);
        }

        public void bind(ForUBeanMangaSection.Items item) {
            this.item = item;
            new ImageLoader().loadImage(context, StringUtils.toSafeString(item.getMangaPicimageUrl()), cover);
            name.setText(StringUtils.toSafeString(item.getMangaName()));
            // A value of 1 shows the completed label; any other value shows the up-to string, a
            // space, then the newest content text.
            if (item.getMangaIsOver() == 1) {
                newestText.setText(R.string.Completed);
            } else {
                newestText.setText(context.getString(R.string.up_to) + " " + StringUtils.toSafeString(item.getMangaNewestContent()));
            }

            //  如果有折扣标签
            if (item.getMangaLogo() != null) {
                // Visibility is set in both branches because a recycled holder may still carry the
                // tag state of its previous item.
                discountTag.setVisibility(View.VISIBLE);
                String colorStr = item.getMangaLogo().getColor();
                // Color.parseColor throws IllegalArgumentException unless this ends up as a hex
                // color such as #RRGGBB or #AARRGGBB, so the logo color must arrive without its
                // leading '#'.
                String color = "#" + StringUtils.toSafeString(colorStr);
                String content = StringUtils.toSafeString(item.getMangaLogo().getContent());
                discountTag.setBackgroundColor(Color.parseColor(color));
                discountTag.setText(content);
            } else {
                discountTag.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (listener != null) listener.onItemClick(item);
        }
    }

    /**
     * Public and shared by every holder; while it is null, taps do nothing.
     */
    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ForUBeanMangaSection.Items items);
    }
}
