/*
 * Holds the app-wide account configuration as a serializable tree. The outer bean keeps one
 * reference to each of six nested config groups, and each group is a plain holder of int flags and
 * strings with getters and setters. Nothing here computes or checks a value, so the contents are
 * whatever the setters were given, and any group left unset reads back as null. The nested groups
 * are inner classes rather than static ones, so each instance holds a reference to an enclosing
 * AccountGlobalConfigBean and must be created through one, as in outer.new PayConfig().
 */
package com.ng.mangazone.bean.account;

import java.io.Serializable;

public class AccountGlobalConfigBean implements Serializable {
	
	/**
	 * A fixed version id keeps serialized copies readable while the field layout stays compatible;
	 * changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -571937227851657207L;

	/**
	 * All six group references start null and the getters return them as stored, so a caller must
	 * null-check a group before reading its fields.
	 */
	private OpinionConfig opinionConfig;
	
	private LogConfig logConfig;
	
	private AdConfig adConfig;
	
	private PayConfig payConfig;
	
	private IosConfig iosConfig;
	
	private MangaPayConfig mangaPayConfig;
	
	
	
	public OpinionConfig getOpinionConfig() {
		return opinionConfig;
	}

	public void setOpinionConfig(OpinionConfig opinionConfig) {
		this.opinionConfig = opinionConfig;
	}

	public LogConfig getLogConfig() {
		return logConfig;
	}

	public void setLogConfig(LogConfig logConfig) {
		this.logConfig = logConfig;
	}

	public AdConfig getAdConfig() {
		return adConfig;
	}

	public void setAdConfig(AdConfig adConfig) {
		this.adConfig = adConfig;
	}
	
	public PayConfig getPayConfig() {
		return payConfig;
	}
	
	public void setPayConfig(PayConfig payConfig) {
		this.payConfig = payConfig;
	}
	
	public IosConfig getIosConfig() {
		return iosConfig;
	}

	public void setIosConfig(IosConfig iosConfig) {
		this.iosConfig = iosConfig;
	}
	
	public MangaPayConfig getMangaPayConfig() {
		return mangaPayConfig;
	}

	public void setMangaPayConfig(MangaPayConfig mangaPayConfig) {
		this.mangaPayConfig = mangaPayConfig;
	}
	
	

	/**
	 * Holds payment switches and the details of an external plugin. The three String fields start
	 * as empty strings, so an unset PayConfig reads "" where an unset OpinionConfig reads null,
	 * though a setter passed null still stores null.
	 */
	public class PayConfig implements Serializable {

		private static final long serialVersionUID = 8897661424314502071L;
		
		/**
		 * The flags are ints, not booleans, so any number the source supplies is kept as is, and
		 * an unset flag reads 0.
		 */
		private int enablePay;
		
		private int enableSign;
		
		private int enableAnonymousPay;
		
		private int googlePluginFromStore;
		
		private String googlePluginIcon = "";
		
		private String googlePluginPackageName = "";
		
		private String googlePluginAction = "";

		public int getEnablePay() {
			return enablePay;
		}

		public void setEnablePay(int enablePay) {
			this.enablePay = enablePay;
		}

		public int getEnableSign() {
			return enableSign;
		}

		public void setEnableSign(int enableSign) {
			this.enableSign = enableSign;
		}

		public int getEnableAnonymousPay() {
			return enableAnonymousPay;
		}

		public void setEnableAnonymousPay(int enableAnonymousPay) {
			this.enableAnonymousPay = enableAnonymousPay;
		}
		
		public int getGooglePluginFromStore() {
			return googlePluginFromStore;
		}

		public void setGooglePluginFromStore(int fromStore) {
			this.googlePluginFromStore = fromStore;
		}

		public String getGooglePluginIcon() {
			return googlePluginIcon;
		}

		public void setGooglePluginIcon(String googlePluginIcon) {
			this.googlePluginIcon = googlePluginIcon;
		}

		public String getGooglePluginPackageName() {
			return googlePluginPackageName;
		}

		public void setGooglePluginPackageName(String googlePluginPackageName) {
			this.googlePluginPackageName = googlePluginPackageName;
		}

		public String getGooglePluginAction() {
			return googlePluginAction;
		}

