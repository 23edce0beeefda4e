package bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of a row holding one text view (the debug options' category header, item_category).
 */
public final class SingleTextBinding implements ViewBinding {
    public final int variant;
    public final TextView text;
    public final LinearLayout root;

    public SingleTextBinding(int variant, TextView text, LinearLayout root) {
        this.variant = variant;
        this.text = text;
        this.root = root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
