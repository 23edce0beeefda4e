/*
 * Shows a full-width "my trips" section whose item is a plain String, and binds nothing into the
 * holder. Every tap sends the my-trips analytics event and then starts an internal intent. That
 * intent is built from the trips navigation URL string resource, whatever the item's value is.
 */
package com.ixnerex.home.ui.homelist.viewtypes;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.uri.UriUtils;
import com.ixnerex.home.R;
import com.ixnerex.home.application.HomeAppModule;

public class MyTripsViewType extends HomeSectionViewType<String, MyTripsViewType.MyTripsViewHolder> {

	public MyTripsViewType(AbstractRecyclerFragment abstractRecyclerFragment) {
		super(abstractRecyclerFragment);
	}

	/**
	 * Holds no view references because the section layout needs no per-item data.
	 */
	class MyTripsViewHolder extends RecyclerView.ViewHolder {

		MyTripsViewHolder(View itemView) {
			super(itemView);
		}

	}

	@Override
	protected RecyclerView.ViewHolder innerCreateViewHolderFromView(View view) {
		return new MyTripsViewHolder(view);
	}

	@Override
	protected Integer getLayoutResourceId() {
		return R.layout.hom_mytrips;
	}

	@Override
	public void fillHolderFromItem(String item, MyTripsViewHolder holder) {
		//nothing
	}

	@Override
	public void onItemSelected(String item, View itemView) {
		// Unlike the cross-selling and offer taps, this one has no guard: the URL comes from
		// resources, so it is tracked and opened every time.
		HomeAppModule.get().getAnalyticsSender().trackMyTripsObjectSelected();
		Intent intent = UriUtils.createInternalIntent(getContext(), getContext().getString(R.string.homNavigationTripsUrl));
		getContext().startActivity(intent);
	}

	@Override
	protected Class<String> getItemClass() {
		return String.class;
	}

}
