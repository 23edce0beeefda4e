/*
 * Turns the despegar_text layout into an object holding its root, a circular progress indicator
 * and a text view. inflate creates the layout detached, adds it to the parent when asked, then
 * hands the root to bind. bind finds both children by id and throws on the first one missing, so a
 * returned binding always has both views. bind can be used alone on an already inflated view.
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
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Views of layout despegar_text, fields named after their ids.
 */
public final class TextBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final CircularProgressIndicator loader;
    public final TextView textView;

    public TextBinding(ConstraintLayout rootView, CircularProgressIndicator loader, TextView textView) {
        this.rootView = rootView;
        this.loader = loader;
        this.textView = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static TextBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's XML layout params are not applied against a container.
        return inflate(inflater, null, false);
    }

    public static TextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here; attaching happens explicitly below, so parent can still
        // shape the layout params.
        View root = inflater.inflate(R.layout.despegar_text, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; the first missing one is named in the exception. */
    public static TextBinding bind(View rootView) {
        // The loader is checked first. If both views are missing, only the loader's id appears in
        // the exception.
        CircularProgressIndicator loader = ViewBindings.findChildViewById(rootView, R.id.loader);
        if (loader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loader));
        }
        // Looked up by R.id.text_view; the field name textView comes from that id, not from the
        // view type.
        TextView textView = ViewBindings.findChildViewById(rootView, R.id.text_view);
        if (textView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text_view));
        }
        // The cast assumes the layout's root is a ConstraintLayout; any other root throws
        // ClassCastException after both lookups succeed.
        return new TextBinding((ConstraintLayout) rootView, loader, textView);
    }
}
