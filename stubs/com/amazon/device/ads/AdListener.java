package com.amazon.device.ads;

/*
 * Stand-in for the Amazon ads SDK (no ad server here): the listener type AdLayout.setListener
 * takes; the app passes DefaultAdListener subclasses.
 */
public interface AdListener {

    void onAdLoaded(Ad ad, AdProperties adProperties);

    void onAdFailedToLoad(Ad ad, AdError error);

    void onAdExpanded(Ad ad);

    void onAdCollapsed(Ad ad);
}
