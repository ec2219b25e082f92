package com.ralvalin.trimetgo.trimet_go.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.fragments.HomeFavoritesFragment;
import com.ralvalin.trimetgo.trimet_go.fragments.HomeRecentStopsFragment;

/**
 * Two home pages: favorites at 0 and recent stops at 1. Keeps the live fragment of each
 * instantiated page by position.
 */
public class HomePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Must match the cases in getItem and getPageTitle. Any position beyond them gets a null page.
     */
    private static int pageCount = 2;
    private Context context;
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public HomePagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * @return the number of views available.
     */
    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * @param position The position of the view to return
     * @return The fragment to be displayed at the selected page.
     */
    @Override
    public Fragment getItem(int position) {
        // Stays null for any position other than 0 or 1.
        Fragment page = null;
        switch (position) {
            case 0:
                page = new HomeFavoritesFragment();
                break;
            case 1:
                page = new HomeRecentStopsFragment();
                break;
            default:
                break;
        }

        return page;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records whatever fragment super returns for this position, so getRegisteredFragment
        // yields the one actually in use.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    /**
     *
     * @param position The position of the view stored in the SparseArray.
     * @return The currently stored Fragment. null if nothing is stored at position.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }

    /**
     * @param container The ViewGroup being used to host the {@code fragment}.
     * @param position The position of the view.
     * @param fragment The object being used as the Fragment in question.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object fragment) {
        // Removed before super runs, so lookups return null once a page is torn down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, fragment);
    }

    /**
     * @param position The position of the page.
     * @return The title of the page in position.
     */
    @Override
    public CharSequence getPageTitle (int position) {
        CharSequence returnValue = null;
        switch (position) {
            case 0:
                returnValue = context.getString(R.string.fragment_home_favorites_title);
                break;
            case 1:
                returnValue = context.getString(R.string.fragment_home_recent_stops_title);
                break;
            default:
                // Positions past 1 fall back to super's title.
                returnValue = super.getPageTitle(position);
                break;
        }

        return returnValue;
    }
}
