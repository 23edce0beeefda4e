/*
 * Keeps its own list of root views and tells registered listeners when views are added or removed.
 * install() passes WindowManagerSpy a function that copies the original root views into that list
 * and returns the list itself. getListeners exposes the live listener list for registration.
 */
package com.newrelic.agent.android.sessionReplay.internal;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RootViewsSpy {

    /**
     * Only add(View) and remove(int) notify listeners, so the addAll in mergeRootViews copies the
     * original views without any callback. add notifies before storing the view; remove notifies
     * after removing it and passes the removed view.
     */
    private final List<View> delegatingViewList = new ArrayList<View>() {
        @Override
        public boolean add(View view) {
            for (OnRootViewsChangedListener listener : listeners) {
                listener.onRootViewsChanged(view, true);
            }
            return super.add(view);
        }

        @Override
        public View remove(int index) {
            View removedView = super.remove(index);
            for (OnRootViewsChangedListener listener : listeners) {
                listener.onRootViewsChanged(removedView, false);
            }
            return removedView;
        }
    };

    /**
     * A copy-on-write list lets listeners be added or removed while add or remove is iterating
     * over it, without ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<OnRootViewsChangedListener> listeners = new CopyOnWriteArrayList<>();

    private RootViewsSpy() {
    }

    public static RootViewsSpy install() {
        final RootViewsSpy rootViewsSpy = new RootViewsSpy();
        WindowManagerSpy.swapWindowManagerGlobalMViews(
                originalRootViews -> mergeRootViews(rootViewsSpy, originalRootViews));
        return rootViewsSpy;
    }

    private static ArrayList<View> mergeRootViews(RootViewsSpy rootViewsSpy, ArrayList<View> originalRootViews) {
        rootViewsSpy.delegatingViewList.addAll(originalRootViews);
        return (ArrayList<View>) rootViewsSpy.delegatingViewList;
    }

    /**
     * Returns a copy so callers can iterate while the tracked list keeps changing.
     */
    public List<View> copyRootViewList() {
        return new ArrayList<>(delegatingViewList);
    }

    public List<OnRootViewsChangedListener> getListeners() {
        return listeners;
    }

}
