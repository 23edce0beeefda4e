/*
 * Binds a SimpleTitleItem to a row that shows its section name in a TextView and is not clickable.
 * The holder looks up the TextView once when it is created, and each bind only sets its text.
 */
package com.ixnerex.packages.ui.landing;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.shapi.SimpleTitleItem;

public class SimpleTitleViewType extends RecyclerViewType<SimpleTitleItem, SimpleTitleViewType.TitleViewHolder> {

    /**
     * Returned by getAbstractRecyclerFragment.
     */
    AbstractRecyclerFragment fragment;

    public SimpleTitleViewType(AbstractRecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected Class<SimpleTitleItem> getItemClass() {
        return SimpleTitleItem.class;
    }

    @Override
    protected Integer getLayoutResourceId() {
        return R.layout.pkg_simple_title;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolderFromView(View view) {
        TitleViewHolder titleViewHolder = new TitleViewHolder(view);
        titleViewHolder.title = (TextView) findView(view, R.id.pkgSectionTitle);
        return titleViewHolder;
    }

    @Override
    public void fillHolderFromItem(SimpleTitleItem landingTitleItem, TitleViewHolder titleViewHolder) {
        titleViewHolder.title.setText(landingTitleItem.getSectionName());
    }

    @NonNull
    @Override
    public AbstractRecyclerFragment getAbstractRecyclerFragment() {
        return fragment;
    }

    /**
     * Returning false marks section title rows as not clickable for the base view type.
     */
    @Override
    protected Boolean isClickable() {
        return false;
    }

    /**
     * Caches the title TextView so binding skips the view lookup.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
