/*
 * Returns the single stored luggage, creating and persisting a default one on first use. doExecute
 * asks the luggage repository for its unique instance. Only when none exists does it seed the item
 * repository with every item from LuggageLoader, build the default luggage from those items and
 * store it, so later runs find it and skip that branch.
 */
package com.ixnerex.core.usecase.myluggage;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.core.loader.LuggageLoader;

import java.util.List;

public class MyLuggageLoaderUseCase extends DefaultAbstractUseCase {

    private static final long serialVersionUID = 2890058554674106467L;

    private Luggage myLuggage;

    @Override
    protected void doExecute() {
        Repository<Luggage> luggageRepository = CoreAndroidApplication.get().getRepositoryInstance(Luggage.class);

        this.myLuggage = luggageRepository.getUniqueInstance();

        if (this.myLuggage == null) {
            Repository<LuggageItem> luggageItemRepository = CoreAndroidApplication.get().getRepositoryInstance(LuggageItem.class);
            // No stored luggage yet: persist all items and build the default luggage from them
            List<LuggageItem> allItems = LuggageLoader.loadAll();
            // The same list both seeds the item repository and feeds loadDefault, so the default
            // luggage is built from the items just stored.
            luggageItemRepository.addAll(allItems);
            this.myLuggage = LuggageLoader.loadDefault(allItems);
            luggageRepository.update(this.myLuggage);
        }
    }

    public Luggage getMyLuggage() {
        return this.myLuggage;
    }
}
