package com.ixnerex.account.auth.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the login screens: sets the layout and reads intent extras.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    private final int layoutResId;

    protected FragmentManager fragmentManager;

    public AbstractActivity(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
        fragmentManager = getSupportFragmentManager();
    }

    /**
     * The extra under key, or null when the intent has none.
     */
    @SuppressWarnings("unchecked")
    public <E> E getExtra(String key) {
        Bundle extras = getIntent() != null ? getIntent().getExtras() : null;
        return extras != null ? (E) extras.get(key) : null;
    }

    public <E> E getExtra(String key, E defaultValue) {
        E value = getExtra(key);
        return value != null ? value : defaultValue;
    }
}
