/*
 * Feeds the map's card pager with one DestinationServiceMapItem page per destination service, in
 * list order. The list is kept by reference, so the page count and each page's service follow its
 * current contents. getItem expects a position from zero to size minus one.
 */
package com.ixnerex.ticketstours.ui.map;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixnerex.ticketstours.domain.DestinationService;

import java.util.List;

public class DestinationServiceMapAdapter extends FragmentStatePagerAdapter {

    private List<DestinationService> destinationServices;

    public DestinationServiceMapAdapter(FragmentManager fm, List<DestinationService> destinationServices) {
        super(fm);
        this.destinationServices = destinationServices;
    }

    @Override
    public Fragment getItem(int pos) {
        return DestinationServiceMapItem.newInstance(destinationServices.get(pos));
    }

    @Override
    public int getCount() {
        return destinationServices.size();
    }
}
