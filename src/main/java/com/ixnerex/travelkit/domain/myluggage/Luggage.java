package com.ixnerex.travelkit.domain.myluggage;

import com.ixnerex.commons.repository.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's packing list: the items still to pack (unchecked) and the ones already packed
 * (checked). There is only one luggage; the repository builds it from the active item rows.
 */
public class Luggage extends Entity {

	private static final long serialVersionUID = 1L;

	private List<LuggageItem> unCheckedLuggageItems;
	private List<LuggageItem> checkedLuggageItems;

	/**
	 * A new luggage with every item still to pack.
	 */
	public Luggage(List<LuggageItem> luggageItems) {
		this(luggageItems, new ArrayList<LuggageItem>());
	}

	public Luggage(List<LuggageItem> unCheckedLuggageItems, List<LuggageItem> checkedLuggageItems) {
		this.unCheckedLuggageItems = new ArrayList<LuggageItem>();
		this.checkedLuggageItems = new ArrayList<LuggageItem>();
		for (LuggageItem item : unCheckedLuggageItems) {
			if (item != null) {
				this.unCheckedLuggageItems.add(item);
			}
		}
		for (LuggageItem item : checkedLuggageItems) {
			if (item != null) {
				this.checkedLuggageItems.add(item);
			}
		}
	}

	/**
	 * Every item, unchecked ones first.
	 */
	public List<LuggageItem> getLuggageItems() {
		List<LuggageItem> items = new ArrayList<LuggageItem>(unCheckedLuggageItems);
		items.addAll(checkedLuggageItems);
		return items;
	}

	public List<LuggageItem> getCheckedLuggageItems() {
		return checkedLuggageItems;
	}

	public List<LuggageItem> getUnCheckedLuggageItems() {
		return unCheckedLuggageItems;
	}

	public boolean itemExist(LuggageItem item) {
		return unCheckedLuggageItems.contains(item) || checkedLuggageItems.contains(item);
	}

	/**
	 * Adds the item as still to pack, unless the luggage already holds it.
	 */
	public void addNewLuggageItem(LuggageItem item) {
		if (!itemExist(item)) {
			item.setChecked(false);
			unCheckedLuggageItems.add(item);
		}
	}

	public void removeItem(LuggageItem item) {
		unCheckedLuggageItems.remove(item);
		checkedLuggageItems.remove(item);
	}

	public boolean isItemChecked(LuggageItem item) {
		return checkedLuggageItems.contains(item);
	}

	public boolean isItemUnchecked(LuggageItem item) {
		return unCheckedLuggageItems.contains(item);
	}

	/**
	 * Moves the item to the other list.
	 *
	 * @return whether the item is checked now
	 */
	public boolean toogleItemChecked(LuggageItem item) {
		if (checkedLuggageItems.remove(item)) {
			item.setChecked(false);
			unCheckedLuggageItems.add(item);
			return false;
		}
		unCheckedLuggageItems.remove(item);
		item.setChecked(true);
		checkedLuggageItems.add(item);
		return true;
	}

	public int getCheckCount() {
		return checkedLuggageItems.size();
	}

	public boolean isAllChecked() {
		return unCheckedLuggageItems.isEmpty();
	}
}
