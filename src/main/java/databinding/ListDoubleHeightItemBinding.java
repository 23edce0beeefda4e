/*
 * Groups the badge, driver, icon and two text views of a double-height list row with their
 * ConstraintLayout root. The class has no inflate or bind: its only entry is the constructor,
 * which stores the views as given in final fields.
 */
package databinding;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

/**
 * Views of layout despegar_list_doble_height_item (built by the inflaters that look the views up), fields named after their ids.
 */
public final class ListDoubleHeightItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView badgeView;
    public final UiEvaDriver driver;
    public final AppCompatImageView leftIcon;
    public final TextView listItemSubtitle;
    public final TextView listItemText;

    /**
     * Arguments are stored without any null or type check, so every view must be supplied by the
     * caller; the fields cannot be reassigned later.
     */
    public ListDoubleHeightItemBinding(ConstraintLayout rootView, ImageView badgeView, UiEvaDriver driver, AppCompatImageView leftIcon, TextView listItemSubtitle, TextView listItemText) {
        this.rootView = rootView;
        this.badgeView = badgeView;
        this.driver = driver;
        this.leftIcon = leftIcon;
        this.listItemSubtitle = listItemSubtitle;
        this.listItemText = listItemText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
