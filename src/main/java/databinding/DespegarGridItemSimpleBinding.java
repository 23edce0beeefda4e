/*
 * Holds the icon and text views of the simple grid item layout. inflate creates the layout and
 * passes its root to bind, which finds both children by id and fails on the first one missing. The
 * root fills both rootView and viewContainer, so the two fields refer to one ConstraintLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.gm.despegar.R;

/**
 * Views of layout despegar_grid_item_simple, fields named after their ids.
 */
public final class DespegarGridItemSimpleBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView icon;
    public final TextView simpleText;
    /**
     * Same object as rootView; it is not looked up by id.
     */
    public final ConstraintLayout viewContainer;

    public DespegarGridItemSimpleBinding(ConstraintLayout rootView, ImageView icon, TextView simpleText, ConstraintLayout viewContainer) {
        this.rootView = rootView;
        this.icon = icon;
        this.simpleText = simpleText;
        this.viewContainer = viewContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached.
     */
    public static DespegarGridItemSimpleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DespegarGridItemSimpleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false has inflate return the item's own root for bind; when attachToParent is true it is
        // added by hand, so parent must be non-null in that case.
        View root = inflater.inflate(R.layout.despegar_grid_item_simple, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; the first missing one is named in the exception. */
    public static DespegarGridItemSimpleBinding bind(View rootView) {
        // icon is checked before simpleText, so if both are missing the exception names icon.
        ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.icon));
        }
        TextView simpleText = ViewBindings.findChildViewById(rootView, R.id.simpleText);
        if (simpleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.simpleText));
        }
        // The root fills two fields at once, and both casts fail with ClassCastException if it is
        // not a ConstraintLayout.
        return new DespegarGridItemSimpleBinding((ConstraintLayout) rootView, icon, simpleText, (ConstraintLayout) rootView);
    }
}
