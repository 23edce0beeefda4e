package com.ixnerex.commons.android.fragment;

import android.support.v4.app.Fragment;

/**
 * Runs a task for a fragment only if the fragment is still attached when the task comes up.
 */
public class SafeExecuteWrapperRunnable implements Runnable {

    private final Fragment fragment;
    private final Runnable runnable;

    public SafeExecuteWrapperRunnable(Fragment fragment, Runnable runnable) {
        this.fragment = fragment;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (fragment.getActivity() != null && fragment.isAdded() && !fragment.isDetached()) {
            runnable.run();
        }
    }
}
