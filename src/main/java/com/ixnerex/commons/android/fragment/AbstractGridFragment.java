package com.ixnerex.commons.android.fragment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Fragment that shows its items in the GridView with id {@link #getGridResId()} of its layout: the
 * adapter given to {@link #setListAdapter} is kept until that view exists, and a tap on a cell
 * selects its item.
 */
public abstract class AbstractGridFragment<T> extends AbstractFragment {

	private GridView gridView;
	private ListAdapter listAdapter;

	/**
	 * @return the id of the GridView in this fragment's layout
	 */
	protected abstract int getGridResId();

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		gridView = (GridView) view.findViewById(getGridResId());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onGridItemClick(gridView, view, position, id);
			}
		});
		if (listAdapter != null) {
			gridView.setAdapter(listAdapter);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		gridView = null;
	}

	public void setListAdapter(ListAdapter listAdapter) {
		this.listAdapter = listAdapter;
		if (gridView != null) {
			gridView.setAdapter(listAdapter);
		}
	}

	/**
	 * A tap on a cell: by default the cell's item is selected.
	 */
	@SuppressWarnings("unchecked")
	public void onGridItemClick(GridView parent, View view, int position, long id) {
		onItemSelected((T) listAdapter.getItem(position));
	}

	public void onItemSelected(T item) {
	}

	/**
	 * @return the adapter's item of the cell whose context menu the item belongs to
	 */
	@SuppressWarnings("unchecked")
	protected <E> E getMenuItem(MenuItem menuItem) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
		return (E) listAdapter.getItem(menuInfo.position);
	}
}
