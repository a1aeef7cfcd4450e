/*
 * Decides per screen whether to show advertising and fills the given container. Each init method
 * opens a DBHandler and reads user 0. If that user is null it does nothing; otherwise it hides ads
 * when Purchased equals 1 and shows them for any other value. One path loads a Google AdView, one
 * asks an AdLayout to load, and one builds a clickable image banner picked at random from two
 * locale-dependent choices.
 */
package de.fenbeza.aktifit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import de.fenbeza.aktifit.R;
import de.fenbeza.aktifit.classes.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdHelper {

    public AdHelper() {
    }

    /**
     * Any Purchased value other than 1, including 0, leads to loadAd. With no stored user, the
     * container and view are left untouched.
     */
    public void init(Context appContext, LinearLayout adsContainer, AdView adView) {
        DBHandler dbHandler = new DBHandler(appContext, null, null, 1);
        User u = dbHandler.getUser(0);

        if (u != null) {
            // Werbung anzeigen wenn Benutzer keine Pro Version gekauft hat!
            if (u.Purchased == 1) {
                hideAd(adsContainer, adView);
            } else {
                loadAd(adView, adsContainer);
            }
        }
    }

    public void initAmazonBanner(Context appContext, LinearLayout adsContainer, Activity activity) {
        DBHandler dbHandler = new DBHandler(appContext, null, null, 1);
        User u = dbHandler.getUser(0);

        if (u != null) {

            // Werbung anzeigen wenn Benutzer keine Pro Version gekauft hat!
            if (u.Purchased == 1) {
                hideAmazonBanner(adsContainer);
            } else {
                showAmazonBanner(appContext, adsContainer, activity);
            }
        }
    }

    /**
     * Unlike init, this path hides by setting the container to GONE and leaves adLayout inside it,
     * rather than removing the view as hideAd does.
     */
    public void initAmazonAd(Context appContext, AdLayout adLayout, LinearLayout adsContainer) {
        DBHandler dbHandler = new DBHandler(appContext, null, null, 1);
        User u = dbHandler.getUser(0);

        if (u != null) {

            // Werbung anzeigen wenn Benutzer keine Pro Version gekauft hat!
            if (u.Purchased == 1) {
                adsContainer.setVisibility(View.GONE);


            } else {
                adsContainer.setVisibility(View.VISIBLE);

                adLayout.loadAd();
            }
        }
    }

    /**
     * Removes only the ad view; the container's own visibility is not changed, so any other
     * children stay shown.
     */
    public void hideAd(LinearLayout adsContainer, AdView adView) {
        adsContainer.removeView(adView);

    }

    public void loadAd(AdView adView, LinearLayout adsContainer) {
        adsContainer.setVisibility(View.VISIBLE);

        AdRequest adRequest = new AdRequest.Builder().build();

        // Clears focusability on the ad view's direct children and on the view itself before
        // loading, so none of them takes focus; deeper descendants are not visited.
        for (int i = 0; i < adView.getChildCount(); i++) {
            adView.getChildAt(i).setFocusable(false);
        }
        adView.setFocusable(false);
        adView.loadAd(adRequest);
    }

    public void hideAmazonBanner(LinearLayout adsContainer) {
        adsContainer.setVisibility(View.GONE);
    }

    public void showAmazonBanner(Context appContext, LinearLayout adsContainer, Activity activity) {
        adsContainer.setVisibility(View.VISIBLE);

        // Default tag for the non-US branch; it is appended to the end of each banner link.
        String tag = "samplepartner-21";

        String language = appContext.getResources().getConfiguration().locale.getLanguage();
        String country = appContext.getResources().getConfiguration().locale.getCountry();

// für Englisch wird ein anderer Partner angezeigt!
        List<AmazonBanner> banners = new ArrayList<AmazonBanner>();
        // Both checks are substring matches. For example, en_US takes this branch and gets the
        // second tag, while en_GB or de_US fall through to the other banner set.
        if (country.indexOf("US") > -1 && language.indexOf("en") > -1) {

            tag = "samplepartner-20";
//Angebote
            AmazonBanner ab = new AmazonBanner();
            ab.Image = appContext.getResources().getDrawable(R.drawable.amazon_banner_sparangebote_englisch);
            ab.Link = "http://www.amazon.com/gp/goldbox?ie=UTF8&ref_=nav_cs_gb&tag=" + tag;
            banners.add(ab);

            AmazonBanner ab1 = new AmazonBanner();
            ab1.Image = appContext.getResources().getDrawable(R.drawable.amazon_geschenkideen_englisch);
            ab1.Link = "http://www.amazon.com/gp/goldbox?ie=UTF8&ref_=nav_cs_gb&tag=" + tag;
            banners.add(ab1);
        } else {
//Angebote
            AmazonBanner ab = new AmazonBanner();
            ab.Image = appContext.getResources().getDrawable(R.drawable.amazon_banner_sparangebote_deutsch);
            ab.Link = "http://www.amazon.de/gp/aw/gb?tag=" + tag;
            banners.add(ab);

//Geschenkideen
            AmazonBanner ab1 = new AmazonBanner();
            ab1.Image = appContext.getResources().getDrawable(R.drawable.amazon_geschenkideen_deutsch);
            ab1.Link = "http://www.amazon.de/geschenke-aller-kategorien/b/ref=sv_gb_8?ie=UTF8&node=2481476031&tag=" + tag;
            banners.add(ab1);
        }

        Random rand = new Random();

        // Picks a uniform index in [min, max]; with the two banners added above, max is 1, so
        // nextInt(2) yields 0 or 1.
        int max = banners.size() - 1;
        int min = 0;
        int randomNum = rand.nextInt((max - min) + 1) + min;

        // Declared final so the click listener below can read its Link when the image is tapped.
        final AmazonBanner banner = banners.get(randomNum);

        ImageView image = new ImageView(appContext);
        image.setAdjustViewBounds(true);
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        image.setImageDrawable(banner.Image);

        // A new ImageView is appended on every call; earlier images in the container are not
        // removed here.
        adsContainer.addView(image);

        image.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chosen link through an ACTION_VIEW intent, started from the passed
                // activity rather than from appContext.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.Link));
                activity.startActivity(browserIntent);
            }

        });
    }

    /**
     * Pairs a banner drawable with the link that opens when it is tapped.
     */
    class AmazonBanner {

        Drawable Image;
        String Link;
    }
}
