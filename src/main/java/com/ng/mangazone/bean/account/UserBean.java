/*
 * Mutable session user filled through setters. It is Serializable, so it can be stored and
 * restored as one object.
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

/**
 * The signed-in user that UserSession keeps.
 * userType: 1 email, 2 third-party; needMerge 0: local data not merged yet.
 */
public class UserBean implements Serializable {

	/**
	 * Changing this number makes earlier serialized users fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -335077475437565679L;
	private int userType;
	private String tokenResult;
	private int userId;
	private int needMerge;
	private String userName;
	private String nickName;

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getTokenResult() {
		return tokenResult;
	}

	public void setTokenResult(String tokenResult) {
		this.tokenResult = tokenResult;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getNeedMerge() {
		return needMerge;
	}

	public void setNeedMerge(int needMerge) {
		this.needMerge = needMerge;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
