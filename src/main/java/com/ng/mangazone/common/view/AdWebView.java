/*
 * Holds one AdDescriptor per view, which callers fill with setters before calling bindAd. bindAd
 * resizes the view when both sizes are positive, then loads the HTML as a page with no base URL.
 */
package com.ng.mangazone.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.utils.StringUtils;

/**
 * Web view of a many-platform ad: bindAd renders the descriptor's HTML at the descriptor's size.
 */
public class AdWebView extends WebView {

    private final AdDescriptor descriptor = new AdDescriptor();

    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdDescriptor getDescriptor() {
        return descriptor;
    }

    public void bindAd() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Sizes of 0 or less leave the layout size alone, and so do missing layout params.
        if (params != null && descriptor.viewWidth > 0 && descriptor.viewHeight > 0) {
            params.width = descriptor.viewWidth;
            params.height = descriptor.viewHeight;
            setLayoutParams(params);
        }
        // A null html goes through toSafeString first; with no base URL, relative links in the ad
        // do not resolve against any site.
        loadDataWithBaseURL(null, StringUtils.toSafeString(descriptor.html), "text/html", "utf-8", null);
    }

    /**
     * The ad material as BannerCommView hands it over.
     */
    public static class AdDescriptor {
        private String html;
        private MangaPlatformAdBean.MaterialBean material;
        private String adplaceId;
        private int viewWidth;
        private int viewHeight;

        public void setHtml(String html) {
            this.html = html;
        }

        public void setMaterial(MangaPlatformAdBean.MaterialBean material) {
            this.material = material;
        }

        public void setAdplaceId(String adplaceId) {
            this.adplaceId = adplaceId;
        }

        public void setViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
        }

        public void setViewHeight(int viewHeight) {
            this.viewHeight = viewHeight;
        }
    }
}
