/*
 * Base for navigation entries. Subclasses supply the image, the title and the click action, and
 * may override the colors, segment, priority, visibility and enabled state.
 */
package com.ixnerex.account.api.plugable;

import android.content.Context;

public abstract class AbstractNavigationActivityPlugable {
    public static final int COMMON_PRIORITY = 50;

    public abstract Integer getImageResourceId();
    
    public abstract Integer getTitleResourceId();

    /**
     * Returns null unless overridden; the image color getter does the same.
     */
    public Integer getTitleColorResourceId() {
        return null;
    }
    
    public Integer getImageColorResourceId() {
        return null;
    }

    public NavigationSegment getSegment() {
        return NavigationSegment.PROFILE;
    }
    
    public Integer getPriority(){
        return COMMON_PRIORITY;
    }
    
    /**
     * By default, these two flags show an entry only to logged-in users.
     */
    public boolean hasToShowLogged() {
        return true; 
    }
    
    public boolean hasToShowUnlogged() {
        return false; 
    }
    
    public boolean isEnabled() {
        return true;
    }
    
    public abstract void onClick(Context context);
}
