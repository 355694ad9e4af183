/*
 * Shows LatestBean.Manga entries in a RecyclerView. onCreateViewHolder inflates a row with a cover
 * and a name, and onBindViewHolder hands the manga at that position to LatestViewHolder.bind,
 * which fills both. A tap on a row passes its bound manga to the click listener. clear() and
 * setMangas both redraw every row after changing the data.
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
import com.ng.mangazone.bean.discover.LatestBean;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.utils.StringUtils;

import java.util.List;

/**
 * Grid of the latest manga, each a cover and a name. The list is held by reference.
 */
public class LatestAdapter extends RecyclerView.Adapter {

    /**
     * Must not be null: getItemCount, onBindViewHolder and clear use it directly.
     */
    private List<LatestBean.Manga> mangas;

    private Context context;

    private OnMangaClickListener listener;

    public LatestAdapter(Context context, List<LatestBean.Manga> mangas) {
        this.context = context;
        this.mangas = mangas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false, so RecyclerView adds the row itself while the layout params still
        // come from parent.
        return new LatestViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_genres_manga_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LatestViewHolder) holder).bind(mangas.get(position));
    }

    @Override
    public int getItemCount() {
        return mangas.size();
    }

    public void setOnMangaClickListener(OnMangaClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        // Empties the list in place, so the list the caller passed to the constructor or setMangas
        // is emptied as well.
        mangas.clear();
        notifyDataSetChanged();
    }

    public void setMangas(List<LatestBean.Manga> mangas) {
        this.mangas = mangas;
        notifyDataSetChanged();
    }

    class LatestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView cover;
        TextView name;
        /**
         * Replaced on every rebind, so a click on a recycled row reports the manga it shows now,
         * not an earlier one.
         */
        LatestBean.Manga manga;

        public LatestViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_manga_pic);
            name = itemView.findViewById(R.id.tv_manga_name);
            itemView.setOnClickListener(this);
        }

        public void bind(LatestBean.Manga manga) {
            this.manga = manga;
            name.setText(StringUtils.toSafeString(manga.getMangaName()));
            // A new ImageLoader is made for each bind, and it uses the adapter's context rather
            // than the row's.
            new ImageLoader().loadImage(context, StringUtils.toSafeString(manga.getMangaCoverimageUrl()), cover);
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are dropped.
            if (listener != null) listener.onMangaClick(manga);
        }
    }

    public interface OnMangaClickListener {
        void onMangaClick(LatestBean.Manga manga);
    }
}
