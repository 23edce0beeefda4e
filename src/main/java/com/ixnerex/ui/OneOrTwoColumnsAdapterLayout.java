/*
 * Builds one child view for each item of an ArrayAdapter inside the inherited layout, and rebuilds
 * them whenever the adapter reports a change, so that itemViews stays in step with adapter
 * positions. A click on an item either notifies the item listener straight away, when there is no
 * choice mode, or goes through setItemChecked. In single mode, setItemChecked unchecks the other
 * items and records checkedItemPosition before it notifies the listener. A long click stores an
 * AdapterContextMenuInfo, which getContextMenuInfo then hands to the context menu. Checking only
 * affects item views that implement Checkable.
 */
package com.ixnerex.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;

import com.ixnerex.ui.car.booking.OneOrTwoColumnsLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OneOrTwoColumnsAdapterLayout<T> extends OneOrTwoColumnsLinearLayout {

	public static int CHOICE_MODE_NONE = 0;
	public static int CHOICE_MODE_SINGLE = 1;
	
	public static int INVALID_POSITION = -1;
	
	/**
	 * Any value other than the two constants still lets setItemChecked check views. However, it
	 * neither unchecks the other items nor records checkedItemPosition.
	 */
	private int choiceMode = CHOICE_MODE_NONE;

	private ArrayAdapter<T> adapter;
	private int checkedItemPosition = INVALID_POSITION;
	
	/**
	 * Index i holds the view the adapter built for position i. On the next rebuild, that view is
	 * passed back to the adapter as convertView for the same position.
	 */
	private List<View> itemViews;
	private DataSetObserver dataSetObserver;
	private OneOrTwoColumnsAdapterItemListener<T> itemListener;

	/**
	 * Replaced on each long click of an enabled item. It holds the pressed view and its position,
	 * and the id is always 0.
	 */
	private ContextMenu.ContextMenuInfo contextMenuInfo;

	public OneOrTwoColumnsAdapterLayout(Context context) {
		super(context);
		init();
	}
	
	public OneOrTwoColumnsAdapterLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		itemViews = new ArrayList<View>();
		dataSetObserver = new AdpapterDataSetObserver();
	}

	/**
	 * Moves the observer from the old adapter to the new one and drops any checked position. A
	 * null adapter is allowed and leaves no items.
	 */
	public void setAdapter(ArrayAdapter<T> adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		this.checkedItemPosition = INVALID_POSITION;
		if (this.adapter != null) {
			this.adapter.registerDataSetObserver(dataSetObserver);
		}
		// Calling onChanged directly rebuilds the children at once, instead of waiting for the
		// adapter's next notification.
		dataSetObserver.onChanged();
	}
	
	public void setGridViewItemListener(OneOrTwoColumnsAdapterItemListener<T> gridViewItemListener) {
		this.itemListener = gridViewItemListener;
	}
	
	public int getChoiceMode() {
		return choiceMode;
	}

	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}

	/**
	 * After a rebuild this equals the adapter count, and after onDataInvalidated it is 0.
	 */
	public int getCount() {
		return itemViews.size();
	}
	
	/**
	 * When a choice mode is set, a position outside the built views throws
	 * IndexOutOfBoundsException. Checking a view that is already checked does nothing, so the
	 * listener fires only on a real change. For example, in single mode with item 0 checked,
	 * checking item 2 unchecks 0, records 2, checks 2 and then notifies. Unchecking never
	 * notifies.
	 */
	public void setItemChecked(int position, boolean value) {
		if (choiceMode != CHOICE_MODE_NONE) {
			View itemView = itemViews.get(position);
			if (itemView instanceof Checkable) {
				Checkable checkableItemView = (Checkable) itemView;
				if (value) {
					if (!checkableItemView.isChecked()) {
						if (choiceMode == CHOICE_MODE_SINGLE) {
							unCheckOtherItems(position);
							checkedItemPosition = position;
						}
						checkableItemView.setChecked(true);
						notifyOnItemSelectedListener(position);
					}
				} else {
					// The recorded position is cleared only when it is this item, so unchecking
					// some other item keeps the single choice.
					if (checkedItemPosition == position) {
						checkedItemPosition = INVALID_POSITION;
					}
					checkableItemView.setChecked(false);
				}
			}
		}
	}
	
	public int getCheckedItemPosition(){
		return this.checkedItemPosition;
	}
	
	/**
	 * Returns null unless an adapter is set, the mode is single and a position has been recorded.
	 */
	public T getCheckedItem() {
		T item = null;
		if (this.adapter != null && this.choiceMode == CHOICE_MODE_SINGLE && checkedItemPosition >= 0){
			item = this.adapter.getItem(checkedItemPosition);
		}
		return item;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Even with the layout enabled, an item stays disabled wherever adapter.isEnabled is false
		// for its position.
		setItemsEnabled(enabled);
	}
	
	private void setItemsEnabled(boolean enabled){
		if (this.adapter != null) {
			for (int position = 0, count = itemViews.size(); position < count; position++) {
				View view = itemViews.get(position);
				view.setEnabled(enabled && adapter.isEnabled(position));
			}
		}
	}
	
	private void unCheckOtherItems(int checkedIndex) {
		for (int index = 0, count = getCount(); index < count; index++) {
			if (checkedIndex != index) {
				View itemView = itemViews.get(index);
				if (itemView instanceof Checkable) {
					Checkable checkableItemView = (Checkable) itemView;
					if (checkableItemView.isChecked()) {
						checkableItemView.setChecked(false);
					}
				}
			}
		}
	}
	
	
	private void notifyOnItemSelectedListener(int index){
		if (itemListener != null){
			itemListener.onItemSelected(this.adapter.getItem(index));
		}
	}
	
	/**
	 * Keeps the old list so its views can be reused as convertView at the same index. If the
	 * adapter now has more items, the extra positions get null, which lets the adapter create new
	 * views.
	 */
	private void onDataChanged(){
		resetView();
		checkedItemPosition = INVALID_POSITION;
		List<View> oldViews = itemViews;
		itemViews = new ArrayList<View>();
		if (this.adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				final int index = i;
				View convertView = null;
				if (oldViews.size() > i) {
					convertView = oldViews.get(i);
				}
				// A reused view may still be checked from before. It is cleared first, because
				// checkedItemPosition has just been reset.
				if (convertView != null && choiceMode != CHOICE_MODE_NONE && convertView instanceof Checkable) {
					((Checkable) convertView).setChecked(false);
				}
				View view = adapter.getView(i, convertView, this);
				// Disabled items get no click or long-click handling, and their old click listener
				// is removed.
				if (this.adapter.isEnabled(index)) {
					view.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							// Reads the layout's enabled state at click time, so disabling the
							// layout later also blocks clicks on items that were built earlier.
							if (isEnabled()) {
								if (choiceMode == CHOICE_MODE_NONE) {
									notifyOnItemSelectedListener(index);
								} else {
									setItemChecked(index, true);
								}
							}
						}
					});
					view.setOnLongClickListener(new OnLongClickListener() {
						public boolean onLongClick(View v) {
							if (isEnabled()){
								// The info must be stored before the menu is shown, so that
								// getContextMenuInfo returns this item's view and position.
								createContextMenuInfo(v, index);
								showContextMenuForChild(v);
								return true;
							}
							return false;
						}
					});
					view.setLongClickable(true);
					view.setEnabled(true);
				} else {
					view.setOnClickListener(null);
					view.setEnabled(false);
				}
				itemViews.add(view);
				addChildView(view);
			}
			invalidate();
		}
	}
	
	/**
	 * Drops every item view, so getCount becomes 0 and the next rebuild has nothing to reuse.
	 */
	private void onDataInvalidated() {
		this.itemViews.clear();
		resetView();
	}
	
	private void createContextMenuInfo(View view, int index) {
		this.contextMenuInfo = new AdapterView.AdapterContextMenuInfo(view, index, 0);
	}

	@Override
	public ContextMenu.ContextMenuInfo getContextMenuInfo() {
		return contextMenuInfo;
	}
	
	/**
	 * Sends the adapter's change notifications to a full rebuild, and its invalidations to a
	 * clear.
	 */
	private class AdpapterDataSetObserver extends DataSetObserver {

		@Override
		public void onChanged() {
			onDataChanged();
			super.onChanged();
		}

		@Override
		public void onInvalidated() {
			onDataInvalidated();
			super.onInvalidated();
		}
	}
	
	public interface OneOrTwoColumnsAdapterItemListener<T>{
		void onItemSelected(T item);
	}
}
