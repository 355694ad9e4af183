/*
 * Holds one banner row of the for-you feed: a flag choosing the carousel's height ratio, plus two
 * lists of BannerEntity pages, the shown ones and the surplus. Each BannerEntity wraps either a
 * ForUBean.Banners or a ForUBean.BannerAd.Ad, and which one depends on the constructor used.
 */
package com.ng.mangazone.entity.discover;

import com.ng.mangazone.bean.discover.ForUBean;

import java.util.ArrayList;

/**
 * The banner carousel of the for-you feed; entries pushed past the 5 shown are kept as surplus.
 */
public class ForUEntityBannerSection {

	/** true: the top carousel (800/1280 of the width high), else 164/375. */
	private boolean banner;
	/**
	 * Null until set. The setters store the list as given, so changes made through the getter
	 * reach this section.
	 */
	private ArrayList<BannerEntity> bannerEntities;
	private ArrayList<BannerEntity> bannerEntitiesSurplus;

	public boolean isBanner() {
		return banner;
	}

	public void setBanner(boolean banner) {
		this.banner = banner;
	}

	public ArrayList<BannerEntity> getBannerEntities() {
		return bannerEntities;
	}

	public void setBannerEntities(ArrayList<BannerEntity> bannerEntities) {
		this.bannerEntities = bannerEntities;
	}

	public ArrayList<BannerEntity> getBannerEntitiesSurplus() {
		return bannerEntitiesSurplus;
	}

	public void setBannerEntitiesSurplus(ArrayList<BannerEntity> bannerEntitiesSurplus) {
		this.bannerEntitiesSurplus = bannerEntitiesSurplus;
	}

	/** One carousel page: a manga banner or an ad slot (the other one is null). */
	public class BannerEntity {

		/**
		 * BannerEntity is an inner, non-static class, so it is built as section.new
		 * BannerEntity(...) from an existing ForUEntityBannerSection.
		 */
		private ForUBean.Banners banner;
		private ForUBean.BannerAd.Ad ad;

		public BannerEntity(ForUBean.Banners banner) {
			this.banner = banner;
		}

		public BannerEntity(ForUBean.BannerAd.Ad ad) {
			this.ad = ad;
		}

		public ForUBean.Banners getBanner() {
			return banner;
		}

		public ForUBean.BannerAd.Ad getAd() {
			return ad;
		}
	}
}
