/*
 * Loads every stored luggage item from the application's item repository and keeps the items
 * sorted alphabetically for callers to read after execution. doExecute fills the list and
 * getLuggageItemList returns it, so the getter yields null until the use case has run.
 */
package com.ixnerex.core.usecase.myluggage;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.core.ui.travelkit.myluggage.LuggageSortingType;

import java.util.Collections;
import java.util.List;

public class AllLuggageItemsLoaderUserCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 918853950438455141L;

    private List<LuggageItem> luggageItemList;

    @Override
    protected void doExecute() {
        Repository<LuggageItem> luggageItemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
        this.luggageItemList = luggageItemRepository.getAll();
        // Sorts in place the list that getAll returned, using the alphabetical comparator built
        // from the travel kit's resource locator.
        Collections.sort(this.luggageItemList,
                LuggageSortingType.ALPHABETICALLY.getComparator(TravelKitAppModule.get().createResourceLocator(), null));
    }

    public List<LuggageItem> getLuggageItemList() {
        return luggageItemList;
    }
}
