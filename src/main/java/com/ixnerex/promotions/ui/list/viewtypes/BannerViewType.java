/*
 * Supplies a non-clickable header row for the promotions list that shows one banner image, loaded
 * from the URL given at construction. The superclass inflates the layout named by
 * getLayoutResourceId. This class then casts that view to an ImageView and starts the image load
 * straight away, so the banner layout's root must be an ImageView.
 */
package com.ixnerex.promotions.ui.list.viewtypes;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.HeaderRecyclerViewType;
import com.ixnerex.commons.android.utils.ImageLoaderUtils;
import com.ixnerex.promotions.R;

public class BannerViewType extends HeaderRecyclerViewType {

    private final AbstractRecyclerFragment abstractRecyclerFragment;
    private final String                   imageUrl;

    public BannerViewType(AbstractRecyclerFragment abstractRecyclerFragment, @NonNull String imageUrl) {
        super();
        this.abstractRecyclerFragment = abstractRecyclerFragment;
        this.imageUrl = imageUrl;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        // The cast throws a ClassCastException if the root of prm_promotions_list_banner_view is
        // not an ImageView.
        ImageView view = (ImageView) super.inflateView(inflater, parent);
        ImageLoaderUtils.displayImageWithoutDefault(imageUrl, view, true, true);
        return view;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.prm_promotions_list_banner_view;
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return abstractRecyclerFragment;
    }

    @Override
    protected Boolean isClickable() {
        // The banner reports itself as not clickable, unlike the legal footer, which returns true.
        return false;
    }
}
