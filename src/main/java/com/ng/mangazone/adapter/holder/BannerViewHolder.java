/*
 * Builds the banner carousel of the for-you feed. bind turns each banner entity into a
 * BannerCommView page, then installs a PagerAdapter over that page list. An entity with a manga
 * banner is shown at once through showBanner, while an ad entity loads its ad items. When those ad
 * items run out, the callback moves the first spare banner into the same slot of the section's
 * entity list and draws it on that page. That swap changes the section object itself, so a later
 * bind of the same section finds the banner where the ad was.
 */
package com.ng.mangazone.adapter.holder;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ng.mangazone.R;
import com.ng.mangazone.adapter.discover.BannerDescriptor;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.entity.discover.BannerCommView;
import com.ng.mangazone.entity.discover.ForUEntityBannerSection;
import com.ng.mangazone.utils.StringUtils;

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
     * an ad page works down its ad items and, when none shows, takes the first surplus banner.
     */
    public void bind(Context context, final ForUEntityBannerSection banner, int width, int height) {
        // Sizes the whole row to width x height; each page gets the same sizes below.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width, height));
        final List<BannerCommView> pages = new ArrayList<>();
        // All pages are built up front, one per entity, and the pager keeps every one of them
        // until the next bind.
        for (int i = 0; i < banner.getBannerEntities().size(); i++) {
            ForUEntityBannerSection.BannerEntity entity = banner.getBannerEntities().get(i);
            final BannerCommView page = new BannerCommView(context);
            page.setBanner(banner.isBanner());
            page.setViewWidth(width);
            page.setViewHeight(height);
            page.setDescriptor(new BannerDescriptor());
            if (entity.getBanner() != null) {
                showBanner(page, entity.getBanner());
            } else {
                // Copied into a final local so the callback replaces the entity at this page's own
                // index; for example, the third page's callback rewrites index 2.
                final int index = i;
                page.loadAds(entity.getAd().getAdItems(), i, new BannerCommView.BannerAdCallback() {
                    @Override
                    public void onAdShown(int position, String title, String bannerUrl) {
                    }

                    @Override
                    public void onAdsExhausted() {
                        // Acts only while surplus banners remain; remove(0) hands them out first
                        // to last, so two exhausted ad pages get the first and second spare.
                        if (!StringUtils.isEmpty(banner.getBannerEntitiesSurplus())) {
                            banner.getBannerEntities().set(index, banner.getBannerEntitiesSurplus().remove(0));
                            // The page now shows a manga banner, so its ad tag is hidden.
                            page.findViewById(R.id.iv_ad_tag).setVisibility(View.GONE);
                            showBanner(page, banner.getBannerEntities().get(index).getBanner());
                        }
                    }
                });
            }
            pages.add(page);
        }
        // A new adapter on each bind replaces whatever pages the pager held before.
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
                // Pages are prebuilt views, so each page is attached and returned as its own key,
                // matching the identity test in isViewFromObject.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    /**
     * Writes the image and manga id into the page's descriptor, then bindAd draws from it; bind
     * sets the descriptor before this runs.
     */
    private static void showBanner(BannerCommView page, ForUBean.Banners banner) {
        page.getDescriptor().setImageUrl(banner.getImageUrl());
        page.getDescriptor().setMangaId(banner.getMangaId());
        page.bindAd();
    }
}
