/*
 * Lists ranked manga, each row showing a medal icon for the first three positions or the rank
 * number otherwise, plus cover, name, status line, author and at most two tag chips in a flow
 * layout. bindItem passes both the manga and its adapter position to the holder, so the rank shown
 * comes from the place in the list, not from the data. setData swaps the whole list and redraws
 * it, and a tap reports the row's last bound manga to the listener when one is set.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.RankSectionListBean;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ViewUtils;
import com.ng.mangazone.widget.CustomFlowLayout;

import java.util.List;

public class RankSectionListAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference and replaced by setData; its order decides every rank shown, and it must
     * not be null because getItemCount reads its size.
     */
    List<RankSectionListBean.Manga> mangas;

    private Context context;

    public RankSectionListAdapter(Context context, List<RankSectionListBean.Manga> mangas) {
        this.context = context;
        this.mangas = mangas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RankSectionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_discover_rank_section_list_item, parent, false);
        return new RankSectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this holder type.
        bindItem((RankSectionViewHolder) holder, position);
    }

    public void bindItem(RankSectionViewHolder holder, int position) {
        // The shown rank is the index plus one, so reordering items without rebinding would leave
        // stale rank labels.
        holder.bind(mangas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    class RankSectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView cover;
        TextView name, newestText;
        TextView author;
        CustomFlowLayout tagsLayout;
        ImageView rankIcon;
        TextView rankNumber;
        RankSectionListBean.Manga manga;

        public RankSectionViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_rank_list_pic);
            name = itemView.findViewById(R.id.tv_rank_list_name);
            newestText = itemView.findViewById(R.id.tv_rank_list_newest_content);
            author = itemView.findViewById(R.id.tv_rank_author);
            tagsLayout = itemView.findViewById(R.id.rank_action_flow_layout);
            rankIcon = itemView.findViewById(R.id.iv_rank_number);
            rankNumber = itemView.findViewById(R.id.tv_rank_number);
            itemView.setOnClickListener(this);
        }

        public void bind(RankSectionListBean.Manga manga, int position) {
            // Positions 0, 1 and 2 get the gold, silver and copper icons. Every branch sets the
            // visibility of both the icon and the number, because a recycled holder may still show
            // whichever one its previous row used.
            if (position == 0) {
                rankIcon.setVisibility(View.VISIBLE);
                rankNumber.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.ic_rank_gold);
            } else if (position == 1) {
                rankIcon.setVisibility(View.VISIBLE);
                rankNumber.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.ic_rank_silver);
            } else if (position == 2) {
                rankIcon.setVisibility(View.VISIBLE);
                rankNumber.setVisibility(View.GONE);
                rankIcon.setImageResource(R.mipmap.ic_rank_copper);
            } else {
                rankIcon.setVisibility(View.GONE);
                rankNumber.setVisibility(View.VISIBLE);
                // positions are zero-based, ranks start at 1
                rankNumber.setText((position + 1) + "");
            }

            this.manga = manga;
            name.setText(StringUtils.toSafeString(manga.getMangaName()));
            // A value of 1 shows the completed label; any other value shows the up-to string, a
            // space, then the newest content text.
            if (manga.getMangaIsOver() == 1) {
                newestText.setText(R.string.Completed);
            } else {
                newestText.setText(context.getString(R.string.up_to) + " " + StringUtils.toSafeString(manga.getMangaNewestContent()));
            }
            new ImageLoader().loadImage(context, StringUtils.toSafeString(manga.getMangaCoverimageUrl()), cover);
            author.setText(StringUtils.toSafeString(manga.getMangaAuthor()));
            // Tags are rebuilt on every bind, since the flow layout belongs to the recycled
            // holder.
            bindTags(manga.getMangaTags(), tagsLayout);
        }

        @Override
        public void onClick(View v) {
            // Reports the manga last bound to this row; while the listener is null, taps do
            // nothing.
            if (listener != null) listener.onItemClick(manga);
        }

        /**
         * Clears the flow layout first so that a recycled row does not keep its previous manga's
         * chips. tagsStr must not be null, since split is called on it.
         */
        public void bindTags(String tagsStr, CustomFlowLayout flowLayout) {
            flowLayout.removeAllViews();
            String tags[] = tagsStr.split(",");

            int maxCount = 2;   //  Manga列表只显示两个tag
            // Stops at whichever comes first, the tag count or two; e.g. "action,comedy,drama"
            // yields chips for action and comedy only.
            for (int i = 0; i < tags.length && i < maxCount; i++) {
                // attachToRoot is false, so inflate returns the TextView itself with layout params
                // built for the flow layout, and addView below does the attaching.
                TextView tagTv = (TextView) LayoutInflater.from(context).inflate(R.layout.fragment_discover_fou_u_tv, flowLayout, false);
                ViewUtils.setSelectorBackground(tagTv, context.getResources().getColor(R.color.gray_EFEFEF), context.getResources().getColor(R.color.gray_EFEFEF), context.getResources().getDimension(R.dimen.space_2));
                tagTv.setText(tags[i]);
                tagTv.getText().toString();
                tagTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                flowLayout.addView(tagTv);
            }

        }
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws every row, which also renumbers all ranks from the new
     * order.
     */
    public void setData(List<RankSectionListBean.Manga> mangas) {
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(RankSectionListBean.Manga manga);
    }
}
