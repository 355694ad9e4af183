/*
 * Read-only balances: the two coin balances are doubles and so can hold fractions, while coupons
 * is a whole count.
 */
package com.ng.mangazone.bean.read;

/** Coin balances and coupon count of the user. */
public class GetBalanceBean {

	private double mangaCoinBalance;
	private double giftCoinBalance;
	private int coupons;

	public double getMangaCoinBalance() {
		return mangaCoinBalance;
	}

	public double getGiftCoinBalance() {
		return giftCoinBalance;
	}

	public int getCoupons() {
		return coupons;
	}
}
