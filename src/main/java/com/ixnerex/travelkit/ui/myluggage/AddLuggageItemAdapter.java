/*
 * Shows luggage items by display name for the user to pick one. The adapter keeps the full list
 * separately from the rows it shows. Android's Filter runs performFiltering, which narrows the
 * full list word by word and may prepend the typed text as a new user item. publishResults then
 * swaps the shown rows for that result. Display names come from a resource locator created once
 * per adapter.
 */
package com.ixnerex.travelkit.ui.myluggage;

import android.app.Activity;
import android.view.View;
import android.widget.Filter;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.travelkit.Util.TravelKitResouceLocator;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Every known luggage item, for picking one to add. Filtering keeps the items whose name contains
 * each typed word, and offers the typed text itself first as a new item when no name equals it.
 */
public class AddLuggageItemAdapter extends BaseHolderArrayAdapter<LuggageItem, AddLuggageItemAdapter.AddLuggageViewHolder> {

	private List<LuggageItem> luggageItems;
	private TravelKitResouceLocator resourcesLocator;

	public AddLuggageItemAdapter(Activity activity, List<LuggageItem> luggageItems, int resource) {
		// The superclass gets a copy, so clear and addAll in publishResults never change
		// luggageItems. The field keeps the caller's list itself, so later changes to it show up
		// in the next filtering.
		super(activity, resource, new ArrayList<LuggageItem>(luggageItems));
		this.luggageItems = luggageItems;
		this.resourcesLocator = TravelKitAppModule.get().createResourceLocator();
	}

	@Override
	protected void fillHolderFromItem(LuggageItem item, AddLuggageViewHolder holder) {
		holder.luggageItemTextView.setText(item.getDisplayName(resourcesLocator));
	}

	@Override
	protected AddLuggageViewHolder createViewHolderFromConvertView(View convertView) {
		AddLuggageViewHolder holder = new AddLuggageViewHolder();
		holder.luggageItemTextView = (TextView) convertView.findViewById(android.R.id.text1);
		return holder;
	}

	public static class AddLuggageViewHolder {
		protected TextView luggageItemTextView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				// A null constraint is filtered as empty text; blank text never adds a new item.
				List<LuggageItem> matchedList = filterLuggageItemsWith(constraint != null ? constraint.toString() : "");
				FilterResults results = new FilterResults();
				results.count = matchedList.size();
				results.values = matchedList;
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				// Replaces the shown rows with the filtered list, then refreshes the view.
				clear();
				addAll((List<LuggageItem>) results.values);
				notifyDataSetChanged();
			}
		};
	}

	private List<LuggageItem> filterLuggageItemsWith(String enteredText) {
		List<LuggageItem> matchedList = new ArrayList<LuggageItem>(luggageItems);
		// Each space-separated word narrows the previous matches, so every word must appear. For
		// example, "SUN CREAM" keeps an item only if its upper-cased, Sanitizer-cleaned display
		// name contains both words.
		for (String word : enteredText.toUpperCase().split(" ")) {
			String sanitizedWord = Sanitizer.plainString(word);
			List<LuggageItem> filteredList = new ArrayList<LuggageItem>();
			for (LuggageItem luggageItem : matchedList) {
				if (Sanitizer.plainString(luggageItem.getDisplayName(resourcesLocator).toUpperCase()).contains(sanitizedWord)) {
					filteredList.add(luggageItem);
				}
			}
			matchedList = filteredList;
		}
		// This check compares raw text with equals, unlike the upper-cased, sanitized filter
		// above. For example, typing "camera" while an item reads "Camera" still offers "camera"
		// as a new item at the top.
		if (StringUtils.isNotBlank(enteredText) && !existItem(matchedList, enteredText)) {
			// Marked as added by the user, so its display name is the typed text itself.
			matchedList.add(0, new LuggageItem(enteredText, true));
		}
		return matchedList;
	}

	private boolean existItem(List<LuggageItem> items, String enteredText) {
		for (LuggageItem item : items) {
			// A match needs an exact, case-sensitive display-name equality.
			if (item.getDisplayName(resourcesLocator).equals(enteredText)) {
				return true;
			}
		}
		return false;
	}
}
