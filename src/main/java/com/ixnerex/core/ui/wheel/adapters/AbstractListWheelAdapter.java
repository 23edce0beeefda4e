package com.ixnerex.core.ui.wheel.adapters;

import android.content.Context;

import java.util.List;

/**
 * Implemented {@link WheelViewAdapter} that offers to apply an AbstractListWheelAdapter to a wheel.
 * @param 	<V>
 * 			Data type of items in the list
 *
 */
public abstract class AbstractListWheelAdapter<V> extends AbstractWheelAdapter {

	private Context context;
	/**
	 * The list is kept by reference and not copied, so later changes to the caller's list change
	 * the count and the items this adapter returns.
	 */
	private List<V> items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the Current context
	 * @param items
	 *            the adapted list
	 */
	public AbstractListWheelAdapter(Context context, List<V> items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Gets an item data
	 * 
	 * @param index
	 *            the item index
	 * @return the item at the given index
	 */
	public V getObject(int index) {
		return items.get(index);
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	/**
	 * Returns the list items
	 * 
	 * @return the items
	 */
	public List<V> getItems() {
		// This returns the backing list itself, so edits through it change the adapter's contents.
		return items;
	}

	/**
	 * Returns the current context
	 * 
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

}
