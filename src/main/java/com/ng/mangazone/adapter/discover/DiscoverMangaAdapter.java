/*
 * Grid adapter for the manga of the all page: each cell shows a cover loaded by the app's
 * ImageLoader and the manga name. setData replaces the list and redraws every cell. A cell tap
 * passes the manga its holder last bound to the OnMangaClickListener.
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
import com.ng.mangazone.bean.discover.AllGetCategoryBean;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

/**
 * Grid of the manga of the all page, each a cover and a name. The list is held by reference.
 */
public class DiscoverMangaAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount reads its size, so it must not be null, whether it came from the constructor or
     * from setData.
     */
    private List<AllGetCategoryBean.Manga> mangas;

    private Context context;

    private OnMangaClickListener listener;

    public DiscoverMangaAdapter(Context context, List<AllGetCategoryBean.Manga> mangas) {
        this.context = context;
        this.mangas = mangas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MangaViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_genres_manga_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MangaViewHolder) holder).bind(mangas.get(position));
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    public void setOnMangaClickListener(OnMangaClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<AllGetCategoryBean.Manga> mangas) {
        this.mangas = mangas;
        // Redraws every cell, since the swap may change any row.
        notifyDataSetChanged();
    }

    class MangaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView name;
        /**
         * Holds the manga last bound, so a tap reports the manga shown rather than a position
         * lookup.
         */
        AllGetCategoryBean.Manga manga;

        public MangaViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_manga_pic);
            name = itemView.findViewById(R.id.tv_manga_name);
            itemView.setOnClickListener(this);
        }

        public void bind(AllGetCategoryBean.Manga manga) {
            this.manga = manga;
            name.setText(StringUtils.toSafeString(manga.getMangaName()));
            // Runs on every bind, so a recycled cell requests the cover of its new manga.
            new ImageLoader().loadImage(context, StringUtils.toSafeString(manga.getMangaCoverimageUrl()), cover);
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are dropped.
            if (listener != null) listener.onMangaClick(manga);
        }
    }

    /**
     * Receives the tapped cell's manga as it was bound.
     */
    public interface OnMangaClickListener {
        void onMangaClick(AllGetCategoryBean.Manga manga);
    }
}
