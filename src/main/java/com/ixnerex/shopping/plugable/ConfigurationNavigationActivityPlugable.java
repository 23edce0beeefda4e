/*
 * Navigation entry in the extras segment with priority 10. It opens the app's configuration screen
 * through CoreAndroidApplication and is also shown to users who are not logged in.
 */
package com.ixnerex.shopping.plugable;

import android.content.Context;

import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.api.plugable.NavigationSegment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.shopping.R;

public class ConfigurationNavigationActivityPlugable extends AbstractNavigationActivityPlugable {
    
    private static final int PRIORITY = 10;
    
    @Override
    public Integer getTitleResourceId() {
        return R.string.shpConfigurationTitle;
    }
    
    @Override
    public Integer getImageResourceId() {
        return R.drawable.shp_configuration_icon;
    }

    @Override
    public NavigationSegment getSegment() {
        return NavigationSegment.EXTRAS;
    }

    @Override
    public Integer getPriority() {
        return PRIORITY;
    }
    
    @Override
    public void onClick(Context context) {
        CoreAndroidApplication.get().startConfigurationActivity(context);
    }
    
    /**
     * Returning true keeps this entry listed for logged-out users.
     */
    @Override
    public boolean hasToShowUnlogged() {
        return true;
    }

}
