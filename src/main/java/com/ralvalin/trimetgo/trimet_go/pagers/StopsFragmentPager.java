package com.ralvalin.trimetgo.trimet_go.pagers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The stops screen's pager (id fragment_stops_pager): routes, directions, stops.
 */
public class StopsFragmentPager extends ViewPager {
    public StopsFragmentPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
