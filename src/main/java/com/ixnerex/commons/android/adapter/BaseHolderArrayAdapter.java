package com.ixnerex.commons.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ArrayAdapter that inflates its row layout once per row view and keeps the row's views in a
 * holder (the view's tag), so that only {@link #fillHolderFromItem} runs when a row is reused.
 */
public abstract class BaseHolderArrayAdapter<T, H> extends ArrayAdapter<T> {

	private final int resource;

	public BaseHolderArrayAdapter(Context context, int resource) {
		this(context, resource, new ArrayList<T>());
	}

	public BaseHolderArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects != null ? objects : new ArrayList<T>());
		this.resource = resource;
	}

	public BaseHolderArrayAdapter(Context context, int resource, T[] objects) {
		super(context, resource, new ArrayList<T>(Arrays.asList(objects)));
		this.resource = resource;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		H holder;
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
			holder = createViewHolderFromConvertView(view);
			view.setTag(holder);
		} else {
			holder = (H)view.getTag();
		}
		fillHolderFromItem(getItem(position), holder);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	/**
	 * @return the view with the id inside the row view (for the holders)
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View view, int id) {
		return (V) view.findViewById(id);
	}

	protected abstract H createViewHolderFromConvertView(View convertView);

	protected abstract void fillHolderFromItem(T item, H holder);

	/**
	 * Replaces every item with the given ones (none when null) and refreshes the views once.
	 */
	public void replaceAll(java.util.Collection<? extends T> items) {
		setNotifyOnChange(false);
		clear();
		if (items != null) {
			addAll(items);
		}
		notifyDataSetChanged();
	}
}
