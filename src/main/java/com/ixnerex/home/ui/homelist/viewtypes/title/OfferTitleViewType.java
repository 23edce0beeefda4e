/*
 * Header row that shows a HomeFormattableLabel as a title: the layout is inflated, the holder
 * looks up the title TextView, and binding sets the label's formatted text on it. The row reports
 * itself as neither selectable nor clickable, so it serves only as a heading.
 */
package com.ixnerex.home.ui.homelist.viewtypes.title;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.home.R;
import com.ixnerex.home.domain.HomeFormattableLabel;
import com.ixnerex.home.ui.homelist.viewtypes.HomeSectionViewType;

public class OfferTitleViewType extends HomeSectionViewType<HomeFormattableLabel,OfferTitleViewType.OfferTitleViewHolder>{

	public OfferTitleViewType(AbstractRecyclerFragment fragment) {
		super(fragment);
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.hom_itemoffer_module_title;
	}

	@Override
	public void fillHolderFromItem(HomeFormattableLabel item, OfferTitleViewHolder holder) {
	    // The label is rendered with formatWithBoldArgs rather than as plain text, so its
	    // arguments appear bold inside the title.
	    holder.titleView.setText(item.formatWithBoldArgs());
	}

    @Override
    protected Class<HomeFormattableLabel> getItemClass() {
        return HomeFormattableLabel.class;
    }

    @Override
    protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
        return new OfferTitleViewHolder(view);
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    protected Boolean isClickable() {
        return Boolean.FALSE;
    }
	
	class OfferTitleViewHolder extends RecyclerView.ViewHolder {

		TextView titleView;

		OfferTitleViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.title);
		}
	}
}
