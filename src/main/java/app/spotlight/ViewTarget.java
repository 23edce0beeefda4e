/*
 * A value object describing one spotlight target: an id, the view to highlight, a popup binding
 * and a spotlight config. equals, hashCode and toString also include an auto-dismiss seconds
 * value, fixed at 10 in each method. Two targets are therefore equal exactly when their four
 * fields are equal.
 */
package app.spotlight;

import android.view.View;

import app.ui.binding.FragmentViewBinding;

import shape.SpotlightConfig;

public final class ViewTarget {
    public final String id;
    public final View view;
    public final FragmentViewBinding popupBinding;
    public final SpotlightConfig spotlightConfig;

    public ViewTarget(String id, View view, FragmentViewBinding popupBinding, SpotlightConfig spotlightConfig) {
        this.id = id;
        this.view = view;
        this.popupBinding = popupBinding;
        this.spotlightConfig = spotlightConfig;
    }

    @Override
    public final boolean equals(Object obj) {
        // The same reference returns true at once. Otherwise each field is compared with equals in
        // declaration order, and the first mismatch falls through to false.
        if (this != obj) {
            if (obj instanceof ViewTarget) {
                ViewTarget that = (ViewTarget) obj;
                // equals is called directly on this object's fields, so a null field here throws
                // NullPointerException.
                if (this.id.equals(that.id)) {
                    if (this.view.equals(that.view)) {
                        if (this.popupBinding.equals(that.popupBinding)) {
                            if (this.spotlightConfig.equals(that.spotlightConfig)) {
                                Integer autoDismissSeconds = 10;
                                if (autoDismissSeconds.equals(autoDismissSeconds)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Combines the fields with the usual multiplier of 31. The fixed 10 adds the same term to
        // every instance, so it neither separates nor merges any two hashes.
        int result = this.id.hashCode();
        result = result * 31 + this.view.hashCode();
        result = result * 31 + this.popupBinding.hashCode();
        result = result * 31 + this.spotlightConfig.hashCode();
        result = result * 31 + Integer.valueOf(10).hashCode();
        return result;
    }

    @Override
    public final String toString() {
        Integer autoDismissSeconds = 10;
        return "ViewTarget(id=" + this.id + ", view=" + this.view + ", popupBinding=" + this.popupBinding + ", spotlightConfig=" + this.spotlightConfig + ", autoDismissSeconds=" + autoDismissSeconds + ')';
    }
}
