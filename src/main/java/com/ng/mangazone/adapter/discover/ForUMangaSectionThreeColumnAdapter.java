/*
 * Shows for-you section manga entries sized for three per row: each holder fixes its cover
 * container to a third of the usable screen width with a 3:4 width-to-height shape, then binds
 * cover, name, status line and an optional discount tag. Rows are inflated in createItemViewHolder
 * and filled by bind with the item at each position. A tap reports the holder's last bound item to
 * the adapter's listener when one is set.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.bean.discover.ForUBeanMangaSection;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class ForUMangaSectionThreeColumnAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference, not copied; it must not be null because getItemCount reads its size.
     */
    List<ForUBeanMangaSection.Items> items;

    private Context context;

    public ForUMangaSectionThreeColumnAdapter(Context context, List<ForUBeanMangaSection.Items> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ForUMangaSectionThreeColumnViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_manga_section_three_column_item, parent, false);
        return new ForUMangaSectionThreeColumnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this holder type.
        bindItem((ForUMangaSectionThreeColumnViewHolder) holder, position);
    }

    public void bindItem(ForUMangaSectionThreeColumnViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ForUMangaSectionThreeColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout root;
        ImageView cover;
        TextView name, newestText;
        ForUBeanMangaSection.Items item;
        TextView discountTag;

        public ForUMangaSectionThreeColumnViewHolder(View itemView) {
            super(itemView);

            //  适配尺寸
            root = itemView.findViewById(R.id.ll_manga_section_pic_root);
            // Sizing runs once per holder in the constructor rather than on each bind, since the
            // screen width and margins are the same for every item.
            int minSideMargin = (int) context.getResources().getDimension(R.dimen.space_12);
            int bothSidesMargin = (int) context.getResources().getDimension(R.dimen.space_16);
            // Takes off two outer margins of space_12 and two gaps of space_16, then splits the
            // rest in three; e.g. a 1080 px screen with space_12 at 36 px and space_16 at 48 px
            // gives (1080 - 72 - 96) / 3 = 304.
            int imageWidth = (MyApplication.getScreenWidth() - minSideMargin * 2 - bothSidesMargin * 2) / 3;
            // Multiplying before dividing keeps the remainder out of the way until the end: 304 *
            // 4 / 3 = 1216 / 3 = 405 in integer math.
            int imageHeight = imageWidth * 4 / 3;
            // The cast requires the root's parent in the item layout to be a ConstraintLayout,
            // otherwise it throws ClassCastException.
            ConstraintLayout.LayoutParams rootLayoutParams = (ConstraintLayout.LayoutParams) root.getLayoutParams();
            rootLayoutParams.width = imageWidth;
            rootLayoutParams.height = imageHeight;
            // Passing the params back makes the view request a new layout at the new size.
            root.setLayoutParams(rootLayoutParams);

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
                // Visibility is set in both branches because a recycled holder may still show the
                // tag of its previous item.
                discountTag.setVisibility(View.VISIBLE);
                String colorStr = item.getMangaLogo().getColor();
                String color = "#" + StringUtils.toSafeString(colorStr);
                String content = StringUtils.toSafeString(item.getMangaLogo().getContent());
                // Color.parseColor throws IllegalArgumentException unless the logo color, with the
                // '#' added above, forms a hex color such as #RRGGBB.
                discountTag.setBackgroundColor(Color.parseColor(color));
                discountTag.setText(content);
            } else {
                discountTag.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener is read at tap time, so one set after rows were created still receives
            // taps; the item is the one last bound to this row.
            if (listener != null) listener.onItemClick(item);
        }
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ForUBeanMangaSection.Items items);
    }
}
