/*
 * Holds the views of the sections bottom sheet layout. inflate creates the layout and passes its
 * root to bind, which looks up the one required child, a RecyclerView, and casts the root to
 * LinearLayout. Both fields are final and set once in the constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gm.despegar.R;

/**
 * Views of layout despegar_bottom_sheet: the sections list of a sections bottom sheet.
 */
public final class BottomSheetBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final RecyclerView sectionsContainer;

    public BottomSheetBinding(LinearLayout rootView, RecyclerView sectionsContainer) {
        this.rootView = rootView;
        this.sectionsContainer = sectionsContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout params are not resolved against any container, and nothing
     * is attached.
     */
    public static BottomSheetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root itself, which bind needs.
        // Attaching is then done by hand, so parent must be non-null whenever attachToParent is
        // true.
        View root = inflater.inflate(R.layout.despegar_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BottomSheetBinding bind(View rootView) {
        // A missing id ends in a NullPointerException that carries the resource name. A root that
        // is not a LinearLayout fails the cast in the return below.
        RecyclerView sectionsContainer = ViewBindings.findChildViewById(rootView, R.id.sectionsContainer);
        if (sectionsContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sectionsContainer));
        }
        return new BottomSheetBinding((LinearLayout) rootView, sectionsContainer);
    }
}
