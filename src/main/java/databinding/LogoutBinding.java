/*
 * Turns the despegar_logout layout into an object holding its root LinearLayout and its text view.
 * Callers use inflate, which inflates the layout detached, adds it to the parent when asked, and
 * then runs bind. bind can also be called alone on a view that is already inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.gm.despegar.R;

/**
 * Views of layout despegar_logout, fields named after their ids.
 */
public final class LogoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView text;

    public LogoutBinding(LinearLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LogoutBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root's layout params from the XML are not applied against any
        // parent.
        return inflate(inflater, null, false);
    }

    public static LogoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false and adds the view explicitly below. With
        // attachToParent true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.despegar_logout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; the first missing one is named in the exception. */
    public static LogoutBinding bind(View rootView) {
        TextView text = ViewBindings.findChildViewById(rootView, R.id.text);
        if (text == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.text));
        }
        // The cast assumes the layout's root is a LinearLayout; any other root throws
        // ClassCastException.
        return new LogoutBinding((LinearLayout) rootView, text);
    }
}
