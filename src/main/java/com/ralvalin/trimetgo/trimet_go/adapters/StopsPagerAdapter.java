package com.ralvalin.trimetgo.trimet_go.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ralvalin.trimetgo.trimet_go.R;
import com.ralvalin.trimetgo.trimet_go.fragments.stops_fragment.StopsDirFragment;
import com.ralvalin.trimetgo.trimet_go.fragments.stops_fragment.StopsRouteFragment;
import com.ralvalin.trimetgo.trimet_go.fragments.stops_fragment.StopsStopFragment;

/**
 * Three pages: routes at 0, directions at 1 and stops at 2. Keeps the live fragment of each
 * instantiated page by position.
 */
public class StopsPagerAdapter extends FragmentStatePagerAdapter {
    private static final int[] titles = {R.string.fragment_stops_routes_title,
            R.string.fragment_stops_dirs_title, R.string.fragment_stops_stops_title};
    private Context context;
    private SparseArray<Fragment> registeredFragments = new SparseArray<Fragment>();

    public StopsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? new StopsRouteFragment() : position == 1 ? new StopsDirFragment() : new StopsStopFragment();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object fragment) {
        registeredFragments.remove(position);
        super.destroyItem(container, position, fragment);
    }

    /**
     * @return the live fragment at position, or null when that page is not instantiated.
     */
    public Fragment getFragment(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titles[position]);
    }
}
