package com.ng.mangazone.adapter.holder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.discover.BannerDescriptor;
import com.ng.mangazone.entity.discover.BannerCommView;
import com.ng.mangazone.entity.discover.ForUEntityBannerSection;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner row of the for-you feed: a ViewPager with one BannerCommView page per banner entity.
 */
public class BannerViewHolder extends RecyclerView.ViewHolder {
    private ViewPager viewPager;

    public BannerViewHolder(Context context, View itemView) {
        super(itemView);
        viewPager = (ViewPager) itemView.findViewById(R.id.vp_banner);
    }

    /**
     * Sizes the pager to width x height. A manga banner page shows its image and opens its manga;
     * an ad page works down its ad items.
     */
    public void bind(Context context, ForUEntityBannerSection banner, int width, int height) {
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        final List<BannerCommView> pages = new ArrayList<>();
        for (int i = 0; i < banner.getBannerEntities().size(); i++) {
            ForUEntityBannerSection.BannerEntity entity = banner.getBannerEntities().get(i);
            BannerCommView page = new BannerCommView(context);
            page.setBanner(banner.isBanner());
            page.setViewWidth(width);
            page.setViewHeight(height);
            BannerDescriptor descriptor = new BannerDescriptor();
            page.setDescriptor(descriptor);
            if (entity.getBanner() != null) {
                descriptor.setImageUrl(entity.getBanner().getImageUrl());
                descriptor.setMangaId(entity.getBanner().getMangaId());
                page.bindAd();
            } else {
                page.loadAds(entity.getAd().getAdItems(), i, null);
            }
            pages.add(page);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }
}
