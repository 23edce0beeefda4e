/*
 * Wraps the despegar_grid_item layout, a root CardView containing a header row, an icon, two text
 * views and a UiDriverView, and exposes each as a final field. The inflate overloads inflate the
 * layout and pass the root to bind. bind looks the children up in a fixed order and stops at the
 * first one that is missing, naming its id in a NullPointerException. The root card is held twice,
 * as the private rootView returned by getRoot and as the public viewContainer.
 */
package com.ixnerex.whitelabel.uicommon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ixnerex.whitelabel.uicommon.R;
import com.ixnerex.whitelabel.uicommon.component.UiDriverView;

/**
 * Binding class that aims to replace findViewById() calls for Views in the xml layout.
 */
public final class DespegarGridItemBinding implements ViewBinding {

    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView doubleHeightGridItemText;

    /**
     * findViewById is generic, so if the view under this id is not a UiDriverView the assignment
     * in bind fails with ClassCastException.
     */
    @NonNull
    public final UiDriverView driver;

    @NonNull
    public final LinearLayoutCompat header;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView simpleText;

    /**
     * The root card of the layout.
     */
    @NonNull
    public final CardView viewContainer;

    private DespegarGridItemBinding(
            @NonNull CardView rootView,
            @NonNull TextView doubleHeightGridItemText,
            @NonNull UiDriverView driver,
            @NonNull LinearLayoutCompat header,
            @NonNull ImageView icon,
            @NonNull TextView simpleText,
            @NonNull CardView viewContainer
    ) {
        this.rootView = rootView;
        this.doubleHeightGridItemText = doubleHeightGridItemText;
        this.driver = driver;
        this.header = header;
        this.icon = icon;
        this.simpleText = simpleText;
        this.viewContainer = viewContainer;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    @SuppressWarnings("unused")
    public static DespegarGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DespegarGridItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflates without attaching so the parent only supplies layout parameters; addView
        // attaches the root afterwards when requested.
        View root = inflater.inflate(R.layout.despegar_grid_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DespegarGridItemBinding bind(@NonNull View rootView) {
        // Tracks the id of the view being looked up, reported if it is missing
        int missingId = R.id.doubleHeightGridItemText;
        // The lookup order is doubleHeightGridItemText, driver, header, icon, simpleText, and
        // missingId is set before each lookup so it names the view being searched. For example, if
        // the first two are found but header is null, missingId holds R.id.header when control
        // falls out of the nesting.
        TextView doubleHeightGridItemTextView = rootView.findViewById(missingId);
        if (doubleHeightGridItemTextView != null) {
            missingId = R.id.driver;
            UiDriverView driverView = rootView.findViewById(missingId);
            if (driverView != null) {
                missingId = R.id.header;
                LinearLayoutCompat headerView = rootView.findViewById(missingId);
                if (headerView != null) {
                    missingId = R.id.icon;
                    ImageView iconView = rootView.findViewById(missingId);
                    if (iconView != null) {
                        missingId = R.id.simpleText;
                        TextView simpleTextView = rootView.findViewById(missingId);
                        if (simpleTextView != null) {
                            // viewContainer is the same CardView object as the root, so both
                            // fields reference one view.
                            CardView viewContainerView = (CardView) rootView;
                            // The root must be a CardView or this cast throws ClassCastException.
                            return new DespegarGridItemBinding((CardView) rootView, doubleHeightGridItemTextView,
                                    driverView, headerView, iconView, simpleTextView, viewContainerView);
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; views after that one were never checked,
        // so only the first missing id is reported.
        String missingName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}
