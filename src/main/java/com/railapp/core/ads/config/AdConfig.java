/*
 * Ad settings; AdsManager.canShowBackAd checks only that an instance is set.
 */
package com.railapp.core.ads.config;

public class AdConfig {

    /** 1 selects the alternate native ad call. */
    public int nativeAdType;
}
