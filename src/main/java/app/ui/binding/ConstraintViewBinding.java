/*
 * View binding over a constraint layout that exposes a retry button, a title and a message view,
 * and can be built from either of two sets of views. kind records which constructor ran, but
 * getRoot returns the same root either way.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class ConstraintViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button retryButton;
    public final TextView messageView;
    public final TextView titleView;

    public final int kind;

    private ConstraintViewBinding(int i,
                                  ConstraintLayout root,
                                  TextView t, Button a,
                                  ImageView iv, Button b, TextView m) {
        // Only the root, the first button and the two text views are kept; the image view and the
        // second button are accepted and then dropped.
        this.kind = i;
        this.root = root;
        this.retryButton = a;
        this.titleView = t;
        this.messageView = m;
    }

    public ConstraintViewBinding(
            ConstraintLayout r,
            TextView t, Button a,
            ImageView iv, Button b, TextView m) {
        // Six-view form sets kind to 1 and uses the button a as the retry button.
        this(1, r, t, a, iv, b, m);
    }

    public ConstraintViewBinding(
            ConstraintLayout r,
            Button b, TextView t, TextView m) {
        // Four-view form sets kind to 0, uses its only button as the retry button and passes null
        // for the absent image and second button.
        this(0, r, t, b, null, null, m);
    }

    @Override
    public final View getRoot() {
        switch (kind) {
            case 0:
                return root;
            default:
                return root;
        }
    }
}
