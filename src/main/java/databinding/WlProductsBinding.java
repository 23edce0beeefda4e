package databinding;

import android.widget.LinearLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of layout wl_products (built by the inflaters that look the views up), fields named after their ids.
 */
public final class WlProductsBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ComposeView compose;

    public WlProductsBinding(LinearLayout rootView, ComposeView compose) {
        this.rootView = rootView;
        this.compose = compose;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
