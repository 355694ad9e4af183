/*
 * Shows one discover-page banner: an image from a descriptor, or an ad picked from a
 * caller-supplied list of ad items on the first loadAds call. Leading integrated items go out as
 * one batch server request rendered in a web view; otherwise items are tried in list order by
 * vendor, and each failure removes the head item and tries the next until one is shown (onAdShown)
 * or none remain (onAdsExhausted). The adItems list, position, listener and the width and height
 * set beforehand are shared by every load and bind step. SDK ads are drawn as full-size child
 * views over the image, and releaseAds destroys them.
 */
package com.ng.mangazone.entity.discover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.johnny.http.RequestCall;
import com.johnny.http.exception.HttpException;
import com.ng.mangazone.R;
import com.ng.mangazone.activity.read.DetailActivity;
import com.ng.mangazone.adapter.discover.BannerDescriptor;
import com.ng.mangazone.base.BaseActivity;
import com.ng.mangazone.base.BaseCustomRlView;
import com.ng.mangazone.base.Descriptor;
import com.ng.mangazone.bean.discover.ForUBean;
import com.ng.mangazone.bean.read.GetAditemBean;
import com.ng.mangazone.bean.read.MangaPlatformAdBean;
import com.ng.mangazone.common.view.AdWebView;
import com.ng.mangazone.common.view.ClickXYSimpleDraweeView;
import com.ng.mangazone.common.view.RecycledImageView;
import com.ng.mangazone.configuration.ImageLoader;
import com.ng.mangazone.request.AccountApi;
import com.ng.mangazone.request.callback.MHRCallbackListener;
import com.ng.mangazone.utils.AdParamUtils;
import com.ng.mangazone.utils.AdReportUtils;
import com.ng.mangazone.utils.AdSignUtils;
import com.ng.mangazone.utils.AdStatistics;
import com.ng.mangazone.utils.RouteUtils;
import com.ng.mangazone.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BannerCommView extends BaseCustomRlView {
    /**
     * Null until setDescriptor is called; getDescriptor then returns a fresh throwaway object, so
     * image URLs written by the ad paths are lost and bindAd returns false.
     */
    private BannerDescriptor descriptor;
    private ClickXYSimpleDraweeView imageView;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    private boolean banner;
    private int viewWidth;
    private int viewHeight;
    private UnifiedNativeAdView googleAdView;
    private NativeAd facebookAd;
    private BannerAdCallback listener;
    /**
     * Holds the caller's list itself, so removing failed head items here also shrinks the caller's
     * list.
     */
    private List<ForUBean.BannerAd.Ad.AdItem> adItems;
    private int position;
    private String imageUrl;
    /**
     * Set on the first loadAds call, even one with an empty list, so every later call returns at
     * once.
     */
    private boolean loaded = false;
    public BannerCommView(Context context) {
        super(context);
    }

    public BannerCommView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerCommView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setBanner(boolean banner) {
        this.banner = banner;
    }

    @Override
    protected void initView(Context context) {
        imageView = findViewById(R.id.iv_ads_item);
    }

    /**
     * Returns false only when no descriptor is set. Images marked as Google ads go through the app
     * ImageLoader and are skipped when the host activity is finishing or destroyed; all others are
     * set as a URI on the drawee view. A detail-page click handler is attached only for a positive
     * manga id, so any handler set earlier stays otherwise.
     */
    public boolean bindAd() {
        if(descriptor == null){
            return false;
        }
        if (descriptor.isGoogleAd()) {
            if(mContext instanceof Activity && !isActivityInvalid((Activity) mContext)){
                new ImageLoader().loadImage(mContext,descriptor.getImageUrl(),imageView);
            }
        }else{
            imageView.setImageURI(Uri.parse(StringUtils.toSafeString(descriptor.getImageUrl())));
        }
        if (descriptor.getMangaId()>0){
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(),DetailActivity.class);
                    intent.putExtra("id",descriptor.getMangaId());
                    getContext().startActivity(intent);
                }
            });
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_home_banner_vp;
    }

    @Override
    public BannerDescriptor getDescriptor() {
        // Lets callers write to the descriptor without a null check; writes made while none is set
        // do not persist.
        return descriptor == null ? new BannerDescriptor() : descriptor;
    }

    @Override
    public void setDescriptor(Descriptor descriptor) {
        this.descriptor = (BannerDescriptor) descriptor;
    }

    /**
     * Width and height must be set before loadAds, because buildAdParams and the web-view ad read
     * them then.
     */
    public void setViewWidth(int viewWidth) {
        this.viewWidth = viewWidth;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    public interface BannerAdCallback {
        void onAdShown(int position, String title, String bannerUrl);
        void onAdsExhausted();
    }

    /**
     * isDestroyed exists only from API 17, so older devices check only null and isFinishing.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }



    /**
     * Stores the list, position and listener before the empty check, so these fields change even
     * when nothing loads.
     */
    public void loadAds(List<ForUBean.BannerAd.Ad.AdItem> adItems, int position, BannerAdCallback listener) {
        // Ads are loaded only once per view
        if(!loaded) {
            loaded = true;
        }else {
            return;
        }
        this.adItems = adItems;
        this.listener = listener;
        this.position = position;
        if (adItems == null || StringUtils.isEmpty(adItems)) {
            return;
        }
        ArrayList<HashMap<String, Object>> params =buildAdParams(adItems,viewWidth,viewHeight);
        // The list is empty when the first item is not integrated, and then items are loaded one
        // by one instead of as a batch.
        if (StringUtils.isEmpty(params)) {
            loadCurrentAd();
        } else {
           requestManyPlatformAd(params);
        }
    }
    /**
     * Every failure callback lands here; a null head is not removed, so loadCurrentAd then reports
     * exhaustion instead of looping.
     */
    private void skipCurrentAd() {
        if (adItems != null && !StringUtils.isEmpty(adItems) && adItems.get(0) != null) {
            adItems.remove(0);
        }
        loadCurrentAd();
    }

    /**
     * Always works on adItems.get(0); the callbacks it starts call skipCurrentAd on failure,
     * forming a chain that ends in a shown ad or onAdsExhausted.
     */
    private void loadCurrentAd() {
        if (adItems == null || StringUtils.isEmpty(adItems) || adItems.get(0) == null) {
            if (listener != null) {
                listener.onAdsExhausted();
            }
            return;
        }
        showAdSign(adItems.get(0));
        // vendor 1: own ad item, 2: Google, 3: Facebook
        int vendor = adItems.get(0).getVendor();
        if (vendor == 1) {
            loadAdItem(adItems.get(0).getAdId(), adItems.get(0).getVendorName());
        } else if (vendor == 2) {
            try{
                loadGoogleAd(adItems.get(0).getVendorPid());
            }catch (Exception e){}
        } else if (vendor == 3) {
            loadFacebookAd(adItems.get(0).getVendorPid());
        } else {
            hideAdSign();
            adItems.remove(0);
            if (StringUtils.isEmpty(adItems)){
                if (listener != null) {
                    listener.onAdsExhausted();
                }
            }else {
                loadCurrentAd();
            }
        }
    }

    /**
     * The ad-sign view is updated from the head item before its vendor request starts.
     */
    private void showAdSign(ForUBean.BannerAd.Ad.AdItem adItem) {
        AdSignUtils.showAdSign((RecycledImageView) findViewById(R.id.iv_ad_tag), adItem.getIsShowAdSign(), adItem.getAdSignUrl(),imageLoader);
    }

    private void hideAdSign() {
        RecycledImageView recycledImageView = (RecycledImageView) findViewById(R.id.iv_ad_tag);
        if (recycledImageView != null) {
            recycledImageView.setVisibility(View.GONE);
        }
    }


    /**
     * Builds and fires the request right away; success inflates a native layout and binds it,
     * while a load error skips to the next item.
     */
    private void loadGoogleAd(String pid) {
        AdLoader.Builder builder = new AdLoader.Builder(mContext, pid);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                googleAdView = (UnifiedNativeAdView) LayoutInflater.from(
                       mContext)
                        .inflate(R.layout.ad_google_home_banner_native, null);
                bindGoogleAd(unifiedNativeAd, googleAdView);

            }
        });
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                skipCurrentAd();
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Relies on adItems.get(0) still being the item that started this load. An ad-sign flag other
     * than 1 or 0 leaves the mark as inflated. An ad with no images, or with a first image lacking
     * a URI, is skipped.
     */
    private void bindGoogleAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.iv_ads_item));
        ImageView imageViewOption = adView.findViewById(R.id.iv_ads_mark);
        int adSign = adItems.get(0).getIsShowAdSign();
        if (adSign == 1) {
            imageViewOption.setVisibility(View.VISIBLE);
        } else if (adSign == 0) {
            imageViewOption.setVisibility(View.GONE);
        }
        if (nativeAd.getImages() == null || nativeAd.getImages().size() <= 0) {
            skipCurrentAd();
        }else {

            if (nativeAd.getImages().size() > 0 && nativeAd.getImages().get(0) != null) {
                if(nativeAd.getImages().get(0).getUri()==null){
                    skipCurrentAd();
                    return;
                }
                // imageUrl is a field, so if the first image is null the URL from an earlier
                // Google ad is reused below.
                imageUrl = nativeAd.getImages().get(0).getUri().toString();
            }
            getDescriptor().setImageUrl(imageUrl);
            // Marking the descriptor as a Google ad makes bindAd load the image through
            // ImageLoader rather than as a drawee URI.
            getDescriptor().setGoogleAd(true);
            bindAd();
            if (listener != null) {
                listener.onAdShown(position, StringUtils.toSafeString(nativeAd.getHeadline()), imageUrl);
            }
            adView.setNativeAd(nativeAd);
            // The native ad view is laid over this view's own image at full size so the SDK can
            // track clicks and impressions on it.
            addView(adView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void loadFacebookAd(String facebookPid) {
        // Hides the host's loading view; the cast assumes any Activity context here is a
        // BaseActivity.
        if (mContext instanceof Activity && (((BaseActivity) mContext).getLoadingView() )!= null) {
            (((BaseActivity) mContext).getLoadingView()).setVisibility(GONE);
        }
        facebookAd = new NativeAd(mContext, facebookPid);
        facebookAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                skipCurrentAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks from an ad other than the one this view currently holds.
                if (facebookAd == null || facebookAd != ad) {
                    return;
                }
                bindFacebookAd(facebookAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onMediaDownloaded(Ad ad) {

            }
        });
        facebookAd.loadAd();
    }

    /**
     * Unregisters the ad from any earlier view before registering the new layout.
     */
    private void bindFacebookAd(NativeAd ad) {
        ad.unregisterView();
        View adView = LayoutInflater.from(mContext).inflate(R.layout.ad_facebook_home_banner_native, null);
        ImageView imageViewOption = adView.findViewById(R.id.iv_ad_mark);
        int adSign = adItems.get(0).getIsShowAdSign();
        if (adSign == 1) {
            imageViewOption.setVisibility(View.VISIBLE);
        } else if (adSign == 0) {
            imageViewOption.setVisibility(View.GONE);
        }
        LinearLayout linearLayout = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(mContext, ad, true);
        // Inserted at index 0 so the AdChoices control comes first in its container.
        linearLayout.addView(adChoicesView, 0);
        TextView tv_call_to_action = (TextView) adView.findViewById(R.id.tv_ad_call_to_action);
        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView tv_title = (TextView)adView.findViewById(R.id.tv_ad_title);
        com.facebook.ads.MediaView  nativeAdMedia = (com.facebook.ads.MediaView) adView.findViewById(R.id.native_ad_media);

        tv_title.setText(StringUtils.toSafeString(ad.getAdvertiserName()));


        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(tv_title);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(tv_call_to_action);
        clickableViews.add(nativeAdMedia);

        // Only the title, icon, call-to-action and media views are registered as clickable.
        ad.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        StringUtils.toSafeString(ad.getAdCallToAction());
        String iconUrl = StringUtils.toSafeString(ad.getAdIcon());
        // Clears the descriptor image so the overlaid Facebook layout is what shows.
        getDescriptor().setImageUrl("");
        bindAd();
        if (listener != null) {
            // Passes the icon URL in the title argument and an empty banner URL.
            listener.onAdShown(position, StringUtils.toSafeString(iconUrl), "");
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(END_OF);
        addView(adView, layoutParams);
    }

    /**
     * Logs the request first, then fetches the item from the server; null data or any error skips
     * to the next item.
     */
    public void loadAdItem(int adId, String vendorName) {
        AdStatistics.logRequest(getContext(), adId + "", position,
                "guangdiantong", vendorName, "HomeFragment");
        AccountApi.getAdItem(adId, new MHRCallbackListener<GetAditemBean>() {
            @Override
            public void onSuccess(GetAditemBean data) {
                if (data == null) {
                    skipCurrentAd();
                    return;
                }
                getDescriptor().setImageUrl(data.getAdImage());
                if(listener != null) {
                    listener.onAdShown(position,StringUtils.toSafeString(data.getAdTitle()),data.getAdImage());
                }
                bindAd();
                // Set after bindAd so this routing handler replaces any detail-page handler bindAd
                // attached.
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteUtils.route(mContext, data.getAdId() + "", data.getAdRouteUrl(), data.getAdRouteParams());
                    }
                });
            }

            @Override
            public void onCustomException(String errCode, String errMsg) {
                skipCurrentAd();
            }

            @Override
            public void onFailure(HttpException e) {
                skipCurrentAd();
            }

        });
    }
    /**
     * The timestamp in milliseconds is sent as the request's adImei value, and the three "0"
     * arguments are passed as fixed values.
     */
    public RequestCall requestManyPlatformAd(ArrayList<HashMap<String, Object>> params) {
        String adImei = StringUtils.toSafeString(System.currentTimeMillis());
        AdStatistics.logRequest(getContext(),
                AdStatistics.paramsToString(params),
                position,
                "manyPlatformAd",
                "api", "HomeFragment");
        return AccountApi.getManyPlatformAd(params, "0",
                "0", "0", adImei,
                new MHRCallbackListener<MangaPlatformAdBean>() {

                    @Override
                    public void onSuccess(MangaPlatformAdBean data) {

                        // An empty batch or any failure skips the first item, then items are
                        // loaded one by one from the next.
                        if (data == null || StringUtils.isEmpty(data.getBatch_ma())) {
                            skipCurrentAd();
                            return;
                        }
                        AdStatistics.logShow(getContext(), data.getAdplace_id(),
                                position,
                                data.getBatch_ma()
                                        .get(0).getTitle(),
                                "api", "HomeFragment");
                        // Only the first material in the batch is logged, reported and shown;
                        // onAdShown is not called on this path.
                        AdReportUtils.reportImpression(data.getBatch_ma().get(0)
                                .getImpr_url(), data.getBatch_ma().get(0)
                                .getClient_report());
                        AdWebView adWebView = (AdWebView) findViewById(R.id.ad_web_view);
                        adWebView.setVisibility(View.VISIBLE);
                        MangaPlatformAdBean.MaterialBean mat = data.getBatch_ma().get(0);
                        adWebView.setVisibility(View.VISIBLE);
                        adWebView.getDescriptor().setHtml(mat.getHtml());
                        adWebView.getDescriptor().setMaterial(mat);
                        adWebView.getDescriptor().setAdplaceId(data.getAdplace_id());
                        // The web view gets the same size that was sent in the batch parameters.
                        adWebView.getDescriptor().setViewWidth(viewWidth);
                        adWebView.getDescriptor().setViewHeight(viewHeight);
                        adWebView.bindAd();
                    }

                    @Override
                    public void onCustomException(String errCode,
                                                  String errMsg) {
                        skipCurrentAd();
                    }

                    @Override
                    public void onFailure(HttpException e) {
                        skipCurrentAd();
                    }
                });
    }
    /**
     * Returns null only for an empty list. Collects parameters from the start of the list and
     * stops at the first non-integrated item, e.g. flags [1, 1, 0, 1] build parameters for only
     * the first two; items for which AdParamUtils returns null are dropped without ending the
     * loop.
     */
    public ArrayList<HashMap<String, Object>> buildAdParams(List<ForUBean.BannerAd.Ad.AdItem> items, int w, int h) {
        ArrayList<HashMap<String, Object>> params = null;
        if (StringUtils.isEmpty(items)){
            return params;
        }
        params = new ArrayList<>();
        // Only the leading integrated items are requested together
        for (int i =0; i<items.size(); i++) {
            if (items.get(i).getIsIntergrated()!=1){
                break;
            }
            HashMap<String, Object> hashMap = AdParamUtils.buildParams(items.get(i).getVendor(), items.get(i).getVendorPid(), w, h);
            if (hashMap != null) {
                params.add(hashMap);
            }
        }
        return params;
    }

    /**
     * Destroys only the SDK ad objects held here; added views stay attached and loaded stays true,
     * so this view will not load ads again.
     */
    public void releaseAds() {
        if (googleAdView != null) {
            googleAdView.destroy();
        }
        if (facebookAd != null) {
            facebookAd.destroy();
        }
    }
}
