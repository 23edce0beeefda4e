package com.ixnerex.whitelabel.auth.ui;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.util.statusbar.StatusBarStyler;

/**
 * Base of the login screens: applies the brand's auth theme before the content is built, lets
 * the screen build itself in innerOnCreate, then paints the status bar.
 */
public abstract class BaseAuthActivity extends AppCompatActivity {

    private StatusBarStyler statusBarStyler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(getAthTheme());
        super.onCreate(savedInstanceState);
        innerOnCreate(savedInstanceState);
        Integer statusBarColor = getStatusBarInitialColor();
        if (statusBarColor != null) {
            statusBarStyler = new StatusBarStyler(this, true);
            statusBarStyler.install();
            statusBarStyler.setStatusBar(statusBarColor, null);
        }
    }

    /**
     * Builds the screen; called from onCreate once the theme is applied.
     */
    public void innerOnCreate(@Nullable Bundle savedInstanceState) {
    }

    public int getAthTheme() {
        return AuthApi.get().getAppConfig().getBrandConfig().getAthThemeResId();
    }

    /**
     * Status bar colour at start; null leaves the status bar to the screen. Defaults to the
     * theme's status bar colour.
     */
    public Integer getStatusBarInitialColor() {
        return getWindow().getStatusBarColor();
    }
}
