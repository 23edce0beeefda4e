/*
 * Subclasses read launch data through getActivityExtra. It returns null when the fragment has no
 * activity, the activity has no intent, or the intent has no extras; the overload with a default
 * replaces that null.
 */
package com.ixnerex.account.auth.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the login fragments: keeps the attached context and reads the extras of the hosting activity's intent.
 */
public abstract class AbstractFragment extends Fragment {

    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set in onAttach and never cleared in this class, so it keeps the last attached context.
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public <E> E getActivityExtra(String key) {
        if (getActivity() == null || getActivity().getIntent() == null) {
            return null;
        }
        Bundle extras = getActivity().getIntent().getExtras();
        // The cast is unchecked: a wrong E fails with ClassCastException where the caller uses the
        // value, not here.
        return extras != null ? (E) extras.get(key) : null;
    }

    public <E> E getActivityExtra(String key, E defaultValue) {
        E value = getActivityExtra(key);
        return value != null ? value : defaultValue;
    }

    @SuppressWarnings("unchecked")
    protected <V extends View> V findView(View root, int id) {
        // The same unchecked cast: a wrong V fails at the caller.
        return (V) root.findViewById(id);
    }
}
