/*
 * Navigation entry in the profile segment with priority 10. Its icon and title are tinted with one
 * palette colour, and a click opens the price alerts grid through PriceAlertsGridActivity.start.
 */
package com.ixnerex.shopping.plugable;

import android.content.Context;

import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsGridActivity;

public class AlertsNavigationActivityPlugable extends AbstractNavigationActivityPlugable {
    
    /**
     * Compared against other entries' priorities; the wishlist entry in the same segment uses 30.
     */
    private static final int PRIORITY = 10;
    
    @Override
    public Integer getTitleResourceId() {
        return R.string.shpMyPriceAlerts;
    }
    
    @Override
    public Integer getImageResourceId() {
        return R.drawable.shp_alert_medium_gray;
    }
    
    /**
     * The icon and title use the same colour resource, so both render alike.
     */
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
     * Passes the given context straight to the activity's start helper.
     */
    @Override
    public void onClick(Context context) {
        PriceAlertsGridActivity.start(context);
    }

}
