/*
 * Read-only fields without setters, each named like a UserBean field that has one; unset numbers
 * stay 0 and unset strings null.
 */
package com.ng.mangazone.bean.account;

/** Answer of register: the new account and its session token. */
public class RegisterBean {

	private int needMerge;
	private String tokenResult;
	private int userId;
	private String userName;
	private String nickname;

	public int getNeedMerge() {
		return needMerge;
	}

	public String getTokenResult() {
		return tokenResult;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getNickname() {
		return nickname;
	}
}
