/*
 * Builds the discover feed as a list of sections. Each FouUSectionsEntity passed to setSections
 * becomes one row, and the row's layout is chosen from the entity's numeric type. getItemViewType
 * turns that type into an ITME_TYPE ordinal, and onCreateViewHolder inflates the matching layout
 * and holder. onBindViewHolder then fills in the title, the "more" control and a nested
 * RecyclerView with its own adapter for the section's items. This adapter registers itself as the
 * click listener of every nested adapter, and those callbacks open a detail screen, a book list
 * screen or a route, while "more" clicks go to the outside ItemClickListener with the section's
 * row position.
 */
package com.ng.mangazone.adapter.discover;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.activity.mangastore.BookListSectionDetailsActivity;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.holder.BannerViewHolder;
import com.ng.mangazone.bean.discover.ForUBeanBookListSection;
import com.ng.mangazone.bean.discover.ForUBeanMangaSection;
import com.ng.mangazone.bean.discover.ForUBeanRankSection;
import com.ng.mangazone.bean.discover.ForUBeanTopicSection;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.entity.discover.ForUEntityBannerSection;
import com.ng.mangazone.entity.discover.FouUSectionsEntity;
import com.ng.mangazone.utils.AppRouter;
import com.ng.mangazone.utils.StringUtils;
import com.ng.mangazone.utils.ViewUtils;
import com.ng.mangazone.widget.CustomFlowLayout;
import com.ng.mangazone.widget.GridSpaceDecoration;
import com.ng.mangazone.widget.SpaceItemDecoration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * The six listener interfaces let the nested section adapters report item clicks back to this
 * class. sections starts out null and getItemCount reads it directly, so setSections must run
 * before the RecyclerView asks this adapter for its items.
 */
