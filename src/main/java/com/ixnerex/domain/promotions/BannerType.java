/*
 * Banner kinds; buildView returns null for every constant.
 */
package com.ixnerex.domain.promotions;

import android.view.View;

public enum BannerType {

    CLASSIC,
    THANKS,
    HOME;
    
    public View buildView(Banner banner){
    	return null;
    }

}
