package com.ixnerex.core.commons.android.activity;

import android.os.Bundle;

import com.ixnerex.commons.android.activity.ActivityIf;

public interface DespegarActivityIf extends ActivityIf, ProductRelated {
    void innerOnCreate(Bundle savedInstanceState);


    /**
     * Destruction hook, paired with innerOnCreate.
     */
    void innerOnDestroy();



    /**
     * <p>Specifies whether this activity is interruptible when the app is under maintenance or not.</p>
     */
    boolean isInterruptibleForMaintenance();

    /**
     * <p>Specifies whether this activity is interruptible when a force update operation is required or not.</p>
     */
    boolean isInterruptibleForForceUpdate();
    
    
    /**
     * <p>Specifies whether this activity is eligible for check on app start update
     */
    boolean isEligibleForOnAppStartUpdate();
}
