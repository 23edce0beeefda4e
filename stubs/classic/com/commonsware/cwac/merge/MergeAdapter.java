// Stand-in for CommonsWare's cwac-merge MergeAdapter, not the real library: cwac-merge is not served.
// It shows, in order, the rows of several adapters and single views as one list.
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MergeAdapter extends BaseAdapter {

	private final List<Object> pieces = new ArrayList<>();
	private final List<Boolean> enabledViews = new ArrayList<>();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			notifyDataSetChanged();
		}

		@Override
		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	public void addAdapter(ListAdapter adapter) {
		pieces.add(adapter);
		enabledViews.add(true);
		adapter.registerDataSetObserver(observer);
	}

	public void addView(View view) {
		addView(view, false);
	}

	public void addView(View view, boolean enabled) {
		pieces.add(view);
		enabledViews.add(enabled);
	}

	private int sizeOf(Object piece) {
		return piece instanceof ListAdapter ? ((ListAdapter)piece).getCount() : 1;
	}

	@Override
	public int getCount() {
		int count = 0;
		for (Object each : pieces) {
			count += sizeOf(each);
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		for (Object each : pieces) {
			int size = sizeOf(each);
			if (position < size) {
				return each instanceof ListAdapter ? ((ListAdapter)each).getItem(position) : each;
			}
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Returns the merged position, unlike cwac-merge, which returns the id that the owning
		// adapter gives for the row.
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		for (int i = 0; i < pieces.size(); i++) {
			Object each = pieces.get(i);
			int size = sizeOf(each);
			if (position < size) {
				return each instanceof ListAdapter ? ((ListAdapter)each).isEnabled(position) : enabledViews.get(i);
			}
			position -= size;
		}
		return false;
	}

	@Override
	public int getViewTypeCount() {
		int count = 1;
		for (Object each : pieces) {
			count += each instanceof ListAdapter ? ((ListAdapter)each).getViewTypeCount() : 1;
		}
		return count;
	}

	@Override
	public int getItemViewType(int position) {
		int typeOffset = 0;
		for (Object each : pieces) {
			int size = sizeOf(each);
			if (position < size) {
				if (each instanceof ListAdapter) {
					int type = ((ListAdapter)each).getItemViewType(position);
					return type < 0 ? type : typeOffset + type;
				}
				// A single view is never recycled for another row.
				return IGNORE_ITEM_VIEW_TYPE;
			}
			position -= size;
			typeOffset += each instanceof ListAdapter ? ((ListAdapter)each).getViewTypeCount() : 1;
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Object each : pieces) {
			int size = sizeOf(each);
			if (position < size) {
				return each instanceof ListAdapter ? ((ListAdapter)each).getView(position, convertView, parent) : (View)each;
			}
			position -= size;
		}
		return null;
	}
}
