/*
 * Navigation entry in the profile segment that opens the wishlist grid. It uses priority 30,
 * against 10 for the price alerts entry, and tints its icon and title with one palette colour.
 */
package com.ixnerex.shopping.plugable;

import android.content.Context;

import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.wishlist.WishlistGridActivity;

public class WishListNavigationActivityPlugable extends AbstractNavigationActivityPlugable {
    
    private static final int PRIORITY = 30;
    
    @Override
    public Integer getTitleResourceId() {
        return R.string.shpMyWishlist;
    }
    
    @Override
    public Integer getImageResourceId() {
        return R.drawable.shp_heath_medium_gray;
    }
    
    @Override
    public Integer getImageColorResourceId() {
    	return R.color.evaPaletteBlack8;
    }
    
    @Override
    public Integer getTitleColorResourceId() {
    	return R.color.evaPaletteBlack8;
    }

    @Override
    public NavigationSegment getSegment() {
        return NavigationSegment.PROFILE;
    }

    @Override
    public Integer getPriority() {
        return PRIORITY;
    }

    /**
     * Hands the context to WishlistGridActivity.start with no extra data.
     */
    @Override
    public void onClick(Context context) {
    	WishlistGridActivity.start(context);
    }
    
}
