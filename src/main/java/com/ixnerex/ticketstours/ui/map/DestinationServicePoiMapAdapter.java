/*
 * Backs a pager with one DestinationServicePoiMapItem page per point of interest, in list order.
 * The list is held by reference, so getCount and each page follow its current contents. getItem
 * expects a position from zero to size minus one.
 */
package com.ixnerex.ticketstours.ui.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixnerex.ticketstours.domain.DestinationServicePoi;

import java.util.List;

public class DestinationServicePoiMapAdapter extends FragmentStatePagerAdapter {

    private List<DestinationServicePoi> destinationServicePois;

    public DestinationServicePoiMapAdapter(FragmentManager fm, List<DestinationServicePoi> destinationServicePois) {
        super(fm);
        this.destinationServicePois = destinationServicePois;
    }

    @Override
    public Fragment getItem(int pos) {
        return DestinationServicePoiMapItem.newInstance(destinationServicePois.get(pos));
    }

    @Override
    public int getCount() {
        return destinationServicePois.size();
    }
}
