/*
 * Gives typed access to one section card row. The row has a header (image, title, subtitle), a
 * refresh status text, a driver view, and a RecyclerView for the section's own items. The class
 * only stores the references it is handed and returns the ConstraintLayout root from getRoot.
 * Nothing is looked up or checked here, so every field is exactly what the builder passed, null
 * included.
 */
package databinding;

import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

/**
 * Views of layout despegar_section_card_item (built by the inflaters that look the views up), fields named after their ids.
 */
public final class SectionCardItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView refreshStatus;
    /**
     * A list nested inside the card; its items depend on whatever adapter the caller sets on it.
     */
    public final RecyclerView sectionContainer;
    public final UiEvaDriver sectionDriver;
    public final ConstraintLayout sectionHeader;
    public final AppCompatImageView sectionImage;
    public final TextView sectionSubtitle;
    public final TextView sectionTitle;

    public SectionCardItemBinding(ConstraintLayout rootView, TextView refreshStatus, RecyclerView sectionContainer, UiEvaDriver sectionDriver, ConstraintLayout sectionHeader, AppCompatImageView sectionImage, TextView sectionSubtitle, TextView sectionTitle) {
        this.rootView = rootView;
        this.refreshStatus = refreshStatus;
        this.sectionContainer = sectionContainer;
        this.sectionDriver = sectionDriver;
        this.sectionHeader = sectionHeader;
        this.sectionImage = sectionImage;
        this.sectionSubtitle = sectionSubtitle;
        this.sectionTitle = sectionTitle;
    }

    /**
     * Returns the root typed as ConstraintLayout rather than View, so callers can use it without a
     * cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
