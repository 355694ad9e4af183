/*
 * Read-only holder; isAllowMerge stays 0, which is not the allowing value, unless the answer sets
 * it.
 */
package com.ng.mangazone.bean.account;

/** Answer of mergeAccount; 1 allows merging the local data. */
public class MergeBean {

	private int isAllowMerge;

	public int getIsAllowMerge() {
		return isAllowMerge;
	}
}
