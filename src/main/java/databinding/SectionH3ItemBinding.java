/*
 * Holds the views of a level-three section row. Unlike the level-one and level-two rows, it has no
 * subtitle, so its constructor takes six views: root, RecyclerView, header, image, title and
 * background. Each is stored unchecked, and getRoot returns the outer ConstraintLayout.
 */
package databinding;

import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of layout despegar_section_h3_item (built by the inflaters that look the views up), fields named after their ids.
 */
public final class SectionH3ItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final RecyclerView sectionContainer;
    public final ConstraintLayout sectionHeader;
    public final AppCompatImageView sectionImage;
    public final TextView sectionTitle;
    /**
     * A ConstraintLayout distinct from the root and the header; last in the constructor's
     * arguments.
     */
    public final ConstraintLayout sectionBackground;

    public SectionH3ItemBinding(ConstraintLayout rootView, RecyclerView sectionContainer, ConstraintLayout sectionHeader, AppCompatImageView sectionImage, TextView sectionTitle, ConstraintLayout sectionBackground) {
        this.rootView = rootView;
        this.sectionContainer = sectionContainer;
        this.sectionHeader = sectionHeader;
        this.sectionImage = sectionImage;
        this.sectionTitle = sectionTitle;
        this.sectionBackground = sectionBackground;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
