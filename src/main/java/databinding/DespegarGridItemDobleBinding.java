/*
 * Holds the text, driver and icon views of the double grid item layout. inflate creates the layout
 * and passes its root to bind, which resolves three children by id, throws on the first one
 * missing, and builds the holder. The same root view also fills viewContainer, so the two fields
 * refer to one ConstraintLayout.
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
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

/**
 * Views of layout despegar_grid_item_doble, fields named after their ids.
 */
public final class DespegarGridItemDobleBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView doubleHeightGridItemText;
    public final UiEvaDriver driver;
    public final ImageView icon;
    /**
     * Same object as rootView; it is never looked up by id.
     */
    public final ConstraintLayout viewContainer;

    public DespegarGridItemDobleBinding(ConstraintLayout rootView, TextView doubleHeightGridItemText, UiEvaDriver driver, ImageView icon, ConstraintLayout viewContainer) {
        this.rootView = rootView;
        this.doubleHeightGridItemText = doubleHeightGridItemText;
        this.driver = driver;
        this.icon = icon;
        this.viewContainer = viewContainer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the returned root is not attached anywhere.
     */
    public static DespegarGridItemDobleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DespegarGridItemDobleBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root rather than the parent, so bind receives the
        // item itself. Attaching is done afterwards, and it needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.despegar_grid_item_doble, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; the first missing one is named in the exception. */
    public static DespegarGridItemDobleBinding bind(View rootView) {
        TextView doubleHeightGridItemText = ViewBindings.findChildViewById(rootView, R.id.doubleHeightGridItemText);
        if (doubleHeightGridItemText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.doubleHeightGridItemText));
        }
        // The view under this id must be a UiEvaDriver; the assignment casts it, so another class
        // throws ClassCastException here.
        UiEvaDriver driver = ViewBindings.findChildViewById(rootView, R.id.driver);
        if (driver == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.driver));
        }
        ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.icon));
        }
        // The root is passed twice, for rootView and for viewContainer. A change made through
        // either field therefore affects the same view, and both casts fail together if the root
        // is not a ConstraintLayout.
        return new DespegarGridItemDobleBinding((ConstraintLayout) rootView, doubleHeightGridItemText, driver, icon, (ConstraintLayout) rootView);
    }
}
