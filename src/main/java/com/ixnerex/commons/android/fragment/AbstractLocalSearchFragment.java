package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * List fragment whose rows are filtered, on the device, by the text typed in its search box
 * ({@link #getSearchTextResId()}); the list adapter must be {@link Filterable}. While nothing matches,
 * the empty view (android.R.id.empty, when it is a TextView) shows {@link #getNoResultsResId()}.
 */
public abstract class AbstractLocalSearchFragment<T> extends AbstractListFragment<T> {

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		View emptyView = view.findViewById(android.R.id.empty);
		if (emptyView instanceof TextView) {
			((TextView)emptyView).setText(getNoResultsResId());
		}
		TextView searchText = (TextView)view.findViewById(getSearchTextResId());
		if (searchText != null) {
			searchText.addTextChangedListener(new TextWatcher() {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					filter(s.toString());
				}
			});
		}
	}

	/**
	 * Shows only the rows that match the text (all of them for an empty text).
	 */
	protected void filter(String text) {
		ListAdapter adapter = getListAdapter();
		if (adapter instanceof Filterable) {
			((Filterable)adapter).getFilter().filter(text);
		}
	}

	/**
	 * @return the id of the search box in the fragment's layout
	 */
	protected abstract int getSearchTextResId();

	/**
	 * @return the string shown while no row matches the search
	 */
	protected abstract int getNoResultsResId();
}
