package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the reel grid item layout: the reel's image, the play icon over it and its title.
 */
public final class ReelGridItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final AppCompatImageView image;
    public final AppCompatImageView icon;
    public final TextView title;

    public ReelGridItemBinding(ConstraintLayout rootView, AppCompatImageView image, AppCompatImageView icon, TextView title) {
        this.rootView = rootView;
        this.image = image;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
