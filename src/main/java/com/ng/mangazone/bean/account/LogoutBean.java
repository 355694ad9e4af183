/*
 * Read-only holder of the server message, null unless the answer carries one.
 */
package com.ng.mangazone.bean.account;

/** Answer of logout; the message is shown as a toast. */
public class LogoutBean {

	private String message;

	public String getMessage() {
		return message;
	}
}
