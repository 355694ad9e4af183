/*
 * Turns book-list items into cards. Each card shows the list name and a row of cover images, one
 * inflated per manga in that list. Taps go to one BookListItemListener: a card tap gives the book
 * list's id and name, a cover tap gives a manga id. The holder keeps the bound item, so a card tap
 * reports what the card shows now.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.bean.discover.ForUBeanBookListSection;
import com.ng.mangazone.configuration.ImageLoader;

import java.util.List;

/**
 * Book-list cards: the list's name over its manga covers. A tap on the card reports the book list,
 * a tap on a cover its manga. The list is held by reference, not copied.
 */
public class BookListSectionAdapter extends RecyclerView.Adapter {

    /**
     * getItemCount reads its size, so the constructor's list must not be null.
     */
    private List<ForUBeanBookListSection.Items> items;

    private Context context;

    private BookListItemListener listener;

    public BookListSectionAdapter(Context context, List<ForUBeanBookListSection.Items> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemListener(BookListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_book_list_section_item, parent, false);
        return new BookListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BookListViewHolder) holder).bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BookListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView name;
        LinearLayout covers;
        ForUBeanBookListSection.Items item;

        public BookListViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_book_list_name);
            covers = itemView.findViewById(R.id.ll_book_list_covers);
            itemView.setOnClickListener(this);
        }

        /**
         * Covers are rebuilt on every bind; for example, a list with 3 manga gets 3 cover views,
         * each with a listener that captures its own manga.
         */
        public void bind(ForUBeanBookListSection.Items item) {
            this.item = item;
            name.setText(item.getBookListName());
            // A recycled card drops the covers of the list it showed before.
            covers.removeAllViews();
            for (final ForUBeanBookListSection.MangaItems manga : item.getMangaItems()) {
                // attachToRoot is false: the cover is added to the row explicitly below, after its
                // listener is set.
                ImageView cover = (ImageView) LayoutInflater.from(context).inflate(R.layout.fragment_discover_for_u_book_list_section_cover, covers, false);
                new ImageLoader().loadImage(context, manga.getMangaPicimageUrl(), cover);
                // listener is read at tap time, so setting it after binding still takes effect.
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) listener.onBookListMoreClick(manga.getMangaId());
                    }
                });
                covers.addView(cover);
            }
        }

        @Override
        public void onClick(View v) {
            // Reads item at tap time, so the id and name both come from the item bound last.
            if (listener != null) listener.onBookListClick(item.getBookListId(), item.getBookListName());
        }
    }

    public interface BookListItemListener {
        void onBookListClick(int bookListId, String bookListName);

        /**
         * A manga cover of a book list was tapped; id is the manga's.
         */
        void onBookListMoreClick(int id);
    }
}
