package databinding;

import androidx.viewbinding.ViewBinding;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton;

/**
 * Views of layout despegar_button (built by the inflaters that look the views up), fields named after their ids.
 */
public final class DespegarButtonBinding implements ViewBinding {
    public final UiEvaButton rootView;
    public final UiEvaButton button;

    public DespegarButtonBinding(UiEvaButton rootView, UiEvaButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    public UiEvaButton getRoot() {
        return rootView;
    }
}
