package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Fragment that shows a list in the ListView with id android.R.id.list of its layout (and, while the
 * list is empty, the view with id android.R.id.empty). A tap on a row calls {@link #onItemSelected}.
 */
public abstract class AbstractListFragment<T> extends AbstractFragment {

	private ListView listView;
	private ListAdapter listAdapter;

	@Override
	public Integer getContentFragmentLayout() {
		return com.ixnerex.android.commons.R.layout.foundation_list_fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = (ListView)view.findViewById(android.R.id.list);
		if (listView != null) {
			View emptyView = view.findViewById(android.R.id.empty);
			if (emptyView != null) {
				listView.setEmptyView(emptyView);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					onListItemClick(listView, view, position, id);
				}
			});
			if (listAdapter != null) {
				listView.setAdapter(listAdapter);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		listView = null;
	}

	/**
	 * @return the adapter's item of the row whose context menu the item belongs to
	 */
	@SuppressWarnings("unchecked")
	protected <E> E getMenuItem(MenuItem menuItem) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		return (E) listAdapter.getItem(menuInfo.position);
	}

	public ListView getListView() {
		return listView;
	}

	public void setListAdapter(ListAdapter listAdapter) {
		this.listAdapter = listAdapter;
		if (listView != null) {
			listView.setAdapter(listAdapter);
		}
	}

	public ListAdapter getListAdapter() {
		return listAdapter;
	}

	@SuppressWarnings("unchecked")
	public void onListItemClick(ListView listView, View view, int position, long id) {
		onItemSelected((T)listView.getAdapter().getItem(position));
	}

	/**
	 * Called when the user taps the row of the item.
	 */
	public void onItemSelected(T item) {
	}
}
