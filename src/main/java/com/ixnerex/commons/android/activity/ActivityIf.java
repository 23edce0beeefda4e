package com.ixnerex.commons.android.activity;

import android.os.Bundle;
import android.view.Menu;

import com.ixnerex.commons.android.fragment.FragmentIf;

/**
 * What an activity offers to its helper, its fragments and its use case listeners.
 */
public interface ActivityIf extends FragmentIf {

    Boolean onBeforeSetContentView();

    void onAfterSetContentView(Bundle savedInstanceState);

    /**
     * @return the layout of the activity, or null for none
     */
    Integer getContentView();

    void doOnCreateOptionsMenu(Menu menu);

    Boolean isLauncherActivity();

    Boolean isNewUrlHandlingEnabled();
}
