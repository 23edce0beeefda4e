/*
 * Holds the views of one card: the CardView root, a driver view, an image, an overlay, and title
 * and subtitle texts. The constructor stores every reference as given without checking it, and
 * getRoot returns the CardView.
 */
package databinding;

import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

/**
 * Views of layout wl_card_view (built by the inflaters that look the views up), fields named after their ids.
 */
public final class WlCardViewBinding implements ViewBinding {
    public final CardView rootView;
    public final UiEvaDriver driver;
    public final AppCompatImageView image;
    /**
     * Typed as plain View, so only View's own methods are available on it without a cast.
     */
    public final View overlay;
    public final TextView subTitle;
    public final TextView title;

    public WlCardViewBinding(CardView rootView, UiEvaDriver driver, AppCompatImageView image, View overlay, TextView subTitle, TextView title) {
        this.rootView = rootView;
        this.driver = driver;
        this.image = image;
        this.overlay = overlay;
        this.subTitle = subTitle;
        this.title = title;
    }

    /**
     * Narrows the root to CardView, so callers need no cast.
     */
    @Override
    public CardView getRoot() {
        return rootView;
    }
}
