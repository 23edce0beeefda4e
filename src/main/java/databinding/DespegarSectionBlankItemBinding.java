/*
 * Holds the seven views of a section item: a header with title, subtitle, image and driver, a
 * refresh status text, and a RecyclerView for the section's content, under a ConstraintLayout
 * root. inflate creates the layout and passes its root to bind. bind looks the children up one by
 * one in field order and throws on the first id it cannot find. Only when all seven are present
 * are the root cast and the holder built, so a binding never has a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.gm.despegar.R;
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver;

/**
 * Views of layout despegar_section_blank_item, fields named after their ids.
 */
public final class DespegarSectionBlankItemBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView refreshStatus;
    /**
     * Nested list that shows the section's content; it is found by id inside the root, not taken
     * from the root itself.
     */
    public final RecyclerView sectionContainer;
    public final UiEvaDriver sectionDriver;
    /**
     * A ConstraintLayout found as a child by id; it is a separate view from rootView even though
     * both have the same class.
     */
    public final ConstraintLayout sectionHeader;
    public final AppCompatImageView sectionImage;
    public final TextView sectionSubtitle;
    public final TextView sectionTitle;

    public DespegarSectionBlankItemBinding(ConstraintLayout rootView, TextView refreshStatus, RecyclerView sectionContainer, UiEvaDriver sectionDriver, ConstraintLayout sectionHeader, AppCompatImageView sectionImage, TextView sectionSubtitle, TextView sectionTitle) {
        this.rootView = rootView;
        this.refreshStatus = refreshStatus;
        this.sectionContainer = sectionContainer;
        this.sectionDriver = sectionDriver;
        this.sectionHeader = sectionHeader;
        this.sectionImage = sectionImage;
        this.sectionSubtitle = sectionSubtitle;
        this.sectionTitle = sectionTitle;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout params are not resolved against a container.
     */
    public static DespegarSectionBlankItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DespegarSectionBlankItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false keeps the layout root as inflate's result, which bind needs. The manual attach
        // after it requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.despegar_section_blank_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Every view is required; the first missing one is named in the exception. */
    public static DespegarSectionBlankItemBinding bind(View rootView) {
        // The lookups run in this fixed order, so with several views missing the exception names
        // the earliest one, which is refreshStatus if it is absent.
        TextView refreshStatus = ViewBindings.findChildViewById(rootView, R.id.refreshStatus);
        if (refreshStatus == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.refreshStatus));
        }
        RecyclerView sectionContainer = ViewBindings.findChildViewById(rootView, R.id.sectionContainer);
        if (sectionContainer == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sectionContainer));
        }
        // Each lookup's assignment casts to the declared class; a view of another class under this
        // id throws ClassCastException rather than reaching the null check.
        UiEvaDriver sectionDriver = ViewBindings.findChildViewById(rootView, R.id.sectionDriver);
        if (sectionDriver == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sectionDriver));
        }
        ConstraintLayout sectionHeader = ViewBindings.findChildViewById(rootView, R.id.sectionHeader);
        if (sectionHeader == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sectionHeader));
        }
        // Declared as AppCompatImageView, so a plain ImageView under this id fails the implicit
        // cast.
        AppCompatImageView sectionImage = ViewBindings.findChildViewById(rootView, R.id.sectionImage);
        if (sectionImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sectionImage));
        }
        TextView sectionSubtitle = ViewBindings.findChildViewById(rootView, R.id.sectionSubtitle);
        if (sectionSubtitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sectionSubtitle));
        }
        TextView sectionTitle = ViewBindings.findChildViewById(rootView, R.id.sectionTitle);
        if (sectionTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.sectionTitle));
        }
        // Throws ClassCastException if the root is not a ConstraintLayout, even after all seven
        // children were found.
        return new DespegarSectionBlankItemBinding((ConstraintLayout) rootView, refreshStatus, sectionContainer, sectionDriver, sectionHeader, sectionImage, sectionSubtitle, sectionTitle);
    }
}
