/*
 * Holds the two text views of the composite layout under a LinearLayoutCompat root. inflate builds
 * the layout and hands its root to bind. bind finds each child by id, stops at the first one
 * missing, and only then casts the root and builds the holder.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.gm.despegar.R;

/**
 * Views of layout despegar_composite_view, fields named after their ids.
 */
public final class CompositeViewBinding implements ViewBinding {
    public final LinearLayoutCompat rootView;
    public final AppCompatTextView compositeSubtitle;
    public final TextView compositeText;

    public CompositeViewBinding(LinearLayoutCompat rootView, AppCompatTextView compositeSubtitle, TextView compositeText) {
        this.rootView = rootView;
        this.compositeSubtitle = compositeSubtitle;
        this.compositeText = compositeText;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so nothing is attached and the root's layout params are not
     * resolved against a container.
     */
    public static CompositeViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CompositeViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the layout root rather than the parent. The manual
        // addView that follows attaches it, which requires a non-null parent when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.despegar_composite_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; the first missing one is named in the exception. */
    public static CompositeViewBinding bind(View rootView) {
        // The result is assigned as AppCompatTextView, so a view of another class under this id
        // fails with ClassCastException rather than reaching the null check.
        AppCompatTextView compositeSubtitle = ViewBindings.findChildViewById(rootView, R.id.composite_subtitle);
        if (compositeSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.composite_subtitle));
        }
        TextView compositeText = ViewBindings.findChildViewById(rootView, R.id.composite_text);
        if (compositeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.composite_text));
        }
        // The cast assumes the layout root is a LinearLayoutCompat; any other root type throws
        // ClassCastException here, after both lookups have passed.
        return new CompositeViewBinding((LinearLayoutCompat) rootView, compositeSubtitle, compositeText);
    }
}
