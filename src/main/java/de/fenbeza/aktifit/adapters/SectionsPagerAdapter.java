/*
 * Supplies the three pages of a ViewPager (workout, stats and protocol fragments) and, once per
 * adapter, picks at random which page gets the "adsense" string while the other two get "amazon";
 * each string is passed to that fragment's newInstance. instantiateItem records each fragment's
 * tag by position so getFragment can later fetch the live fragment from the FragmentManager.
 */
package de.fenbeza.aktifit.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import de.fenbeza.aktifit.fragments.ProtocolFragment;
import de.fenbeza.aktifit.fragments.StatsFragment;
import de.fenbeza.aktifit.fragments.WorkoutFragment;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    /**
     * Maps page position to fragment tag, filled by instantiateItem and read by getFragment.
     */
    private Map<Integer, String> mFragmentTags;
    private Context mContext;

    /**
     * All three are always overwritten in the constructor, since randomNum can only be 1, 2 or 3.
     */
    private String returnWorkoutAdType = "";
    private String returnProtocolAdType = "";
    private String returnStatsAdType = "";





    public SectionsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mFragmentManager = fm;
        mFragmentTags = new HashMap<Integer, String>();
        mContext = context;

        Random rand = new Random();
        // nextInt(3) returns 0 to 2, so randomNum is 1, 2 or 3 with equal chance; for example 2
        // gives the stats page "adsense" and the other two pages "amazon".
        int randomNum = rand.nextInt((3 - 1) + 1) + 1;


        String prefLanguage = mContext.getResources().getConfiguration().locale.getLanguage();
        String prefCountry = mContext.getResources().getConfiguration().locale.getCountry();


        if (randomNum == 1){
            returnWorkoutAdType  = "adsense";
            returnStatsAdType = "amazon";
            returnProtocolAdType = "amazon";
        }else if (randomNum == 2){
            returnWorkoutAdType  = "amazon";
            returnStatsAdType = "adsense";
            returnProtocolAdType = "amazon";
        }else if (randomNum == 3){
            returnWorkoutAdType  = "amazon";
            returnStatsAdType = "amazon";
            returnProtocolAdType = "adsense";
        }


    }

    /**
     * Positions 0, 1 and 2 each return a new fragment built with its page's string; any other
     * position falls through to return null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0: {
                fragment = new WorkoutFragment();
                return WorkoutFragment.newInstance(returnWorkoutAdType);
            }
            case 1: {
                fragment = new StatsFragment();
                return StatsFragment.newInstance(returnStatsAdType);
            }
            case 2: {
                fragment = new ProtocolFragment();
                return ProtocolFragment.newInstance(returnProtocolAdType);
            }

        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Show 3 total pages.
        return 3;
    }

    /**
     * The superclass returns the fragment the FragmentManager already holds for this position, or
     * creates one through getItem; its tag is recorded each time, overwriting any earlier entry.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object obj = super.instantiateItem(container, position);
        if (obj instanceof Fragment) {
            // record the fragment tag here.
            Fragment f = (Fragment) obj;
            String tag = f.getTag();
            mFragmentTags.put(position, tag);
        }
        return obj;
    }

    /**
     * Returns null until the position has been instantiated; findFragmentByTag can also return
     * null if the manager no longer holds that fragment.
     */
    public Fragment getFragment(int position) {
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return mFragmentManager.findFragmentByTag(tag);
    }
}
