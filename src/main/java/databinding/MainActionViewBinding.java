/*
 * Gives typed access to the views of one main action tile: the FrameLayout root, the card inside
 * it, and the card's icon, text and badge. The class has only a constructor that stores the views
 * unchecked, plus getRoot returning the FrameLayout. Whoever builds it must find every view and
 * pass it in.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Views of layout main_action_view (built by the inflaters that look the views up), fields named after their ids.
 */
public final class MainActionViewBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ImageView badgeView;
    public final ConstraintLayout card;
    public final AppCompatImageView icon;
    public final TextView text;

    public MainActionViewBinding(FrameLayout rootView, ImageView badgeView, ConstraintLayout card, AppCompatImageView icon, TextView text) {
        this.rootView = rootView;
        this.badgeView = badgeView;
        this.card = card;
        this.icon = icon;
        this.text = text;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
