/*
 * Maps a list of mixed items onto view types and adapter positions. A position's view type is the
 * index of the first registered RecyclerViewType whose matchViewType accepts the item.
 * onCreateViewHolder and onBindViewHolder look that type up again to inflate the view, hook up
 * clicks and fill holders. A header, when set, takes position 0 and a footer the last position, so
 * item indexes are shifted by the header count. One selected position is also tracked and kept in
 * step when items are removed.
 */
package com.ixnerex.commons.android.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of mixed items: each item is shown by the first {@link RecyclerViewType}
 * that matches it. An optional header comes before the items and an optional footer after them.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	// Header and footer types sit at the top of the int range, so they cannot collide with the
	// list indexes used for ordinary types.
	private static final int HEADER_VIEW_TYPE = Integer.MAX_VALUE - 1;
	private static final int FOOTER_VIEW_TYPE = Integer.MAX_VALUE;

	private final List<RecyclerViewType> recyclerViewTypes = new ArrayList<>();
	private List<Object> items;
	private RecyclerViewType header;
	private RecyclerViewType footer;
	private Integer selectedItemPosition;

	public RecyclerViewAdapter(RecyclerViewType recyclerViewType) {
		this(recyclerViewType, new ArrayList<>());
	}

	public RecyclerViewAdapter(RecyclerViewType recyclerViewType, List<?> items) {
		this(asList(recyclerViewType), items);
	}

	public RecyclerViewAdapter(List<? extends RecyclerViewType> recyclerViewTypes) {
		this(recyclerViewTypes, new ArrayList<>());
	}

	public RecyclerViewAdapter(List<? extends RecyclerViewType> recyclerViewTypes, List<?> items) {
		for (RecyclerViewType each : recyclerViewTypes) {
			addRecyclerViewType(each);
		}
		// The caller's list is kept as is, so adding and removing items here changes that same
		// list.
		this.items = items != null ? (List<Object>)items : new ArrayList<>();
	}

	private static List<RecyclerViewType> asList(RecyclerViewType recyclerViewType) {
		List<RecyclerViewType> list = new ArrayList<>();
		list.add(recyclerViewType);
		return list;
	}

	public void addRecyclerViewType(RecyclerViewType recyclerViewType) {
		recyclerViewType.setRecyclerViewAdapter(this);
		recyclerViewTypes.add(recyclerViewType);
	}

	public List<RecyclerViewType> getRecyclerViewTypes() {
		return recyclerViewTypes;
	}

	@Override
	public int getItemViewType(int position) {
		if (isHeaderPosition(position)) {
			return HEADER_VIEW_TYPE;
		}
		if (isFooterPosition(position)) {
			return FOOTER_VIEW_TYPE;
		}
		Object item = getItem(position);
		// Order matters because the first match wins: with types [A, B] that both accept a string,
		// strings always get view type 0.
		for (int i = 0; i < recyclerViewTypes.size(); i++) {
			if (recyclerViewTypes.get(i).matchViewType(item)) {
				return i;
			}
		}
		// An item that no type matches fails here, while the RecyclerView asks for view types.
		throw new IllegalArgumentException("No RecyclerViewType matches the item " + item);
	}

	private RecyclerViewType getRecyclerViewType(int viewType) {
		if (viewType == HEADER_VIEW_TYPE) {
			return header;
		} else if (viewType == FOOTER_VIEW_TYPE) {
			return footer;
		}
		return recyclerViewTypes.get(viewType);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerViewType recyclerViewType = getRecyclerViewType(viewType);
		View view = recyclerViewType.inflateView(LayoutInflater.from(parent.getContext()), parent);
		if (recyclerViewType.isClickable()) {
			view.setOnClickListener(recyclerViewType);
		}
		return recyclerViewType.createViewHolderFromView(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final RecyclerViewType recyclerViewType = getRecyclerViewType(getItemViewType(position));
		// The header and footer are filled with a null item and get no selection state.
		if (recyclerViewType == header || recyclerViewType == footer) {
			recyclerViewType.fillHolderFromItem(null, holder);
			return;
		}
		final Object item = getItem(position);
		recyclerViewType.fillHolderFromItem(item, holder);
		if (recyclerViewType.isSelectable()) {
			// Comparing the Integer with an int unboxes it, so the null check must come first.
			holder.itemView.setSelected(selectedItemPosition != null && selectedItemPosition == position);
		}
	}

	@Override
	public int getItemCount() {
		// Example: 5 items with a header and a footer give 7 positions: header 0, items 1 to 5,
		// footer 6.
		return items.size() + getHeaderCount() + (footer != null ? 1 : 0);
	}

	/**
	 * @return the number of items, without header and footer
	 */
	public int getCount() {
		return items.size();
	}

	private int getHeaderCount() {
		return header != null ? 1 : 0;
	}

	private boolean isHeaderPosition(int position) {
		return header != null && position == 0;
	}

	private boolean isFooterPosition(int position) {
		return footer != null && position == getItemCount() - 1;
	}

	/**
	 * @param position an adapter position
	 * @return the item at that position, or null for the header and the footer
	 */
	public Object getItem(int position) {
		if (isHeaderPosition(position) || isFooterPosition(position)) {
			return null;
		}
		// Example: with a header, position 3 reads items index 2.
		return items.get(position - getHeaderCount());
	}

	/**
	 * @return the adapter position of the item, or -1 when the adapter does not hold it
	 */
	public int getPosition(Object item) {
		// indexOf goes by equals and finds the first match, so with duplicates the first one's
		// position is returned.
		int index = items.indexOf(item);
		return index >= 0 ? index + getHeaderCount() : -1;
	}

	public List<Object> getItems() {
		return items;
	}

	public void addItem(Object item) {
		items.add(item);
		notifyItemInserted(getHeaderCount() + items.size() - 1);
	}

	public void addItems(Collection<?> newItems) {
		if (newItems != null && !newItems.isEmpty()) {
			// The start is taken before adding: with a header and 4 items, 2 new items are
			// reported at positions 5 and 6, ahead of any footer.
			int start = getHeaderCount() + items.size();
			items.addAll(newItems);
			notifyItemRangeInserted(start, newItems.size());
		}
	}

	public void removeItem(Object item) {
		int position = getPosition(item);
		if (position >= 0) {
			// remove(Object) takes out the first equal item, the same one getPosition found.
			items.remove(item);
			if (selectedItemPosition != null) {
				// Keeps the selection on the same item: with position 4 selected, removing
				// position 2 moves the selection to 3, and removing the selected item clears it.
				if (selectedItemPosition == position) {
					selectedItemPosition = null;
				} else if (selectedItemPosition > position) {
					selectedItemPosition = selectedItemPosition - 1;
				}
			}
			notifyItemRemoved(position);
		}
	}

	public void clear() {
		items.clear();
		selectedItemPosition = null;
		notifyDataSetChanged();
	}

	public void setHeader(RecyclerViewType header) {
		this.header = header;
		if (header != null) {
			header.setRecyclerViewAdapter(this);
		}
		notifyDataSetChanged();
	}

	/**
	 * Shows the given layout above the items.
	 */
	public void setHeader(final Integer layoutResId) {
		// A null layout removes the header.
		setHeader(layoutResId != null ? new LayoutHeaderRecyclerViewType(layoutResId) : null);
	}

	/**
	 * Shows the given layout below the items.
	 */
	public void setFooter(final Integer layoutResId) {
		// The footer reuses the layout-only header type, and a null layout removes the footer.
		setFooter(layoutResId != null ? new LayoutHeaderRecyclerViewType(layoutResId) : null);
	}

	public void setFooter(RecyclerViewType footer) {
		this.footer = footer;
		if (footer != null) {
			footer.setRecyclerViewAdapter(this);
		}
		notifyDataSetChanged();
	}

	public Integer getSelectedItemPosition() {
		return selectedItemPosition;
	}

	public void setSelectedItemPosition(Integer position) {
		Integer old = selectedItemPosition;
		selectedItemPosition = position;
		if (old != null) {
			// The old and new rows are both rebound so onBindViewHolder updates their selected
			// state. Positions are adapter positions, counting a header.
			notifyItemChanged(old);
		}
		if (position != null) {
			notifyItemChanged(position);
		}
	}

	private static class LayoutHeaderRecyclerViewType extends HeaderRecyclerViewType {

		private final Integer layoutResId;

		LayoutHeaderRecyclerViewType(Integer layoutResId) {
			this.layoutResId = layoutResId;
		}

		@Override
		protected Integer getLayoutResourceId() {
			return layoutResId;
		}

		@Override
		public AbstractRecyclerFragment getAbstractRecyclerFragment() {
			return null;
		}
	}
}
