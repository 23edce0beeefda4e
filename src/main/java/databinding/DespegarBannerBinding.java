/*
 * Holds the text and icon views of the banner layout under a ConstraintLayout root. inflate
 * creates the layout and passes its root to bind, which resolves both children by id and casts the
 * root before building the holder. The fields are final, so a binding always refers to the views
 * it was built with.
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
 * Views of layout despegar_banner, fields named after their ids.
 */
public final class DespegarBannerBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView simpleText;
    public final ImageView topIcon;

    public DespegarBannerBinding(ConstraintLayout rootView, TextView simpleText, ImageView topIcon) {
        this.rootView = rootView;
        this.simpleText = simpleText;
        this.topIcon = topIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and attaches nothing.
     */
    public static DespegarBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DespegarBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps inflate's return value as the layout root for bind; when attachToParent is
        // true the root is added by hand, and parent must then be non-null.
        View root = inflater.inflate(R.layout.despegar_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; the first missing one is named in the exception. */
    public static DespegarBannerBinding bind(View rootView) {
        // The lookup order decides which id the exception names: if both views are missing,
        // simpleText is reported.
        TextView simpleText = ViewBindings.findChildViewById(rootView, R.id.simpleText);
        if (simpleText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.simpleText));
        }
        ImageView topIcon = ViewBindings.findChildViewById(rootView, R.id.topIcon);
        if (topIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.topIcon));
        }
        // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
        return new DespegarBannerBinding((ConstraintLayout) rootView, simpleText, topIcon);
    }
}
