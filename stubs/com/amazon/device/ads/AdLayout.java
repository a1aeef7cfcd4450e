package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/*
 * Stand-in for the Amazon ads SDK (no ad server here): the banner view. It shows nothing, and
 * loadAd() at once reports a failed load to the listener.
 */
public class AdLayout extends View implements Ad {

    public static final String NO_AD_SERVER_MESSAGE = "No ad server here: this build has no Amazon ad service, so no ad is loaded";

    private AdListener listener;

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Reports a failed load (there is no ad server) to the listener, if one is set. */
    public void loadAd() {
        if (listener != null) {
            listener.onAdFailedToLoad(this, new AdError(AdError.ErrorCode.NO_AD_SERVER, NO_AD_SERVER_MESSAGE));
        }
    }
}
