/*
 * Array adapter that shows each luggage item as a checkable text row, with the display name as the
 * label. The check mark is read from the shared Luggage each time a row is filled, so a toggle
 * made in the Luggage only needs notifyDataSetChanged to appear. replaceAll swaps the whole list
 * and sends a single change notification.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.travelkit.R;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.List;

/**
 * The packing list with each item's check mark, read from the luggage when the row is drawn.
 */
public class MyLuggageAdapter extends BaseHolderArrayAdapter<LuggageItem, MyLuggageAdapter.MyLuggageViewHolder> {

	private TravelKitResouceLocator resourcesLocator;
	private Luggage luggage;

	public MyLuggageAdapter(Activity context, int resource, Luggage luggage) {
		super(context, resource);
		this.luggage = luggage;
		this.resourcesLocator = TravelKitAppModule.get().createResourceLocator();
	}

	@Override
	protected void fillHolderFromItem(LuggageItem item, MyLuggageViewHolder holder) {
		holder.luggageItem.setText(item.getDisplayName(resourcesLocator));
		holder.luggageItem.setChecked(luggage.isItemChecked(item));
	}

	@Override
	protected MyLuggageViewHolder createViewHolderFromConvertView(View convertView) {
		MyLuggageViewHolder holder = new MyLuggageViewHolder();
		// The row layout given to the constructor must contain a CheckedTextView with id
		// kitLuggageItem, or this cast fails.
		holder.luggageItem = (CheckedTextView) convertView.findViewById(R.id.kitLuggageItem);
		return holder;
	}

	public void replaceAll(List<LuggageItem> items) {
		// With notify-on-change off, clear and addAll do not each trigger a redraw. The explicit
		// notifyDataSetChanged then redraws the list once with the complete new contents.
		setNotifyOnChange(false);
		clear();
		addAll(items);
		notifyDataSetChanged();
	}

	public static class MyLuggageViewHolder {
		protected CheckedTextView luggageItem;
	}
}
