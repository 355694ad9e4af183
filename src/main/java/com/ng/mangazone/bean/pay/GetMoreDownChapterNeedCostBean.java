/*
 * Groups the data for a cost query on downloading several chapters: the user's balances, the price
 * of the selected chapters, promotion text and an AppDiversion object from the read package. The
 * outer bean only holds references, which read null until set. UserAccountInfo and Downpaychapter
 * are inner classes of this bean that store ints without any checks. No method here compares the
 * balances with the price.
 */
package com.ng.mangazone.bean.pay;

import com.ng.mangazone.bean.read.AppDiversion;

import java.io.Serializable;

public class GetMoreDownChapterNeedCostBean implements Serializable{

	private static final long serialVersionUID = 2876092893225940811L;
	private AppDiversion appDiversion;
	private UserAccountInfo userAccountInfo;
	private Downpaychapter downpaychapter;
	private String promotionDescription;
	/**
	 * The time type is an int and the end time a String, both kept as received; the end time is
	 * not parsed into a date here.
	 */
	private int showPromotionTimeType;
	private String promotionEndTime;
	
	

	public AppDiversion getAppDiversion() {
		return appDiversion;
	}

	public void setAppDiversion(AppDiversion appDiversion) {
		this.appDiversion = appDiversion;
	}

	public Downpaychapter getDownpaychapter() {
		return downpaychapter;
	}

	public void setDownpaychapter(Downpaychapter downpaychapter) {
		this.downpaychapter = downpaychapter;
	}

	public UserAccountInfo getUserAccountInfo() {
		return userAccountInfo;
	}

	public void setUserAccountInfo(UserAccountInfo userAccountInfo) {
		this.userAccountInfo = userAccountInfo;
	}
	
	public String getPromotionDescription() {
		return promotionDescription;
	}

	public void setPromotionDescription(String promotionDescription) {
		this.promotionDescription = promotionDescription;
	}

	public int getShowPromotionTimeType() {
		return showPromotionTimeType;
	}

	public void setShowPromotionTimeType(int showPromotionTimeType) {
		this.showPromotionTimeType = showPromotionTimeType;
	}

	public String getPromotionEndTime() {
		return promotionEndTime;
	}

	public void setPromotionEndTime(String promotionEndTime) {
		this.promotionEndTime = promotionEndTime;
	}

	/**
	 * Holds four int counters, each 0 until set; manga coins and gift coins are kept apart, and
	 * nothing here adds them together.
	 */
	public class UserAccountInfo implements Serializable{
		
		private static final long serialVersionUID = 2039387242823206311L;
		private int remainingMangaCoin;
		private int remainingGiftCoin;
		private int status;
		private int readingCouponCount;
		
		public int getRemainingMangaCoin() {
			return remainingMangaCoin;
		}

		public void setRemainingMangaCoin(int remainingMangaCoin) {
			this.remainingMangaCoin = remainingMangaCoin;
		}

		public int getRemainingGiftCoin() {
			return remainingGiftCoin;
		}

		public void setRemainingGiftCoin(int remainingGiftCoin) {
			this.remainingGiftCoin = remainingGiftCoin;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public int getReadingCouponCount() {
			return readingCouponCount;
		}

		public void setReadingCouponCount(int coupounCount) {
			this.readingCouponCount = coupounCount;
		}
	
	
	}
	
	/**
	 * The three coin amounts are stored side by side, and no method derives one from another, so
	 * any difference between them is whatever was set.
	 */
	public class Downpaychapter implements Serializable{

		private static final long serialVersionUID = -5918921888106200540L;
		
		private int chapterCount;
		private int mangaCoin;
		private int originalMangaCoin;
		private int readingCouponMangaCoin;

		public int getChapterCount() {
			return chapterCount;
		}

		public void setChapterCount(int chapterCount) {
			this.chapterCount = chapterCount;
		}

		public int getMangaCoin() {
			return mangaCoin;
		}

		public void setMangaCoin(int mangaCoin) {
			this.mangaCoin = mangaCoin;
		}

		public int getOriginalMangaCoin() {
			return originalMangaCoin;
		}

		public void setOriginalMangaCoin(int originalMangaCoin) {
			this.originalMangaCoin = originalMangaCoin;
		}

		public int getReadingCouponMangaCoin() {
			return readingCouponMangaCoin;
		}

		public void setReadingCouponMangaCoin(int readingCouponMangaCoin) {
			this.readingCouponMangaCoin = readingCouponMangaCoin;
		}
		
	}
}