public class FourURecyclerAdapter extends RecyclerView.Adapter
        implements BookListSectionAdapter.BookListItemListener,
        ForUMangaSectionOneColumnAdapter.OnItemClickListener,
        ForUMangaSectionThreeColumnAdapter.OnItemClickListener,
        ForUMangaSectionTwoColumnAdapter.OnItemClickListener,
        ForURankSectionAdapter.OnItemClickListener,
        ForUTopicSectionAdapter.OnItemClickListener {
    /**
     * Used to inflate every layout, read dimension and color resources, load cover images and
     * start each activity this adapter opens.
     */
    private Context context;
    /**
     * Kept by reference exactly as passed to setSections; a row's adapter position indexes it
     * directly, so the list order is the on-screen order.
     */
    private List<FouUSectionsEntity> sections;
    /**
     * Receives clicks on a section's "more" area with the section's position; while it is null the
     * holders skip those clicks.
     */
    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Does not create a list; sections stays null until setSections is called.
     */
    public FourURecyclerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Matches viewType against the ITME_TYPE ordinals that getItemViewType returns and inflates
     * one layout per kind. The two- and three-column kinds share one layout and differ only in the
     * grid that onBindViewHolder sets up later.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITME_TYPE.TYPE_BANNER.ordinal()) {
            // With a null parent, the XML root's layout_ attributes are not turned into
            // LayoutParams, so the row gets the default parameters that RecyclerView's layout
            // manager supplies when the view is added.
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_discover_for_u_head, null, false);
            return new BannerViewHolder(context, view);
        } else if (viewType == ITME_TYPE.TYPE_BANNER.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_discover_for_u_foot, null, false);
            return new FooterViewHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_MANGA_ONE_COLUMN.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_discover_for_u_manga_section_one_column, null, false);
            return new OneColumnViewHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_MANGA_TWO_COLUMN.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_discover_for_u_manga_section, null, false);
            return new TwoColumnViewHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_MANGA_THREE_COLUMN.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_discover_for_u_manga_section, null, false);
            return new ThreeColumnViewHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_MANGA_ONE_PLUS_THREE_COLUMN.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_discover_for_u_manga_section_one_plus_three, null, false);
            return new OnePlusThreeViewHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_BOOK_LIST.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_discover_for_u_book_list_section, null, false);
            return new BookListViewHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_RANK.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_discover_for_u_rank_section, null, false);
            return new RankViewHolder(view);
        } else if (viewType == ITME_TYPE.TYPE_TOPIC.ordinal()) {
            View view = LayoutInflater.from(context)
                    .inflate(R.layout.fragment_discover_for_u_topic_section, null, false);
            return new TopicViewHolder(view);
        }
        // Any view type not matched above, TYPE_FOOT included, ends here and gets an empty footer
        // row.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.fragment_discover_for_u_foot, null, false);
        return new FooterViewHolder(view);
    }

    /**
     * Dispatches on the holder's class rather than on the view type, then reads the section entity
     * at position. Every branch except the banner expects the section getter for its kind to
     * return a non-null section. All four manga layouts read getMangaSection.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            ForUEntityBannerSection banner = sections.get(position).getBannerSection();
            // A section without banner data returns early, and nothing on the holder is changed.
            if (banner == null) {
                return;
            }
            // The height keeps a fixed aspect ratio of the full screen width. For a banner the
            // ratio is 800:1280, so a 1080 px wide screen gives 1080 * 800 / 1280 = 675 px;
            // integer division drops any fraction.
            int screenWidth = MyApplication.getScreenWidth();
            int bannerHeight = screenWidth * 800 / 1280;
            // A header that is not a banner uses 164:375 instead, so the same 1080 px width gives
            // 177120 / 375 = 472 px.
            if (!banner.isBanner()) {
                bannerHeight = screenWidth * 164 / 375;
            }
            bannerViewHolder.bind(context, banner, screenWidth, bannerHeight);
        } else if (holder instanceof FooterViewHolder) {
            // the footer has nothing to bind
        } else if (holder instanceof OneColumnViewHolder) {
            OneColumnViewHolder oneColumnViewHolder = (OneColumnViewHolder) holder;
            ForUBeanMangaSection mangaSection = sections.get(position).getMangaSection();
            List<ForUBeanMangaSection.Items> items = mangaSection.getItems();

            oneColumnViewHolder.titleView.setText(StringUtils.toSafeString(mangaSection.getTitle()));
            // Only a showMore value of exactly 1 shows the arrow and makes the "more" area
            // clickable. Any other value hides the arrow and clears clickability, so touches on
            // the area no longer reach the holder's onClick.
            if (mangaSection.getShowMore() == 1) {
                oneColumnViewHolder.moreIcon.setVisibility(View.VISIBLE);
                oneColumnViewHolder.moreLayout.setClickable(true);
            } else {
                oneColumnViewHolder.moreIcon.setVisibility(View.GONE);
                oneColumnViewHolder.moreLayout.setClickable(false);
            }

            // A new horizontal manager replaces the previous one on every bind, so a recycled
            // holder starts the nested row from its first item.
            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            oneColumnViewHolder.recyclerView.setLayoutManager(manager);
            // Holders are reused across rows, so the spacing decoration is added only when none
            // exists yet. Adding it on every bind would stack another gap each time the holder is
            // recycled.
            if (oneColumnViewHolder.recyclerView.getItemDecorationCount() < 1) {
                oneColumnViewHolder.recyclerView.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.space_12), 0));
            }
            // A fresh nested adapter is built on each bind from the section's items. This outer
            // adapter is set as its click listener, so item clicks come back to onItemClick
            // further down.
            ForUMangaSectionOneColumnAdapter mAdapter = new ForUMangaSectionOneColumnAdapter(context, items);
            oneColumnViewHolder.recyclerView.setAdapter(mAdapter);
            mAdapter.setOnItemClickListener(this);
        } else if (holder instanceof TwoColumnViewHolder) {
            TwoColumnViewHolder twoColumnViewHolder = (TwoColumnViewHolder) holder;
            ForUBeanMangaSection mangaSection = sections.get(position).getMangaSection();
            List<ForUBeanMangaSection.Items> items = mangaSection.getItems();

            twoColumnViewHolder.titleView.setText(StringUtils.toSafeString(mangaSection.getTitle()));
            if (mangaSection.getShowMore() == 1) {
                twoColumnViewHolder.moreIcon.setVisibility(View.VISIBLE);
                twoColumnViewHolder.moreLayout.setClickable(true);
            } else {
                twoColumnViewHolder.moreIcon.setVisibility(View.GONE);
                twoColumnViewHolder.moreLayout.setClickable(false);
            }

            // Two spans give a vertical two-column grid. GridSpaceDecoration gets the same span
            // count so its gaps line up with the columns.
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            twoColumnViewHolder.recyclerView.setLayoutManager(manager);
            if (twoColumnViewHolder.recyclerView.getItemDecorationCount() < 1) {
                twoColumnViewHolder.recyclerView.addItemDecoration(new GridSpaceDecoration(2, (int) context.getResources().getDimension(R.dimen.space_12), false));
            }
            ForUMangaSectionTwoColumnAdapter twoColumnAdapter = new ForUMangaSectionTwoColumnAdapter(context, items);
            twoColumnViewHolder.recyclerView.setAdapter(twoColumnAdapter);
            twoColumnAdapter.setOnItemClickListener(this);
        } else if (holder instanceof ThreeColumnViewHolder) {
            ThreeColumnViewHolder threeColumnViewHolder = (ThreeColumnViewHolder) holder;
            ForUBeanMangaSection mangaSection = sections.get(position).getMangaSection();
            List<ForUBeanMangaSection.Items> items = mangaSection.getItems();

            threeColumnViewHolder.titleView.setText(StringUtils.toSafeString(mangaSection.getTitle()));
            if (mangaSection.getShowMore() == 1) {
                threeColumnViewHolder.moreIcon.setVisibility(View.VISIBLE);
                threeColumnViewHolder.moreLayout.setClickable(true);
            } else {
                threeColumnViewHolder.moreIcon.setVisibility(View.GONE);
                threeColumnViewHolder.moreLayout.setClickable(false);
            }

            // Three spans fill rows left to right; for example, five items give a row of three
            // followed by a row of two.
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            threeColumnViewHolder.recyclerView.setLayoutManager(manager);
            if (threeColumnViewHolder.recyclerView.getItemDecorationCount() < 1) {
                threeColumnViewHolder.recyclerView.addItemDecoration(new GridSpaceDecoration(3, (int) context.getResources().getDimension(R.dimen.space_12), false));
            }
            ForUMangaSectionThreeColumnAdapter threeColumnAdapter = new ForUMangaSectionThreeColumnAdapter(context, items);
            threeColumnViewHolder.recyclerView.setAdapter(threeColumnAdapter);
            threeColumnAdapter.setOnItemClickListener(this);
        } else if (holder instanceof OnePlusThreeViewHolder) {
            OnePlusThreeViewHolder onePlusThreeViewHolder = (OnePlusThreeViewHolder) holder;
            ForUBeanMangaSection mangaSection = sections.get(position).getMangaSection();
            // Declared final so the top card's click listener can read the first item. The list
            // must hold at least one item, because index 0 is read without a size check.
            final List<ForUBeanMangaSection.Items> mangaItems = mangaSection.getItems();

            onePlusThreeViewHolder.titleView.setText(StringUtils.toSafeString(mangaSection.getTitle()));
            if (mangaSection.getShowMore() == 1) {
                onePlusThreeViewHolder.moreIcon.setVisibility(View.VISIBLE);
                onePlusThreeViewHolder.moreLayout.setClickable(true);
            } else {
                onePlusThreeViewHolder.moreIcon.setVisibility(View.GONE);
                onePlusThreeViewHolder.moreLayout.setClickable(false);
            }

            // The first item fills the large top card: cover image, name, author, content text and
            // at most two tags.
            ImageLoader imageLoader = new ImageLoader();
            imageLoader.loadImage(context, StringUtils.toSafeString(mangaItems.get(0).getMangaPicimageUrl()), onePlusThreeViewHolder.topPicView);
            onePlusThreeViewHolder.topMangaName.setText(StringUtils.toSafeString(mangaItems.get(0).getMangaName()));
            onePlusThreeViewHolder.topMangaAuthor.setText(StringUtils.toSafeString(mangaItems.get(0).getMangaAuthor()));
            onePlusThreeViewHolder.topMangaContent.setText(StringUtils.toSafeString(mangaItems.get(0).getMangaContent()));
            onePlusThreeViewHolder.addTagViews(mangaItems.get(0).getMangaTags(), onePlusThreeViewHolder.topMangaTags);

            // Clicking the top card starts DetailActivity itself with the first item's id, without
            // going through openDetail.
            onePlusThreeViewHolder.topPicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("id", mangaItems.get(0).getMangaId());
                    context.startActivity(intent);
                }
            });

            // The grid under the top card uses the same three-column setup as the plain
            // three-column section.
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            onePlusThreeViewHolder.recyclerView.setLayoutManager(manager);
            if (onePlusThreeViewHolder.recyclerView.getItemDecorationCount() < 1) {
                onePlusThreeViewHolder.recyclerView.addItemDecoration(new GridSpaceDecoration(3, (int) context.getResources().getDimension(R.dimen.space_12), false));
            }
            // With a single item only the top card is filled, and the grid below is emptied.
            if (mangaItems.size() >= 2) {
                // the first item is shown on top, the rest go into the grid
                List<ForUBeanMangaSection.Items> copyItems = onePlusThreeViewHolder.copyList(mangaItems);
                // Removing from the copy leaves the section's own list untouched. Removing from
                // mangaItems instead would drop one more item each time this row is rebound. With
                // four items, the top card shows item 0 and the grid gets items 1 to 3.
                copyItems.remove(0);
                ForUMangaSectionThreeColumnAdapter threeColumnAdapter = new ForUMangaSectionThreeColumnAdapter(context, copyItems);
                onePlusThreeViewHolder.recyclerView.setAdapter(threeColumnAdapter);
                threeColumnAdapter.setOnItemClickListener(this);
            } else {
                // Needed because this holder may earlier have shown a section with more items,
                // whose grid adapter would otherwise stay attached.
                onePlusThreeViewHolder.recyclerView.setAdapter(null);
            }
        } else if (holder instanceof BookListViewHolder) {
            BookListViewHolder bookListViewHolder = (BookListViewHolder) holder;
            ForUBeanBookListSection bookListSection = sections.get(position).getBookListSection();
            List<ForUBeanBookListSection.Items> itemList = bookListSection.getItems();
            // A null or empty list hides the whole section body. Binding still continues, and the
            // same list, possibly null, is passed to the nested adapter.
            if (itemList != null && itemList.size() >= 1) {
                bookListViewHolder.rootLayout.setVisibility(View.VISIBLE);
            } else {
                bookListViewHolder.rootLayout.setVisibility(View.GONE);
            }
            // The label in the "more" area comes from a fixed string resource, not from the
            // section data.
            bookListViewHolder.moreTitleView.setText(R.string.popular_manga_here);

            bookListViewHolder.titleView.setText(StringUtils.toSafeString(bookListSection.getTitle()));
            if (bookListSection.getShowMore() == 1) {
                bookListViewHolder.moreIcon.setVisibility(View.VISIBLE);
                bookListViewHolder.moreLayout.setClickable(true);
            } else {
                bookListViewHolder.moreIcon.setVisibility(View.GONE);
                bookListViewHolder.moreLayout.setClickable(false);
            }

            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            if (bookListViewHolder.recyclerView.getItemDecorationCount() < 1) {
                // Book list cards are spaced with space_13_44 instead of space_12, and the
                // decoration is still added only once per holder.
                bookListViewHolder.recyclerView.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.space_13_44), 0));
            }
            bookListViewHolder.recyclerView.setLayoutManager(manager);
            BookListSectionAdapter adapter = new BookListSectionAdapter(context, itemList);
            bookListViewHolder.recyclerView.setAdapter(adapter);
            adapter.setItemListener(this);
        } else if (holder instanceof RankViewHolder) {
            RankViewHolder rankViewHolder = (RankViewHolder) holder;
            ForUBeanRankSection rankSection = sections.get(position).getRankSection();
            List<ForUBeanRankSection.Items> itemList = rankSection.getItems();
            // As with the book list, an empty or null item list hides the section body while
            // binding goes on.
            if (itemList != null && itemList.size() >= 1) {
                rankViewHolder.rootLayout.setVisibility(View.VISIBLE);
            } else {
                rankViewHolder.rootLayout.setVisibility(View.GONE);
            }

            rankViewHolder.titleView.setText(StringUtils.toSafeString(rankSection.getTitle()));
            if (rankSection.getShowMore() == 1) {
                rankViewHolder.moreIcon.setVisibility(View.VISIBLE);
                rankViewHolder.moreLayout.setClickable(true);
            } else {
                rankViewHolder.moreIcon.setVisibility(View.GONE);
                rankViewHolder.moreLayout.setClickable(false);
            }

            // In HORIZONTAL orientation the span count is the number of rows: three rows scroll
            // sideways and fill column by column, so items 0 to 2 form the first column and items
            // 3 to 5 the second. No spacing decoration is added to this grid.
            GridLayoutManager manager = new GridLayoutManager(context, 3, GridLayoutManager.HORIZONTAL, false);
            rankViewHolder.recyclerView.setLayoutManager(manager);
            ForURankSectionAdapter adapter = new ForURankSectionAdapter(context, itemList);
            rankViewHolder.recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else if (holder instanceof TopicViewHolder) {
            TopicViewHolder topicViewHolder = (TopicViewHolder) holder;
            // getTopicSection must be non-null here. The topic row has no title or "more" control
            // for this adapter to set.
            List<ForUBeanTopicSection.Items> item = sections.get(position).getTopicSection().getItems();
            if (item != null && item.size() >= 1) {
                topicViewHolder.rootLayout.setVisibility(View.VISIBLE);
            } else {
                topicViewHolder.rootLayout.setVisibility(View.GONE);
            }

            LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            if (topicViewHolder.recyclerView.getItemDecorationCount() < 1) {
                // Topic cards are spaced with space_16, added once per holder like the other
                // horizontal rows.
                topicViewHolder.recyclerView.addItemDecoration(new SpaceItemDecoration((int) context.getResources().getDimension(R.dimen.space_16), 0));
            }
            topicViewHolder.recyclerView.setLayoutManager(manager);
            ForUTopicSectionAdapter adapter = new ForUTopicSectionAdapter(context, item);
            topicViewHolder.recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        }
    }

    /**
     * Reads sections directly, so setSections must already have run.
     */
    @Override
    public int getItemCount() {
        return sections.size();
    }

    /**
     * Maps the section type sent with each entity to a view type. 0 is the banner; 101, 102 and
     * 103 are the one-, two- and three-column grids; 113 is the top card plus grid; 2 is topic, 3
     * is rank, 4 is book list and 10 is the footer. Any other value falls back to the three-column
     * grid, so a type of 105 renders like 103.
     */
    @Override
    public int getItemViewType(int position) {
        int section = sections.get(position).getType();
        switch (section) {
            case 0:
                return ITME_TYPE.TYPE_BANNER.ordinal();
            case 101:
                return ITME_TYPE.TYPE_MANGA_ONE_COLUMN.ordinal();
            case 102:
                return ITME_TYPE.TYPE_MANGA_TWO_COLUMN.ordinal();
            case 103:
                return ITME_TYPE.TYPE_MANGA_THREE_COLUMN.ordinal();
            case 113:
                return ITME_TYPE.TYPE_MANGA_ONE_PLUS_THREE_COLUMN.ordinal();
            case 2:
                return ITME_TYPE.TYPE_TOPIC.ordinal();
            case 3:
                return ITME_TYPE.TYPE_RANK.ordinal();
            case 4:
                return ITME_TYPE.TYPE_BOOK_LIST.ordinal();
            case 10:
                return ITME_TYPE.TYPE_FOOT.ordinal();
            default:
                return ITME_TYPE.TYPE_MANGA_THREE_COLUMN.ordinal();
        }
    }

    /**
     * Stores the reference and rebinds every row. Nothing is diffed, so each visible section
     * rebuilds its nested adapter.
     */
    public void setSections(List<FouUSectionsEntity> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    /**
     * Declared as an inner class so onClick can reach the outer itemClickListener. Only the "more"
     * area gets this holder as its click listener.
     */
    public class OneColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout moreLayout;
        private TextView titleView;
        private ImageView moreIcon;
        private RecyclerView recyclerView;

        public OneColumnViewHolder(View itemView) {
            super(itemView);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_manga_section_more);
            moreLayout.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_manga_section_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_manga_section_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_manga_section);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while the row has no settled position,
            // for example after notifyDataSetChanged and before the next layout, so such clicks
            // are dropped.
            if (itemClickListener != null && getAdapterPosition() >= 0) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Uses the same view ids as OneColumnViewHolder; the only difference is the grid that
     * onBindViewHolder puts on recyclerView.
     */
    public class TwoColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout moreLayout;
        private TextView titleView;
        private ImageView moreIcon;
        private RecyclerView recyclerView;

        public TwoColumnViewHolder(View itemView) {
            super(itemView);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_manga_section_more);
            moreLayout.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_manga_section_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_manga_section_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_manga_section);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null && getAdapterPosition() >= 0) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Uses the same view ids as the other manga holders, and gets a three-span grid at bind time.
     */
    public class ThreeColumnViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout moreLayout;
        private TextView titleView;
        private ImageView moreIcon;
        private RecyclerView recyclerView;

        public ThreeColumnViewHolder(View itemView) {
            super(itemView);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_manga_section_more);
            moreLayout.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_manga_section_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_manga_section_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_manga_section);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null && getAdapterPosition() >= 0) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Adds the top card's views to the usual manga-section views. The top cover is sized once
     * here, because that size depends only on the screen width and a dimension resource.
     */
    public class OnePlusThreeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RelativeLayout moreLayout;
        private TextView titleView;
        private ImageView moreIcon;
        private RecyclerView recyclerView;

        private RelativeLayout topPicLayout;
        private LinearLayout topPicRoot;
        private ImageView topPicView;
        private TextView topMangaName;
        private TextView topMangaAuthor;
        private TextView topMangaContent;
        private CustomFlowLayout topMangaTags;

        public OnePlusThreeViewHolder(View itemView) {
            super(itemView);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_manga_section_more);
            moreLayout.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_manga_section_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_manga_section_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_manga_section);

            topPicLayout = (RelativeLayout) itemView.findViewById(R.id.rl_top_pic_root);
            topPicRoot = (LinearLayout) itemView.findViewById(R.id.ll_manga_section_top_pic_root);
            topPicView = (ImageView) itemView.findViewById(R.id.iv_manga_section_top_pic);
            // the top cover takes the size of one grid cell (3 columns, 3:4 ratio)
            int spacing = (int) context.getResources().getDimension(R.dimen.space_12);
            // For example, a 1080 px screen with a 30 px spacing gives (1080 - 150) / 3 = 310 px
            // wide and 310 * 4 / 3 = 413 px high.
            int imageWidth = (MyApplication.getScreenWidth() - spacing * 5) / 3;
            int imageHeight = imageWidth * 4 / 3;
            // The cast requires topPicRoot's parent in the layout to be a RelativeLayout;
            // otherwise a ClassCastException is thrown here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topPicRoot.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            topPicRoot.setLayoutParams(layoutParams);
            topMangaName = (TextView) itemView.findViewById(R.id.tv_top_manga_name);
            topMangaAuthor = (TextView) itemView.findViewById(R.id.tv_top_manga_author);
            topMangaContent = (TextView) itemView.findViewById(R.id.tv_top_manga_content);
            topMangaTags = (CustomFlowLayout) itemView.findViewById(R.id.top_manga_flow_layout);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null && getAdapterPosition() >= 0) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        /**
         * Splits a comma-separated tag string and shows at most the first two parts, so "a,b,c"
         * yields the tags "a" and "b". Old tags are removed first so a recycled holder does not
         * append to them. tags must be non-null, and an empty string still splits into one
         * element, which shows one blank tag.
         */
        public void addTagViews(String tags, CustomFlowLayout tagLayout) {
            tagLayout.removeAllViews();
            String[] split = tags.split(",");
            for (int i = 0; i < split.length; i++) {
                if (i == 2) {
                    break;
                }
                final TextView tagView = (TextView) LayoutInflater.from(context)
                        .inflate(R.layout.fragment_discover_fou_u_tv, tagLayout, false);
                ViewUtils.setSelectorBackground(tagView, context.getResources().getColor(R.color.gray_EFEFEF),
                        context.getResources().getColor(R.color.gray_EFEFEF), context.getResources().getDimension(R.dimen.space_2));
                tagView.setText(split[i]);
                String value = tagView.getText().toString();
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                tagLayout.addView(tagView);
            }
        }

        // deep copy through serialization
        public <T> List<T> copyList(List<T> srcList) {
            // Writes the whole list to an in-memory byte stream and reads it back, which copies
            // every element as well. The list and all its elements must be Serializable; otherwise
            // a NotSerializableException, which is an IOException, is caught and null is returned.
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOut = null;
            try {
                objOut = new ObjectOutputStream(byteOut);
                objOut.writeObject(srcList);
                ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
                ObjectInputStream objIn = new ObjectInputStream(byteIn);
                // The object read back has the same class as srcList, so the unchecked cast
                // matches what was written.
                return (List<T>) objIn.readObject();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Also keeps rootLayout so that binding can hide the whole section when it has no items, and
     * moreTitleView for the fixed "more" label.
     */
    public class BookListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private RelativeLayout moreLayout;
        private TextView moreTitleView;
        private TextView titleView;
        private ImageView moreIcon;
        private RecyclerView recyclerView;

        public BookListViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_book_list_section_root);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_book_list_section_more);
            moreLayout.setOnClickListener(this);
            moreTitleView = (TextView) itemView.findViewById(R.id.tv_book_list_section_more_title);
            titleView = (TextView) itemView.findViewById(R.id.tv_book_list_section_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_book_list_section_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_book_list_section);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Keeps rootLayout for hiding an empty rank section; its "more" area reports clicks to
     * itemClickListener like the manga holders do.
     */
    public class RankViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private RelativeLayout moreLayout;
        private TextView titleView;
        private ImageView moreIcon;
        private RecyclerView recyclerView;

        public RankViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_rank_section_root);
            moreLayout = (RelativeLayout) itemView.findViewById(R.id.rl_rank_section_more);
            moreLayout.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tv_rank_section_title);
            moreIcon = (ImageView) itemView.findViewById(R.id.iv_rank_section_more);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_rank_section);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds only the root and the nested list; none of the topic row's views is given a click
     * listener in this class.
     */
    public class TopicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout rootLayout;
        private RecyclerView recyclerView;

        public TopicViewHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_topic_section_root);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_topic_section);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Item clicks from the nested manga grids that pass a ForUBeanMangaSection.Items arrive here.
     * A null item is ignored; otherwise its manga id goes to openDetail with the three-column
     * type, which starts DetailActivity.
     */
    @Override
    public void onItemClick(ForUBeanMangaSection.Items itemsBean) {
        if (itemsBean == null) {
            return;
        }
        openDetail(itemsBean.getMangaId(), ITME_TYPE.TYPE_MANGA_THREE_COLUMN.ordinal());
    }

    /**
     * Topic items carry their own route URL and parameters, which are handed to AppRouter; no
     * id-based detail screen is involved.
     */
    @Override
    public void onItemClick(ForUBeanTopicSection.Items item) {
        if (item == null) {
            return;
        }
        AppRouter.openRoute(context, item.getRouteUrl(), item.getRouteParams());
    }

    /**
     * Rank items open the same detail screen as manga items; openDetail is given the rank type,
     * which also starts DetailActivity.
     */
    @Override
    public void onItemClick(ForUBeanRankSection.Items item) {
        if (item == null) {
            return;
        }
        openDetail(item.getMangaId(), ITME_TYPE.TYPE_RANK.ordinal());
    }

    /**
     * Forwards both the id and the name so BookListSectionDetailsActivity receives them as extras.
     */
    @Override
    public void onBookListClick(int bookListId, String bookListName) {
        openBookListDetail(bookListId, bookListName);
    }

    /**
     * The id goes to openDetail with the book-list type, which starts DetailActivity with that id
     * under "id".
     */
    @Override
    public void onBookListMoreClick(int id) {
        openDetail(id, ITME_TYPE.TYPE_BOOK_LIST.ordinal());
    }

    /**
     * Implemented outside this adapter to react to "more" clicks; position is the section's row in
     * sections.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Wraps the footer layout without any view references, and also serves as the holder for any
     * unmatched view type.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Only the ordinals are used, both as RecyclerView view-type ints and as openDetail's type
     * argument. Both sides compare enum ordinals within this class, so the two stay consistent if
     * the constants are reordered.
     */
    public enum ITME_TYPE {
        TYPE_BANNER,
        TYPE_MANGA_ONE_COLUMN,
        TYPE_MANGA_TWO_COLUMN,
        TYPE_MANGA_THREE_COLUMN,
        TYPE_MANGA_ONE_PLUS_THREE_COLUMN,
        TYPE_TOPIC,
        TYPE_BOOK_LIST,
        TYPE_RANK,
        TYPE_FOOT
    }

    /**
     * Each listed type except TYPE_FOOT starts DetailActivity with id under the "id" extra.
     * TYPE_FOOT and the unlisted types (one-column, two-column and one-plus-three) start nothing.
     * The callers in this class pass only TYPE_MANGA_THREE_COLUMN, TYPE_RANK and TYPE_BOOK_LIST.
     */
    private void openDetail(int id, int type) {
        if (type == ITME_TYPE.TYPE_BANNER.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_MANGA_THREE_COLUMN.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_TOPIC.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_RANK.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_BOOK_LIST.ordinal()) {
            Intent intent = new Intent(context, DetailActivity.class);
            intent.putExtra("id", id);
            context.startActivity(intent);
        } else if (type == ITME_TYPE.TYPE_FOOT.ordinal()) {

        }
    }

    /**
     * Puts the book list's id under "id" and its display name under "title", the two extras this
     * screen receives from here.
     */
    private void openBookListDetail(int id, String name) {
        Intent intent = new Intent(context, BookListSectionDetailsActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", name);
        context.startActivity(intent);
    }
}
