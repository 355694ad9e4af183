/*
 * Shows one web page in a WebView placed in BaseActivity's fl_content frame. The title bar starts
 * empty and takes each title the page reports. Static launchers choose the url: the terms page is
 * built from the API base url, and the others come from the global config's OpinionConfig through
 * pages(). pages() falls back to an empty config while none is loaded, so a missing page makes
 * open do nothing.
 */
package com.ng.mangazone.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ng.mangazone.R;
import com.ng.mangazone.activity.MyApplication;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.bean.account.AccountGlobalConfigBean;
import com.ng.mangazone.config.AppConfig;
import com.ng.mangazone.utils.StringUtils;

/**
 * A web page (extra "url") under a title bar showing the page's title. The launchers open the
 * pages of the global config's OpinionConfig and the server's terms of service.
 */
public class AccountWebActivity extends BaseActivity {

    /**
     * The pages while no global config has arrived: none is set.
     */
    private static final AccountGlobalConfigBean.OpinionConfig NO_PAGES = new AccountGlobalConfigBean().new OpinionConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Left empty until onReceivedTitle fills it from the loaded page.
        setTitlePage("");
        WebView webView = new WebView(this);
        ((ViewGroup) findViewById(R.id.fl_content)).addView(webView);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                ((TextView) findViewById(R.id.tv_title)).setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * An empty url opens nothing.
     */
    public static void open(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        context.startActivity(new Intent(context, AccountWebActivity.class).putExtra("url", url));
    }

    public static void openTermsOfService(Context context) {
        // Plain concatenation, so the base url needs its trailing separator; for a base ending in
        // "/api/", the result ends in "/api/page/terms".
        open(context, AppConfig.getApiUrl() + "page/terms");
    }

    public static void openPrivacyPolicy(Context context) {
        open(context, pages().getPrivacyPolicy());
    }

    public static void startReadingTips(Context context) {
        open(context, pages().getReadTips());
    }

    public static void startAboutUs(Context context) {
        open(context, pages().getAboutUs());
    }

    public static void startDisclaimer(Context context) {
        open(context, pages().getDisclaimer());
    }

    public static void startFeedback(Context context) {
        open(context, pages().getFeedBack());
    }

    /**
     * The daily sign-in page.
     */
    public static void start(Context context) {
        open(context, pages().getSign());
    }

    /**
     * Reads MyApplication.accountConfig on every call, so a launcher sees the config as soon as
     * MainActivity has set it. Before that, or when the config has no OpinionConfig, NO_PAGES is
     * returned and its pages are unset.
     */
    private static AccountGlobalConfigBean.OpinionConfig pages() {
        AccountGlobalConfigBean config = MyApplication.accountConfig;
        return config == null || config.getOpinionConfig() == null ? NO_PAGES : config.getOpinionConfig();
    }
}
