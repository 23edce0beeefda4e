/*
 * Holds the views of one clickable row with two texts. The constructor's first argument serves as
 * both the layout and the root, so getRoot returns that same view.
 */
package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of a clickable row with a title (secondText) and a subtitle (firstText), item_clickable.
 */
public final class TwoTextBinding implements ViewBinding {
    public final LinearLayout layout;
    public final TextView firstText;
    public final TextView secondText;
    public final int variant;
    public final LinearLayout root;

    public TwoTextBinding(LinearLayout layout, TextView firstText, TextView secondText, int variant) {
        this.layout = layout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.variant = variant;
        // root and layout point to one object, not two separate views.
        this.root = layout;
    }

    @Override
    public View getRoot() {
        return layout;
    }
}
