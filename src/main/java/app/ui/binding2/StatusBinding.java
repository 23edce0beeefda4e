package app.ui.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Binding shared by two layouts that each have a root, a label and an icon.
 */
public final class StatusBinding implements ViewBinding {

    // Which of the two layouts this binding was created for.
    public  final int variant;
    public  final ConstraintLayout root;
    public  final TextView label;
    public  final AppCompatImageView     icon;

    /**
     * Label-before-icon order selects variant 1; the other constructor takes the icon first and
     * selects variant 0.
     */
    public StatusBinding(ConstraintLayout root,
                         TextView label,
                         AppCompatImageView icon) {
        this.variant = 1;
        this.root  = root;
        this.label = label;
        this.icon  = icon;
    }

    @Override
    public final View getRoot() {
        // Both cases return the same root, so the variant has no effect on getRoot.
        switch (variant) {
            case 0:
                return root;
            default:
                return root;
        }
    }

    public StatusBinding(ConstraintLayout root,
                         AppCompatImageView icon,
                         TextView label) {
        this.variant = 0;
        this.root  = root;
        this.icon  = icon;
        this.label = label;
    }
}
