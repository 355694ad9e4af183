/*
 * Draws download rows over ReadListAdapter's list of MangaDownloadBean. getView reuses convertView
 * and the ViewHolder kept as its tag, loads the cover, and sets the name and size. It shows the
 * check mark only in edit mode, with its selected state taken from the bean. setEditMode and
 * setAllSelected only change state and do not call notifyDataSetChanged, so the caller must
 * trigger the redraw.
 */
package com.ng.mangazone.adapter.download;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.read.ReadListAdapter;
import com.ng.mangazone.adapter.read.ViewHolder;
import com.ng.mangazone.bean.read.MangaDownloadBean;
import com.ng.mangazone.configuration.ImageLoader;

/**
 * Rows of the download list: cover, name and size, with a check mark in edit mode.
 */
public class DownloadListAdapter extends ReadListAdapter<MangaDownloadBean> {

    private boolean editMode;

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * The mark is stored on each bean, not on the row views, so it survives scrolling and view
     * reuse.
     */
    public void setAllSelected(boolean selected) {
        for (MangaDownloadBean bean : getData()) {
            bean.setSelectDelect(selected);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_list, parent, false);
            // The constructor stores itself as the row's tag, so the result need not be kept;
            // getTag below reads it back.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        MangaDownloadBean bean = getData().get(position);
        new ImageLoader().loadImage(parent.getContext(), bean.getMangaPic(), (ImageView) holder.getView(R.id.iv_download_cover));
        ((TextView) holder.getView(R.id.tv_download_name)).setText(bean.getMangaName());
        // Only finished downloads have a size.
        ((TextView) holder.getView(R.id.tv_download_size)).setText(bean.getDownFileSize());
        View select = holder.getView(R.id.iv_select_item);
        // GONE rather than INVISIBLE, so the mark takes no room outside edit mode.
        select.setVisibility(editMode ? View.VISIBLE : View.GONE);
        select.setSelected(bean.isSelectDelect());
        return convertView;
    }
}
