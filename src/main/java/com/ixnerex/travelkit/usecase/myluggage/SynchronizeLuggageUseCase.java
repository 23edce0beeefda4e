/*
 * Saves changes to a luggage that callers pass in through the setters. If a sorting type is set,
 * it is written to shared preferences under the key MyLuggageLoaderUseCase reads. If an item is
 * set and the luggage lacks it, the item is added, reusing a stored item with the same name. The
 * luggage is then updated in the repository. The pending sorting type and item are cleared after
 * use, so running again only re-saves the luggage.
 */
package com.ixnerex.travelkit.usecase.myluggage;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.travelkit.domain.myluggage.Luggage;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.repository.TravelKitRepositoryManager;
import com.ixnerex.travelkit.ui.myluggage.LuggageSortingType;

import java.util.List;

public class SynchronizeLuggageUseCase extends DefaultAbstractUseCase {

	private Luggage luggage;
	private LuggageItem luggageItem;
	private LuggageSortingType luggageSortingType;
	
	private static final long serialVersionUID = 102185230385529896L;

	@Override
	protected void doExecute() {
		
		// Without a luggage nothing happens, and any pending sorting type or item stays set for a
		// later execution.
		if (luggage != null) {
			
			if (luggageSortingType != null) {
				SharedPreferencesUtils.savePreference("KeySharPrefSortingType", luggageSortingType.name());
				luggageSortingType = null;
			}
			
			if (luggageItem != null) {
				if (!luggage.itemExist(luggageItem)) {
					Repository<LuggageItem> luggageItemRepository = TravelKitRepositoryManager.get().getRepositoryInstance(LuggageItem.class);
					// A stored item whose name matches is preferred over the passed object; with
					// several matches the first one is added, and a new object is added only when
					// the name is unknown.
					List<LuggageItem> items = luggageItemRepository.findByField("name", luggageItem.getName());
					
					if (items.isEmpty()) {
						luggage.addNewLuggageItem(luggageItem);
					} else {
						luggage.addNewLuggageItem(items.get(0));
					}
					
				}
				
				// Cleared whether or not the item was added, so the same item is not handled
				// twice.
				luggageItem = null;
			}
			
			@SuppressWarnings("unchecked")
			Repository<Luggage> luggageRepository = TravelKitRepositoryManager.get().getRepositoryInstance(Luggage.class);
			// Runs on every execution that has a luggage, even when neither a sorting type nor an
			// item was pending.
			luggageRepository.update(luggage);
		} 
		
	}

	public void setLuggage(Luggage luggage) {
		this.luggage = luggage;
	}
	
	public void setLuggageItem(LuggageItem luggageItem) {
		this.luggageItem = luggageItem;
	}
	
	public void setLuggageSortingType(LuggageSortingType luggageSortingType) {
		this.luggageSortingType = luggageSortingType;
	}
	
}
