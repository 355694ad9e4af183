/*
 * Shows ranked manga entries whose rows are each set to seven tenths of the screen width, with a
 * cover, a name and a line of tags. onCreateViewHolder inflates the rank item layout, bindItem
 * passes the item and its position to the holder, and bind sets the row width and fills the views.
 * A tap sends the holder's last bound item to the listener when one is set.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.ForUBeanRankSection;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class ForURankSectionAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied; it must not be null because getItemCount reads its size.
     */
    private List<ForUBeanRankSection.Items> items;

    private Context context;

    public ForURankSectionAdapter(Context context, List<ForUBeanRankSection.Items> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ForURankSectionViewHolder createItemViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_rank_section_item, parent, false);
        return new ForURankSectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this holder type.
        bindItem((ForURankSectionViewHolder) holder, position);
    }

    public void bindItem(ForURankSectionViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ForURankSectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView cover;
        TextView name;
        TextView author;
        /**
         * Overwritten on each bind so that a tap on a recycled row reports the item it shows now.
         */
        ForUBeanRankSection.Items item;
        RelativeLayout root;

        public ForURankSectionViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_rank_section_pic);
            name = itemView.findViewById(R.id.tv_rank_section_name);
            author = itemView.findViewById(R.id.tv_tv_rank_section_author);
            root = itemView.findViewById(R.id.rl_rank_section_root);
            itemView.setOnClickListener(this);
        }

        public void bind(ForUBeanRankSection.Items item, int position) {
            this.item = item;

            int screenWidth = MyApplication.getScreenWidth();
            // The width is written on the existing layout params object during every bind.
            // Multiplying before dividing keeps precision: 1085 * 7 / 10 = 759, while 1085 / 10 *
            // 7 would give 756.
            root.getLayoutParams().width = (screenWidth * 7) / 10;

            name.setText(StringUtils.toSafeString(item.getMangaName()));
            // The view found under the author id is filled with the item's tags string.
            author.setText(StringUtils.toSafeString(item.getMangaTags()));
            new ImageLoader().loadImage(context, StringUtils.toSafeString(item.getMangaPicimageUrl()), cover);
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time; while it is null, taps do nothing.
            if (listener != null) listener.onItemClick(item);
        }
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ForUBeanRankSection.Items items);
    }
}
