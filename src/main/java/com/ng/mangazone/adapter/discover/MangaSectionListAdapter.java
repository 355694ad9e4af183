/*
 * Lists the manga of a section, each row a cover, a name and a status line, and lets the caller
 * replace the whole list through setData. Rows come from the section list item layout; bind fills
 * one row and remembers its manga, which a tap then passes to the adapter's listener when it is
 * set.
 */
package com.ng.mangazone.adapter.discover;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.MangaSectionListBean;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

public class MangaSectionListAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference and replaced only by setData; it must not be null because getItemCount
     * reads its size.
     */
    List<MangaSectionListBean.Manga> mangas;

    private Context context;

    public MangaSectionListAdapter(Context context, List<MangaSectionListBean.Manga> mangas) {
        this.context = context;
        this.mangas = mangas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public MangaSectionViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_discover_manga_section_list_item, parent, false);
        return new MangaSectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds this holder type.
        bindItem((MangaSectionViewHolder) holder, position);
    }

    public void bindItem(MangaSectionViewHolder holder, int position) {
        holder.bind(mangas.get(position));
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    class MangaSectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView name, newestText;
        MangaSectionListBean.Manga manga;

        public MangaSectionViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_manga_list_pic);
            name = itemView.findViewById(R.id.tv_manga_list_name);
            newestText = itemView.findViewById(R.id.tv_rank_manga_newest_content);
            itemView.setOnClickListener(this);
        }

        /**
         * Silences the lint warning about text built by concatenation, which the status line below
         * does by joining a resource string with the newest content.
         */
        @SuppressLint("SetTextI18n")
        public void bind(MangaSectionListBean.Manga manga) {
            this.manga = manga;
            name.setText(manga.getMangaName());
            // A value of 1 shows the completed label; any other value shows the up-to string, a
            // space, then the newest content text.
            if (manga.getMangaIsOver() == 1) {
                newestText.setText(R.string.Completed);
            } else {
                newestText.setText(context.getString(R.string.up_to) + " " + StringUtils.toSafeString(manga.getMangaNewestContent()));
            }
            new ImageLoader().loadImage(context, StringUtils.toSafeString(manga.getMangaCoverimageUrl()), cover);
        }

        @Override
        public void onClick(View v) {
            // Reports the manga last bound to this row, read together with the listener at tap
            // time.
            if (listener != null) listener.onItemClick(manga);
        }
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the stored list reference and redraws every row; notifyDataSetChanged carries no
     * per-item change details, so no item animations run.
     */
    public void setData(List<MangaSectionListBean.Manga> mangas) {
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(MangaSectionListBean.Manga manga);
    }
}
