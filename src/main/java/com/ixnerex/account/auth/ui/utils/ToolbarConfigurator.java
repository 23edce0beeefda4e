/*
 * Sets up a toolbar as an AppCompat activity's support action bar in one pass. The static factory
 * or the constructor stores the activity and toolbar, and the chained setters record flags and a
 * title. configure applies them, so it must be called after the setters.
 */
package com.ixnerex.account.auth.ui.utils;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class ToolbarConfigurator {

    public static ToolbarConfigurator instance(AppCompatActivity activity, Toolbar toolbar) {
        return new ToolbarConfigurator(activity, toolbar);
    }

    private AppCompatActivity activity;
    private Toolbar toolbar;
    private boolean hasCustomContent;
    private boolean hasBackButton;
    private Integer title;

    public ToolbarConfigurator(AppCompatActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        hasCustomContent = false;
        hasBackButton = false;
    }

    public ToolbarConfigurator hasCustomContent() {
        this.hasCustomContent = true;
        return this;
    }

    public ToolbarConfigurator hasBackButton() {
        this.hasBackButton = true;
        return this;
    }

    public ToolbarConfigurator setTitle(int title) {
        this.title = title;
        return this;
    }

    public void configure() {
        // Without custom content, setTitle must have been called first, because the Integer title
        // is unboxed here; with custom content the action bar's title display is switched off.
        if(!hasCustomContent) toolbar.setTitle(title);

        activity.setSupportActionBar(toolbar);
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(!hasCustomContent);
            actionBar.setDisplayHomeAsUpEnabled(hasBackButton);
        }
    }
}
