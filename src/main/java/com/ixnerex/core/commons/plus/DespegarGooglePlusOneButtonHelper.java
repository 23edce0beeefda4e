/*
 * A Google +1 button helper that reports each +1 to the core analytics sender as
 * trackGooglePlusOne(true), and each undo as trackGooglePlusOne(false).
 */
package com.ixnerex.core.commons.plus;

import android.support.v4.app.Fragment;

import com.ixnerex.commons.google.plus.GooglePlusOneButtonHelper;
import com.ixnerex.core.CoreAndroidApplication;
import com.google.android.gms.plus.PlusOneButton;

public class DespegarGooglePlusOneButtonHelper extends GooglePlusOneButtonHelper {

    public DespegarGooglePlusOneButtonHelper(Fragment context, int plusOneButtonRid) {
        super(context, plusOneButtonRid);
    }

    public DespegarGooglePlusOneButtonHelper(Fragment context, PlusOneButton plusOneButton) {
        super(context, plusOneButton);
    }

    /**
     * Fetches the analytics sender through the application singleton on each event instead of
     * keeping a reference.
     */
    @Override
    public void onPlusOne() {
        CoreAndroidApplication.get().getCoreAnalyticsSender().trackGooglePlusOne(true);
    }

    @Override
    public void onUndoPlusOne() {
        CoreAndroidApplication.get().getCoreAnalyticsSender().trackGooglePlusOne(false);
    }
}
