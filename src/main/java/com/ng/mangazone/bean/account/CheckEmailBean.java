/*
 * Read-only holder whose exists flag has no setter and stays false unless it is filled in when
 * parsed.
 */
package com.ng.mangazone.bean.account;

/** Answer of checkEmail: whether the email already has an account. */
public class CheckEmailBean {

	private boolean exists;

	public boolean isExists() {
		return exists;
	}
}
