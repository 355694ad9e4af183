/*
 * Carries an upgrade offer that is read only through getters. isShow, dialogType and upgradeType
 * are int codes whose meanings the class comment gives. routeUrl with routeParams, downloadUrl and
 * packageName match the three targets UpgradeDialog tries, in that order.
 */
package com.ng.mangazone.bean.read;

/**
 * Upgrade offer. isShow 0 shows nothing; dialogType 1 and 2 show the dialog;
 * upgradeType 1 forces the update.
 */
public class GetUpgradeInfoBean {

	private int isShow;
	private int dialogType;
	private String routeUrl;
	private String routeParams;
	private String packageName;
	private int upgradeType;
	private String messageTitle;
	private String messageContent;
	private String downloadUrl;
	private String version;

	public int getIsShow() {
		return isShow;
	}

	public int getDialogType() {
		return dialogType;
	}

	public String getRouteUrl() {
		return routeUrl;
	}

	public String getRouteParams() {
		return routeParams;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getUpgradeType() {
		return upgradeType;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getVersion() {
		return version;
	}
}
