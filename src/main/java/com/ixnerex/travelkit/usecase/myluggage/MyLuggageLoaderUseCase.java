/*
 * Loads the single stored luggage and seeds it on first use: when the repository has no instance,
 * all items from LuggageLoader are stored and a default luggage built from them is saved. It then
 * reads the sorting type from shared preferences, which SynchronizeLuggageUseCase writes under the
 * same key. Both results are read through the getters after execution.
 */
package com.ixnerex.travelkit.usecase.myluggage;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.loader.myluggage.LuggageLoader;
import com.ixnerex.travelkit.repository.TravelKitRepositoryManager;
import com.ixnerex.travelkit.ui.myluggage.LuggageSortingType;

import java.util.List;

public class MyLuggageLoaderUseCase extends DefaultAbstractUseCase {

	private Luggage myLuggage;
	private LuggageSortingType luggageSortingType;
	
	private static final long serialVersionUID = 2890058554674106467L;

	@SuppressWarnings("unchecked")
	@Override
	protected void doExecute() {
		Repository<Luggage> luggageRepository = TravelKitRepositoryManager.get().getRepositoryInstance(Luggage.class);
		
		this.myLuggage = luggageRepository.getUniqueInstance();
		
		// A null unique instance marks the first run; the item repository is filled before the
		// default luggage is built from the same list and saved with update.
		if (myLuggage == null) {
			Repository<LuggageItem> luggageItemRepository = TravelKitRepositoryManager.get().getRepositoryInstance(LuggageItem.class);
			List<LuggageItem> allItems = LuggageLoader.loadAll();
			luggageItemRepository.addAll(allItems);
			this.myLuggage = LuggageLoader.loadDefault(allItems);
			luggageRepository.update(myLuggage);
		}
				
		// The preference stores the enum name, defaulting to ALPHABETICALLY's name when nothing
		// has been saved yet.
		this.luggageSortingType = LuggageSortingType.getLuggageSortingType(SharedPreferencesUtils.loadPreference("KeySharPrefSortingType", 
				LuggageSortingType.ALPHABETICALLY.name()));
	}

	public Luggage getMyLuggage() {
		return myLuggage;
	}
	
	public LuggageSortingType getLuggageSortingType() {
		return luggageSortingType;
	}
	
}
