/*
 * Holds the for-you feed answer as nested Serializable types. banners are the manga carousel
 * entries, bannerAd places ads into that carousel, and sections is the ordered feed below. Each
 * Sections entry says by its type which of its four section objects holds the content. Ad data
 * nests three deep: BannerAd holds Ads, and each Ad holds the AdItems tried for its slot.
 */
package com.ng.mangazone.bean.discover;

import java.io.Serializable;
import java.util.List;

/**
 * The for-you feed: banners, the ads to put among them, and the sections.
 * Banners are shown for layoutType 0 only.
 */
public class ForUBean implements Serializable {

	private static final long serialVersionUID = -787003476111778651L;
	private int layoutType;
	private List<Banners> banners;
	private BannerAd bannerAd;
	private List<Sections> sections;

	public int getLayoutType() {
		return layoutType;
	}

	public List<Banners> getBanners() {
		return banners;
	}

	public BannerAd getBannerAd() {
		return bannerAd;
	}

	public List<Sections> getSections() {
		return sections;
	}

	/** A manga banner. */
	public static class Banners implements Serializable {

		private static final long serialVersionUID = -3738477204558805180L;
		private int mangaId;
		private String imageUrl;

		public int getMangaId() {
			return mangaId;
		}

		public String getImageUrl() {
			return imageUrl;
		}
	}

	/**
	 * adIndexPosition and ads are parallel lists, so an ad gets a slot only when both have an
	 * entry at the same index.
	 */
	public static class BannerAd implements Serializable {

		private static final long serialVersionUID = 3189532432464017677L;
		/** 1-based carousel positions; the i-th pairs with the i-th ad. */
		private int[] adIndexPosition;
		/**
		 * Example: positions {2, 5} with two ads put ads.get(0) at carousel slot 2 and ads.get(1)
		 * at slot 5.
		 */
		private List<Ad> ads;

		/**
		 * Returns the array itself rather than a copy, so changing it changes the bean.
		 */
		public int[] getAdIndexPosition() {
			return adIndexPosition;
		}

		public List<Ad> getAds() {
			return ads;
		}

		/** One ad slot, tried item by item until one shows. */
		public static class Ad implements Serializable {

			private static final long serialVersionUID = -9194048115477430712L;
			private List<AdItem> adItems;

			public List<AdItem> getAdItems() {
				return adItems;
			}

			/**
			 * One way to fill the slot: vendor picks the source, and vendorName, vendorPid and
			 * adId identify the ad within it.
			 */
			public static class AdItem implements Serializable {

				private static final long serialVersionUID = 1094623272578333484L;
				/** 1 own ad item, 2 Google, 3 Facebook. */
				private int vendor;
				private int adId;
				private String vendorName;
				private String vendorPid;
				private int isShowAdSign;
				private String adSignUrl;
				/** 1: requested together with the other leading integrated items. */
				private int isIntergrated;

				public int getVendor() {
					return vendor;
				}

				public int getAdId() {
					return adId;
				}

				public String getVendorName() {
					return vendorName;
				}

				public String getVendorPid() {
					return vendorPid;
				}

				public int getIsShowAdSign() {
					return isShowAdSign;
				}

				public String getAdSignUrl() {
					return adSignUrl;
				}

				public int getIsIntergrated() {
					return isIntergrated;
				}
			}
		}
	}

	/** type 1 manga, 2 topic, 3 rank, 4 book list; the matching section is set. */
	public static class Sections implements Serializable {

		private static final long serialVersionUID = 5794544362078804817L;
		/**
		 * Chooses the getter to read; for example, type 3 means getRankSection holds the content.
		 */
		private int type;
		private int id;
		private ForUBeanMangaSection mangaSection;
		private ForUBeanTopicSection topicSection;
		private ForUBeanRankSection rankSection;
		private ForUBeanBookListSection booklistSection;

		public int getType() {
			return type;
		}

		public int getId() {
			return id;
		}

		public ForUBeanMangaSection getMangaSection() {
			return mangaSection;
		}

		public ForUBeanTopicSection getTopicSection() {
			return topicSection;
		}

		public ForUBeanRankSection getRankSection() {
			return rankSection;
		}

		public ForUBeanBookListSection getBooklistSection() {
			return booklistSection;
		}
	}
}
