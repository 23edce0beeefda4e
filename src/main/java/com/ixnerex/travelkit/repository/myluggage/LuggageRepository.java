/*
 * Stores a Luggage aggregate with no table of its own. A luggage is the set of active LuggageItem
 * rows, and the work goes through the LuggageItemRepository obtained from the repository manager.
 * add and update set each item's active and checked flags from the list it comes in, then replace
 * the active set. removeAll clears the active flag on every active row, and getUniqueInstance
 * rebuilds a single Luggage from the active rows. Every other lookup or removal by id, field or
 * collection throws UnsupportedOperationException.
 */
package com.ixnerex.travelkit.repository.myluggage;

import android.support.annotation.NonNull;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LuggageRepository extends Repository<Luggage> {
	@Override
	public Luggage get(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Luggage> findByField(String fieldName, Object... fieldValues) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Luggage> getAll(List<String> ids) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void add(Luggage luggage) {
		// The flags are set from list membership before anything is persisted, so an item's stored
		// checked state follows the list it is in, not its earlier flag.
		for(LuggageItem item : luggage.getCheckedLuggageItems()){
			item.setActive(true);
			item.setChecked(true);
		}
		for(LuggageItem item : luggage.getUnCheckedLuggageItems()) {
			item.setActive(true);
			item.setChecked(false);
		}
		// The cast holds only if the manager returns a LuggageItemRepository for
		// LuggageItem.class; any other Repository type throws ClassCastException here.
		LuggageItemRepository repository = (LuggageItemRepository) getRepositoryManager().getRepositoryInstance
				(LuggageItem.class);
		// Whatever getLuggageItems returns becomes the whole active set, because updateActiveItems
		// deactivates every row before it stores these items.
		repository.updateActiveItems(luggage.getLuggageItems());
	}

	@Override
	public void addAll(Collection<Luggage> luggages) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void update(Luggage luggage) {
		// An update is a full replace of the active set, the same as add.
		add(luggage);
	}

	@Override
	public void remove(Luggage luggage) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void remove(String id) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeAll() {
		Repository<LuggageItem> repository = getRepositoryManager().getRepositoryInstance(LuggageItem.class);
		// Active rows are matched by the value 1 in the IS_ACTIVE column.
		List<LuggageItem> allActiveItems = repository.findByField(LuggageItemColumns.IS_ACTIVE.getColumnName(), 1);
		for (LuggageItem item : allActiveItems) {
			item.setActive(false);
		}
		// The rows are rewritten with the flag cleared, not deleted. After this call,
		// getUniqueInstance returns null.
		repository.addAll(allActiveItems);
	}

	@Override
	public void removeAll(Collection<Luggage> luggages) {
		throw new UnsupportedOperationException();
	}

	@Override
	public List<Luggage> getAll() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Boolean isEmpty() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void replaceAll(Collection<Luggage> elements) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void clearCache() {

	}

	@Override
	public Luggage getUniqueInstance() {
		Repository<LuggageItem> repository = getRepositoryManager().getRepositoryInstance(LuggageItem.class);
		List<LuggageItem> luggageItemList = repository.findByField(LuggageItemColumns.IS_ACTIVE.getColumnName(), 1);
		// Null is returned, not an empty Luggage, when there are no active rows, so callers must
		// check for null.
		Luggage luggage = null;
		if (!luggageItemList.isEmpty()) {
			List<LuggageItem> unCheckedItems = new ArrayList<LuggageItem>();
			List<LuggageItem> checkedItems = new ArrayList<LuggageItem>();
			for (LuggageItem item : luggageItemList) {
				if (item.isChecked()) {
					checkedItems.add(item);
				} else {
					unCheckedItems.add(item);
				}
			}
			// The constructor takes the unchecked list first and the checked list second. For
			// example, active items A (checked) and B (unchecked) give new Luggage([B], [A]).
			luggage = new Luggage(unCheckedItems, checkedItems);
		}
		return luggage;
	}

	@NonNull
	@Override
	public Class<Luggage> getItemClass() {
		return Luggage.class;
	}
}
