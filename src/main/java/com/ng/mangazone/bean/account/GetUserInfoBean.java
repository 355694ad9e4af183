/*
 * Read-only holder of the avatar URL and nickname, each null unless filled in when parsed.
 */
package com.ng.mangazone.bean.account;

/** Profile of the signed-in user. */
public class GetUserInfoBean {

	private String headimageUrl;
	private String nickname;

	public String getHeadimageUrl() {
		return headimageUrl;
	}

	public String getNickname() {
		return nickname;
	}
}
