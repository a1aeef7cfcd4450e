package com.amazon.device.ads;

/*
 * Stand-in for the Amazon ads SDK (no ad server here): an AdListener whose callbacks do nothing,
 * for subclasses to override.
 */
public class DefaultAdListener implements AdListener {

    public DefaultAdListener() {
    }

    @Override
    public void onAdLoaded(Ad ad, AdProperties adProperties) {
    }

    @Override
    public void onAdFailedToLoad(Ad ad, AdError error) {
    }

    @Override
    public void onAdExpanded(Ad ad) {
    }

    @Override
    public void onAdCollapsed(Ad ad) {
    }
}
