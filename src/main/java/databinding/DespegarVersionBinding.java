/*
 * Holds the single text view of the version layout under a ConstraintLayout root. inflate creates
 * the layout and passes its root to bind, which finds the version text by id, throws if it is
 * missing, and casts the root before building the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.gm.despegar.R;

/**
 * Views of layout despegar_version, fields named after their ids.
 */
public final class DespegarVersionBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView version;

    public DespegarVersionBinding(ConstraintLayout rootView, TextView version) {
        this.rootView = rootView;
        this.version = version;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached.
     */
    public static DespegarVersionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DespegarVersionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the layout root itself for bind. When attachToParent is true
        // the root is added by hand, so parent must not be null.
        View root = inflater.inflate(R.layout.despegar_version, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; the first missing one is named in the exception. */
    public static DespegarVersionBinding bind(View rootView) {
        // A missing view ends in a NullPointerException whose message carries the id's resource
        // name.
        TextView version = ViewBindings.findChildViewById(rootView, R.id.version);
        if (version == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.version));
        }
        // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
        return new DespegarVersionBinding((ConstraintLayout) rootView, version);
    }
}
