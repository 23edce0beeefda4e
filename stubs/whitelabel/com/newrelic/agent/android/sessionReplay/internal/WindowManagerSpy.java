// Stand-in for New Relic's session-replay WindowManagerSpy (not in the served android-agent 7.8.2), not the real library.
// It swaps the platform WindowManagerGlobal's list of root views for the one the swap function returns.
package com.newrelic.agent.android.sessionReplay.internal;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;

public final class WindowManagerSpy {

    public interface SwapFunction {
        ArrayList<View> swap(ArrayList<View> originalRootViews);
    }

    private WindowManagerSpy() {
    }

    @SuppressWarnings("unchecked")
    public static void swapWindowManagerGlobalMViews(SwapFunction swap) {
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object global = globalClass.getMethod("getInstance").invoke(null);
            Field viewsField = globalClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            ArrayList<View> views = (ArrayList<View>) viewsField.get(global);
            viewsField.set(global, swap.swap(views));
        } catch (Exception e) {
            Log.w("WindowManagerSpy", "Could not swap WindowManagerGlobal.mViews", e);
        }
    }
}
