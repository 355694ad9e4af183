/*
 * Plain data for one account menu row, set and read field by field; clearCacheSize holds the cache
 * size text shown on the clear-cache row.
 */
package com.ng.mangazone.entity.account;

/**
 * One row of the account menu. The id is the row's string resource id; an empty
 * notificationCount shows no badge; lineType 1 draws a divider below the row.
 */
public class AccountEntity {

	private String name;
	private int id;
	private int lineType;
	/**
	 * Kept as text, so the badge shows it as given; empty means no badge.
	 */
	private String notificationCount;
	private String clearCacheSize;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLineType() {
		return lineType;
	}

	public void setLineType(int lineType) {
		this.lineType = lineType;
	}

	public String getNotificationCount() {
		return notificationCount;
	}

	public void setNotificationCount(String notificationCount) {
		this.notificationCount = notificationCount;
	}

	public String getClearCacheSize() {
		return clearCacheSize;
	}

	public void setClearCacheSize(String clearCacheSize) {
		this.clearCacheSize = clearCacheSize;
	}
}
