/*
 * Binds each travel kit entry to a row of the travel_kit_item layout and marks entries whose
 * product is under maintenance. The list of products under maintenance is fixed when the adapter
 * is built. fillHolderFromItem and isEnabled both ask each item about that same list, so a row
 * that shows the caption is also a row that cannot be clicked. A changed list needs a new adapter.
 */
package com.ixnerex.ui.travelkit;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.domain.configuration.ProductType;
import com.gm.despegar.R;

import java.util.List;

public class TravelKitAdapter extends BaseHolderArrayAdapter<TravelKitItem, TravelKitAdapter.TravelKitViewHolder>{

	/**
	 * Passed unchanged to TravelKitItem.isUnderMaintenance. It may be null, which that method
	 * treats as nothing under maintenance.
	 */
	private List<ProductType> underMaintenanceProducts; 
	
	public TravelKitAdapter(Activity context, List<TravelKitItem> items, List<ProductType> underMaintenanceProducts) {
		super(context, R.layout.travel_kit_item, items);
		this.underMaintenanceProducts = underMaintenanceProducts;
	}

	@Override
	protected void fillHolderFromItem(TravelKitItem item, TravelKitViewHolder holder) {
		holder.name.setText(item.getNameResId());
		holder.icon.setImageResource(item.getIconResId());
		// Both branches set caption visibility and enabled state, so a holder reused for another
		// item keeps nothing from the item it showed before.
		if (item.isUnderMaintenance(underMaintenanceProducts)) {
			holder.caption.setVisibility(View.VISIBLE);
			holder.container.setEnabled(false);
		} else {
			holder.caption.setVisibility(View.GONE);
			holder.container.setEnabled(true);
		}
	}

	@Override
	protected TravelKitViewHolder createViewHolderFromConvertView(View convertView) {
		TravelKitViewHolder holder = new TravelKitViewHolder();
		holder.name = (TextView) convertView.findViewById(R.id.travelKitItemName);
		holder.caption = (TextView) convertView.findViewById(R.id.travelKitItemCaption);
		holder.icon = (ImageView) convertView.findViewById(R.id.travelKitItemIcon);
		// The whole row view is kept so its enabled state can be switched per item.
		holder.container = convertView;
		return holder;
	}

	public class TravelKitViewHolder {
		public TextView name;
		public TextView caption;
		public ImageView icon;
		public View container;
	}

	@Override
	public boolean isEnabled(int position) {
		TravelKitItem item = getItem(position);
		return !item.isUnderMaintenance(underMaintenanceProducts);
	}
}
