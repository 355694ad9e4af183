/*
 * Plain holder of a banner's fields: the googleAd flag, the image url and the manga id, each
 * stored and returned unchanged with no checks.
 */
package com.ng.mangazone.adapter.discover;

import com.ng.mangazone.base.Descriptor;

/**
 * What a BannerCommView shows: its image, and the manga a tap opens (0 for none).
 */
public class BannerDescriptor extends Descriptor {
    private boolean googleAd;
    private String imageUrl;
    /**
     * Stays 0 until set, the value that means no manga.
     */
    private int mangaId;

    public boolean isGoogleAd() {
        return googleAd;
    }

    public void setGoogleAd(boolean googleAd) {
        this.googleAd = googleAd;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getMangaId() {
        return mangaId;
    }

    public void setMangaId(int mangaId) {
        this.mangaId = mangaId;
    }
}
