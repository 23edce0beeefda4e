/*
 * Wraps the despegar_driver_view layout, whose root is a CardView holding a TextView with id
 * driverText, and exposes both views as final fields. Both inflate overloads inflate the layout
 * and hand the root to bind. Callers can also call bind directly on a view that is already
 * inflated. bind finds the text view and builds the holder, failing fast if the view is absent.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;

/**
 * Binding class that aims to replace findViewById() calls for Views in the xml layout.
 */
public final class DespegarDriverViewBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView driverText;

    private DespegarDriverViewBinding(
            @NonNull CardView rootView,
            @NonNull TextView driverText
    ) {
        this.rootView = rootView;
        this.driverText = driverText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    @SuppressWarnings("unused")
    public static DespegarDriverViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's XML layout parameters are not resolved against
        // any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DespegarDriverViewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates without attaching so the parent only supplies layout parameters; when attaching
        // is requested it is done separately through addView.
        View root = inflater.inflate(R.layout.despegar_driver_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DespegarDriverViewBinding bind(@NonNull View rootView) {
        TextView driverTextView = rootView.findViewById(R.id.driverText);
        // A missing child is reported by its resource name rather than its raw integer id.
        if (driverTextView == null) {
            String missingId = rootView.getResources().getResourceName(R.id.driverText);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The passed root must be a CardView; any other view type fails this cast with
        // ClassCastException.
        return new DespegarDriverViewBinding((CardView) rootView, driverTextView);
    }
}
