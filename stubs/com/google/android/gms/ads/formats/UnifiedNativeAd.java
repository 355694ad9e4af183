// Stand-in for Google Mobile Ads' UnifiedNativeAd: never instantiated, as no ad is ever loaded.
package com.google.android.gms.ads.formats;

import android.net.Uri;

import java.util.List;

public abstract class UnifiedNativeAd {

    public abstract List<Image> getImages();

    public abstract String getHeadline();

    public abstract static class Image {
        public abstract Uri getUri();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
