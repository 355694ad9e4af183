/*
 * Read-only pair of an activity class name and the id to pass along; id stays 0 when the push
 * carries none.
 */
package com.ng.mangazone.bean.notification;

/** Target of a background push message, parsed from the push bundle's keys. */
public class NoticeJumpBean {

	/** Activity class to open. */
	private String className;
	/** Id handed on as the "id" extra, e.g. the manga id for DetailActivity. */
	private int id;

	public String getClassName() {
		return className;
	}

	public int getId() {
		return id;
	}
}
