/*
 * Autocomplete adapter for hotel options: each row shows the option's description in the text view
 * of search_autocomplete_item, and filtering keeps options whose description contains the typed
 * text regardless of case.
 */
package com.ixnerex.ticketstours.ui.booking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.core.ui.AutocompleteBaseAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.ticketstours.R;

import java.util.List;

public class DestinationServiceHotelAdapter extends AutocompleteBaseAdapter<AbstractOption> {

	public DestinationServiceHotelAdapter(Context context, List<AbstractOption> options) {
		super(context, options, R.layout.search_autocomplete_item);
	}

	@Override
	protected void fillHolderFromItem(AbstractOption item, AutocompleteHolder holder) {
		// Only the description is shown; the holder has just the one label.
		holder.label.setText(item.getDescription());
	}

	@Override
	protected AutocompleteHolder createViewHolderFromConvertView(View view) {
		AutocompleteHolder holder = new AutocompleteHolder();
		// The row layout must contain a TextView with id text.
		holder.label = (TextView) view.findViewById(R.id.text);
		return holder;
	}

	@Override
	protected boolean matches(AbstractOption item, String constraint) {
		// Case-insensitive substring match: a description "Hotel Plaza Centro" matches the
		// constraint "plaza", since both sides are lowercased first.
		return item.getDescription().toLowerCase().contains(constraint.toLowerCase());		
	}
}
