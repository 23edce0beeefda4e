package com.ixnerex.commons.android.recycler;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * Knows how to show one kind of item of a {@link RecyclerViewAdapter}: which items it matches, the
 * layout to inflate, the holder to create and how to fill it, and what a tap on the item does.
 * It listens to the taps on its clickable item views.
 */
public abstract class RecyclerViewType<ITEM, VIEWHOLDER extends RecyclerView.ViewHolder> implements View.OnClickListener {

	private RecyclerViewAdapter recyclerViewAdapter;

	protected abstract Class<ITEM> getItemClass();

	protected abstract Integer getLayoutResourceId();

	public abstract RecyclerView.ViewHolder createViewHolderFromView(View view);

	public abstract void fillHolderFromItem(ITEM item, VIEWHOLDER holder);

	public abstract AbstractRecyclerFragment getAbstractRecyclerFragment();

	/**
	 * @return whether this type shows the given item; by default, when the item is of {@link #getItemClass()}
	 */
	public Boolean matchViewType(Object item) {
		Class<ITEM> itemClass = getItemClass();
		return itemClass != null && itemClass.isInstance(item);
	}

	public View inflateView(LayoutInflater inflater, ViewGroup parent) {
		return inflater.inflate(getLayoutResourceId(), parent, false);
	}

	/**
	 * A tap on an item view of this type: records its position as the adapter's selected one (the
	 * lists read it in {@link #onItemSelected}) and hands the item at that position on.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View view) {
		ViewParent parent = view.getParent();
		if (recyclerViewAdapter != null && parent instanceof RecyclerView) {
			int position = ((RecyclerView) parent).getChildAdapterPosition(view);
			if (position != RecyclerView.NO_POSITION) {
				recyclerViewAdapter.setSelectedItemPosition(position);
				onItemSelected((ITEM) recyclerViewAdapter.getItem(position), view);
			}
		}
	}

	/**
	 * Called when the user taps an item of this type, if {@link #isClickable()}.
	 */
	public void onItemSelected(ITEM item, View view) {
	}

	protected Boolean isClickable() {
		return true;
	}

	/**
	 * @return whether a tapped item stays marked as the adapter's selected item
	 */
	public boolean isSelectable() {
		return false;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(View view, int id) {
		return (V)view.findViewById(id);
	}

	public Context getContext() {
		AbstractRecyclerFragment fragment = getAbstractRecyclerFragment();
		return fragment != null ? fragment.getActivity() : null;
	}

	public Activity getActivity() {
		AbstractRecyclerFragment fragment = getAbstractRecyclerFragment();
		return fragment != null ? fragment.getActivity() : null;
	}

	public RecyclerViewAdapter getRecyclerViewAdapter() {
		return recyclerViewAdapter;
	}

	void setRecyclerViewAdapter(RecyclerViewAdapter recyclerViewAdapter) {
		this.recyclerViewAdapter = recyclerViewAdapter;
	}
}
