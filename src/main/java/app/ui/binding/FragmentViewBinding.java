/*
 * kind records which public constructor built the binding: 1 for a fragment container root, 0 for
 * a linear layout root.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding whose root is either a fragment container or a linear layout
 */
public final class FragmentViewBinding implements ViewBinding {
    public final ViewGroup rootView;

    public final int kind;

    private FragmentViewBinding(int i, ViewGroup rootView) {
        this.kind = i;
        this.rootView = rootView;
    }

    public FragmentViewBinding(
        final FragmentContainerView r
    ) {
        this(1, r);
    }

    public FragmentViewBinding(
            LinearLayout l,
            Button b,
            AppCompatImageView i,
            TextView u1, TextView u2
    ) {
        // The button, image and two text views are accepted but not stored; only the layout is
        // kept as the root.
        this(0, l);
    }

    @Override
    public final View getRoot() {
        // Both branches return the same field, so the result does not depend on kind.
        switch (kind) {
            case 0:
                return rootView;
            default:
                return rootView;
        }
    }
}
