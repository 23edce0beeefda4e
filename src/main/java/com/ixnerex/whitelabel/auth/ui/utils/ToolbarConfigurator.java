/*
 * Collects toolbar options through chained calls on a new instance and applies them only when
 * configure() runs, which installs the toolbar as the activity's support action bar. The setters
 * therefore have to be called before configure(), and calling them afterwards changes nothing on
 * screen.
 */
package com.ixnerex.whitelabel.auth.ui.utils;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class ToolbarConfigurator {

    private AppCompatActivity activity;
    private Toolbar toolbar;
    private boolean hasCustomContent;
    private boolean hasBackButton;
    /**
     * Boxed so that null means no title was set, in which case the toolbar's title is left as it
     * is.
     */
    private Integer title;

    public ToolbarConfigurator(AppCompatActivity activity, Toolbar toolbar) {
        this.activity = activity;
        this.toolbar = toolbar;
        hasCustomContent = false;
        hasBackButton = false;
    }

    public static ToolbarConfigurator instance(AppCompatActivity activity, Toolbar toolbar) {
        return new ToolbarConfigurator(activity, toolbar);
    }

    public void configure() {
        // With custom content the title is neither set here nor shown, because display of the
        // title is turned off further down.
        if (!hasCustomContent && title != null) {
            toolbar.setTitle(title);
        }

        activity.setSupportActionBar(toolbar);

        ActionBar actionBar = activity.getSupportActionBar();
        // If the activity returns no action bar, the title and back button display flags are left
        // unchanged.
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowTitleEnabled(!hasCustomContent);
        actionBar.setDisplayHomeAsUpEnabled(hasBackButton);
    }

    public ToolbarConfigurator hasBackButton() {
        hasBackButton = true;
        return this;
    }

    public ToolbarConfigurator hasCustomContent() {
        hasCustomContent = true;
        return this;
    }

    public ToolbarConfigurator setTitle(int title) {
        this.title = title;
        return this;
    }
}
