/*
 * Holds three separate unread counts, for notifications, comments and comment likes, each 0 unless
 * the answer sets it.
 */
package com.ng.mangazone.bean.notification;

/** Unread counts of the notification centre. */
public class GetUnreadMessageBean {

	private int notifycationCount;
	private int commentCount;
	private int likeCommentCount;

	public int getNotifycationCount() {
		return notifycationCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public int getLikeCommentCount() {
		return likeCommentCount;
	}
}
