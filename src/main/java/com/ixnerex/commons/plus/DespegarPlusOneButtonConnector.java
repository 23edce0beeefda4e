/*
 * Reports +1 button events to analytics. The helper's onPlusOne and onUndoPlusOne callbacks both
 * call the application's core analytics sender, passing true for a new +1 and false for an undone
 * one. Both constructors hand their arguments straight to the helper.
 */
package com.ixnerex.commons.plus;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.google.plus.GooglePlusOneButtonHelper;
import com.ixnerex.core.CoreAndroidApplication;

public class DespegarPlusOneButtonConnector extends GooglePlusOneButtonHelper {

    public DespegarPlusOneButtonConnector(Fragment context, int containerViewResId, int plusOneButtonResId) {
        super(context, containerViewResId, plusOneButtonResId);
    }

    public DespegarPlusOneButtonConnector(Fragment context, int plusOneButtonResId) {
        super(context, plusOneButtonResId);
    }

    @Override
    public void onPlusOne() {
        CoreAndroidApplication.get().getCoreAnalyticsSender().trackGooglePlusOne(true);
    }

    @Override
    public void onUndoPlusOne() {
        CoreAndroidApplication.get().getCoreAnalyticsSender().trackGooglePlusOne(false);

    }
    
}
