/*
 * Launches a container activity that shows CartHotelRoomListFragment for a package search. start()
 * places the search and the rooms link in the intent extras under "packagesSearchExtra" and
 * "roomsLinkExtra".
 */
package com.ixnerex.packages.ui.hotels;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.packages.application.PackagesAppModule;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.sail.domain.Link;

import java.util.List;

public class CartHotelRoomsListActivity extends DespegarFragmentContainerActivity {

    public static void start(Activity activity, PackageSearch2 packageSearch, Link roomsLink, int intenFlags) {
        Intent intent = new Intent(activity, CartHotelRoomsListActivity.class);
        intent.putExtra("packagesSearchExtra", packageSearch);
        intent.putExtra("roomsLinkExtra", roomsLink);

        // Zero keeps the intent's default flags, and any other value replaces them all through
        // setFlags instead of adding to them.
        if(intenFlags != 0) {
            intent.setFlags(intenFlags);
        }
        activity.startActivity(intent);
        
    }
    
    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return CartHotelRoomListFragment.class;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return PackagesAppModule.PRODUCTS_PACKAGES;
    }
}
