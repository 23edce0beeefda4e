/*
 * Helpers for ripple colors and drawable states. checkDefaultColor replaces a null color list with
 * a transparent one and, on older Android, warns when the default color is transparent.
 * hasInteractiveStates tests whether a state set is both enabled and interactive.
 */
package app.ui.ripple;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

/**
 * Utils class for the ripple drawables.
 */
public abstract class RippleUtils {

    /**
     * Log tag is the class's simple name, RippleUtils.
     */
    public static final String tag = RippleUtils.class.getSimpleName();

    public static final int[] enabledPressedStates =
      new int[] {android.R.attr.state_enabled, android.R.attr.state_pressed};


    public static ColorStateList checkDefaultColor(ColorStateList color) {
        if (color != null) {
            // The check runs only up to API level 27 (O_MR1); on later releases the list is
            // returned without it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                // Warns when the default color is fully transparent but the enabled-and-pressed
                // color is not; the warning does not change the value returned.
                if (Color.alpha(color.getDefaultColor()) == 0
                        && Color.alpha(color.getColorForState(enabledPressedStates, 0)) != 0) {
                    LogInstrumentation.w(
                            tag,
                            "Use a non-transparent color for the default color as it will be used to finish"
                                    + " ripple animations.");
                }
            }
            return color;
        }
        // A null input becomes a list that is transparent in every state.
        return ColorStateList.valueOf(Color.TRANSPARENT);
    }

    public static boolean hasInteractiveStates(int[] v) {
        boolean hasEnabled = false;
        boolean hasInteractiveState = false;

        // Order does not matter: {state_enabled, state_pressed} sets both flags and returns true,
        // while {state_pressed} alone returns false.
        for (int state : v) {
            if (state == android.R.attr.state_enabled) {
                hasEnabled = true;
            } else if (state == android.R.attr.state_focused
                    || state == android.R.attr.state_pressed
                    || state == android.R.attr.state_hovered) {
                hasInteractiveState = true;
            }
        }

        return hasEnabled && hasInteractiveState;
    }
}
