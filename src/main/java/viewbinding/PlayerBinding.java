/*
 * View binding for a player layout. It holds a root ViewGroup, a compose view, two buttons, a
 * player view and an image button. getRoot casts the root according to an int variant, and only
 * variant 2 expects a FrameLayout root.
 */
package viewbinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

public final class PlayerBinding implements ViewBinding {
    public final ViewGroup rootView;
    /**
     * Typed Object so the generic constructor can store any content value here.
     */
    public final Object composeView;
    public final View firstButton;
    public final View playerView;
    public final View secondButton;
    /**
     * Also typed Object, so the generic constructor accepts any extra value in this slot.
     */
    public final Object imageButton;
    public final int variant;

    /**
     * Argument order matters: view2 becomes secondButton and view3 becomes playerView, which is
     * the reverse of the parameter order.
     */
    public PlayerBinding(ViewGroup root, Object content, View view, View view2, View view3, Object extra, int variant) {
        this.variant = variant;
        this.rootView = root;
        this.composeView = content;
        this.firstButton = view;
        this.playerView = view3;
        this.secondButton = view2;
        this.imageButton = extra;
    }

    /**
     * Fixes variant 0, so getRoot casts this ConstraintLayout root back to ConstraintLayout.
     */
    public PlayerBinding(ConstraintLayout constraintLayout, ComposeView composeView, Button button, PlayerView playerView, Button button2, ImageButton imageButton) {
        this.variant = 0;
        this.rootView = constraintLayout;
        this.composeView = composeView;
        this.firstButton = button;
        this.playerView = playerView;
        this.secondButton = button2;
        this.imageButton = imageButton;
    }

    // The root's concrete type depends on which layout this binding was built for
    @Override
    public final View getRoot() {
        // Variants 0, 1 and any unknown value cast to ConstraintLayout, so a FrameLayout root with
        // one of those variants throws ClassCastException.
        switch (this.variant) {
            case 0:
                return (ConstraintLayout) this.rootView;
            case 1:
                return (ConstraintLayout) this.rootView;
            case 2:
                return (FrameLayout) this.rootView;
            default:
                return (ConstraintLayout) this.rootView;
        }
    }
}
