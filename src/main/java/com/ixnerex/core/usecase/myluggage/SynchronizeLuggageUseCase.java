/*
 * Adds an optional item to a luggage and then saves the luggage. Callers set the luggage, and
 * optionally an item, before executing. With no luggage set nothing happens; otherwise the luggage
 * is saved whether or not an item was added.
 */
package com.ixnerex.core.usecase.myluggage;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;

import java.util.List;

public class SynchronizeLuggageUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 102185230385529896L;

    private Luggage luggage;
    private LuggageItem luggageItem;

    @Override
    protected void doExecute() {
        if (this.luggage != null) {
            if (this.luggageItem != null) {
                if (!this.luggage.itemExist(this.luggageItem)) {
                    Repository<LuggageItem> luggageItemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
                    // A stored item with the same name takes the place of the passed one, so the
                    // luggage refers to the stored object; only when none exists is the passed
                    // item added itself.
                    List<LuggageItem> items = luggageItemRepository.findByField("name", this.luggageItem.getName());
                    if (items.isEmpty()) {
                        this.luggage.addNewLuggageItem(this.luggageItem);
                    } else {
                        this.luggage.addNewLuggageItem(items.get(0));
                    }
                }
                // Clearing the item means that running the same instance again without a new
                // setLuggageItem call only saves the luggage.
                this.luggageItem = null;
            }
            Repository<Luggage> luggageRepository = CoreAndroidApplication.get().getRepositoryInstance(Luggage.class);
            luggageRepository.update(this.luggage);
        }
    }

    public void setLuggage(Luggage luggage) {
        this.luggage = luggage;
    }

    public void setLuggageItem(LuggageItem luggageItem) {
        this.luggageItem = luggageItem;
    }
}
