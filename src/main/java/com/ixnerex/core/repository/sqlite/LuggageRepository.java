/*
 * Presents the whole luggage list as a single Luggage built from LuggageItem rows, with no table
 * of its own. add and update set every checked and unchecked item active, keep its checked state,
 * and hand the full item list to LuggageItemRepository.updateActiveItems. getUniqueInstance
 * rebuilds a Luggage from the active rows split by their checked flag, and removeAll deactivates
 * those rows. clearCache does nothing, and the other lookup and bulk operations throw
 * UnsupportedOperationException.
 */
package com.ixnerex.core.repository.sqlite;

import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LuggageRepository implements Repository<Luggage> {

    @Override
    public Luggage get(String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Luggage> findByField(String nameField, Object... values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Luggage> getAll(List<String> idsToIgnore) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(Luggage luggage) {
        // Setting the flags on the item objects here is what carries the checked state into the
        // rows written below.
        List<LuggageItem> checkedLuggageItems = luggage.getCheckedLuggageItems();
        for (LuggageItem item : checkedLuggageItems) {
            item.setActive(true);
            item.setChecked(true);
        }

        List<LuggageItem> uncheckedLuggageItems = luggage.getUnCheckedLuggageItems();
        for (LuggageItem item : uncheckedLuggageItems) {
            item.setActive(true);
            item.setChecked(false);
        }

        // The cast to the concrete class is needed because updateActiveItems is not part of the
        // Repository interface; any other implementation returned here would raise
        // ClassCastException.
        LuggageItemRepository luggageItemRepository = (LuggageItemRepository) CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
        // The whole item list is passed, and the flags set above reach the database only for items
        // that appear in that list.
        luggageItemRepository.updateActiveItems(luggage.getLuggageItems());
    }

    @Override
    public void addAll(Collection<Luggage> items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void update(Luggage luggage) {
        // update just repeats add, because add rewrites the full set of active items anyway.
        this.add(luggage);
    }

    @Override
    public void remove(Luggage item) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void remove(String id) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeAll() {
        Repository<LuggageItem> luggageItemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
        // Active rows are matched with the value 1 in the active column.
        List<LuggageItem> luggageItems =  luggageItemRepository.findByField(LuggageItemColumns.IS_ACTIVE.getColumnName(), 1);
        for (LuggageItem luggageItem : luggageItems) {
            luggageItem.setActive(false);
        }
        // The items are written back with the active flag cleared, and no row is deleted here.
        luggageItemRepository.addAll(luggageItems);
    }

    /**
     * No cache is kept in this class, so there is nothing to clear.
     */
    @Override
    public void clearCache() {
    }

    @Override
    public void removeAll(Collection<Luggage> items) {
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
    public void replaceAll(Collection<Luggage> items) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Luggage getUniqueInstance() {
        Repository<LuggageItem> luggageItemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
        List<LuggageItem> luggageItemList = luggageItemRepository.findByField(LuggageItemColumns.IS_ACTIVE.getColumnName(), 1);
        // When no row is active the result is null rather than an empty Luggage, so callers must
        // check for null.
        if (luggageItemList.isEmpty()) {
            return null;
        }

        List<LuggageItem> unchecked = new ArrayList<LuggageItem>();
        List<LuggageItem> checked = new ArrayList<LuggageItem>();
        for (LuggageItem luggageItem : luggageItemList) {
            if (luggageItem.isChecked()) {
                checked.add(luggageItem);
            } else {
                unchecked.add(luggageItem);
            }
        }

        // The constructor takes the unchecked list first and the checked list second.
        return new Luggage(unchecked, checked);
    }
}
