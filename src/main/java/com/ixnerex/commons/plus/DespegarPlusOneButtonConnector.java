package com.ixnerex.commons.plus;

import android.support.v4.app.Fragment;

import com.ixnerex.AndroidApplication;
import com.google.plus.PlusOneButtonConnector;

/**
 * Reports Google +1 and its undo to the application's analytics sender.
 */
public class DespegarPlusOneButtonConnector extends PlusOneButtonConnector {

    public DespegarPlusOneButtonConnector(Fragment context, int containerViewResId, int plusOneButtonResId) {
        super(context, containerViewResId, plusOneButtonResId);
    }

    public DespegarPlusOneButtonConnector(Fragment context, int plusOneButtonResId) {
        super(context, plusOneButtonResId);
    }

    @Override
    public void onPlusOne() {
        // true records a +1; onUndoPlusOne sends false for the undo.
        AndroidApplication.get().getAnalyticsSender().trackGooglePlusOne(true);
    }

    @Override
    public void onUndoPlusOne() {
        AndroidApplication.get().getAnalyticsSender().trackGooglePlusOne(false);

    }
    
}
