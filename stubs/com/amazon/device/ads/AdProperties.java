package com.amazon.device.ads;

/*
 * Stand-in for the Amazon ads SDK (no ad server here): what a loaded ad is. Nothing loads here.
 */
public class AdProperties {

    public enum AdType {
        IMAGE_BANNER
    }

    private final AdType adType;

    public AdProperties(AdType adType) {
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }

    @Override
    public String toString() {
        return "AdProperties(adType=" + adType + ")";
    }
}