		public void setGooglePluginAction(String googlePluginAction) {
			this.googlePluginAction = googlePluginAction;
		}
		
		
		
	}
	
	/**
	 * Holds two int ad switches, both 0 until set, with no range check on either.
	 */
	public class AdConfig implements Serializable {

		private static final long serialVersionUID = 6583252170249641253L;

		private int isTimelyLoadStartAd;
		
		private int isEnableBusinessAd;
		
		public int getIsTimelyLoadStartAd() {
			return isTimelyLoadStartAd;
		}

		public int getIsEnableBusinessAd() {
			return isEnableBusinessAd;
		}

		public void setIsTimelyLoadStartAd(int isTimelyLoadStartAd) {
			this.isTimelyLoadStartAd = isTimelyLoadStartAd;
		}

		public void setIsEnableBusinessAd(int isEnableBusinessAd) {
			this.isEnableBusinessAd = isEnableBusinessAd;
		}

		
	}
	
	
	/**
	 * Holds seven text entries, all null until set; unlike PayConfig, no empty-string defaults are
	 * applied.
	 */
	public class OpinionConfig implements Serializable {

		private static final long serialVersionUID = 1604059560752854568L;
		
		private String feedBack;
		
		private String aboutUs;
		
		private String disclaimer;
		
		private String readTips;
		
		private String team;
		
		private String privacyPolicy;
		
		private String sign;

		public String getFeedBack() {
			return feedBack;
		}

		public void setFeedBack(String feedBack) {
			this.feedBack = feedBack;
		}
		
		public String getAboutUs() {
			return aboutUs;
		}

		public void setAboutUs(String aboutUs) {
			this.aboutUs = aboutUs;
		}

		public String getDisclaimer() {
			return disclaimer;
		}

		public void setDisclaimer(String disclaimer) {
			this.disclaimer = disclaimer;
		}

		public String getReadTips() {
			return readTips;
		}

		public void setReadTips(String readTips) {
			this.readTips = readTips;
		}
		

		public String getTeam() {
			return team;
		}

		public void setTeam(String team) {
			this.team = team;
		}

		public String getPrivacyPolicy() {
			return privacyPolicy;
		}

		public void setPrivacyPolicy(String privacyPolicy) {
			this.privacyPolicy = privacyPolicy;
		}
		
		public String getSign(){
			return sign;
		}
		
		public void setSign(String sign){
			this.sign = sign;
		}
		
	}
	
	/**
	 * Holds a single int log switch that reads 0 until set.
	 */
	public class LogConfig implements Serializable {

		private static final long serialVersionUID = 29599088747335366L;
		
		private int enableLog;

		public int getEnableLog() {
			return enableLog;
		}

		public void setEnableLog(int enableLog) {
			this.enableLog = enableLog;
		}
		
		
	}
	
	
	
	/**
	 * The field names start with a capital letter, so the setters assign without this: the
	 * lowercase parameter does not shadow the field.
	 */
	public class IosConfig implements Serializable {

		private static final long serialVersionUID = -1162671139620954282L;
		
		private int EnableLocation;
		
		private String AppStoreUrl;

		public int getEnableLocation() {
			return EnableLocation;
		}

		public String getAppStoreUrl() {
			return AppStoreUrl;
		}

		public void setEnableLocation(int enableLocation) {
			EnableLocation = enableLocation;
		}

		public void setAppStoreUrl(String appStoreUrl) {
			AppStoreUrl = appStoreUrl;
		}

		
	}

	
	/**
	 * enabelPay, spelled as it stands, is its own field, separate from PayConfig.enablePay, and
	 * nothing here keeps the two in step.
	 */
	public class MangaPayConfig implements Serializable {

		private static final long serialVersionUID = 5531989121083532082L;
		
		private int enableAutoPayPrompt;
		
		private int enabelPay;

		public int getEnableAutoPayPrompt() {
			return enableAutoPayPrompt;
		}

		public int getEnabelPay() {
			return enabelPay;
		}

		public void setEnableAutoPayPrompt(int enableAutoPayPrompt) {
			this.enableAutoPayPrompt = enableAutoPayPrompt;
		}

		public void setEnabelPay(int enabelPay) {
			this.enabelPay = enabelPay;
		}
		
		
		
	}
}
