/*
 * Loads every stored luggage item from its repository and sorts the list alphabetically, keeping
 * it for the caller to read through getLuggageItemList after the use case has executed.
 */
package com.ixnerex.travelkit.usecase.myluggage;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.travelkit.application.TravelKitAppModule;
import com.ixnerex.travelkit.domain.myluggage.LuggageItem;
import com.ixnerex.travelkit.repository.TravelKitRepositoryManager;
import com.ixnerex.travelkit.ui.myluggage.LuggageSortingType;

import java.util.Collections;
import java.util.List;

public class AllLuggageItemsLoaderUserCase extends DefaultAbstractUseCase{

	private List<LuggageItem> luggageItemList;
	
	private static final long serialVersionUID = 918853950438455141L;

	@SuppressWarnings("unchecked")
	@Override
	protected void doExecute() {
		Repository<LuggageItem> luggageItemRepository = TravelKitRepositoryManager.get().getRepositoryInstance(LuggageItem.class);
		
		// The list returned by the repository is sorted in place, so whatever list object getAll
		// hands back is the one reordered and later returned.
		this.luggageItemList = luggageItemRepository.getAll();
		Collections.sort(luggageItemList, 
				LuggageSortingType.ALPHABETICALLY.getComparator(TravelKitAppModule.get().createResourceLocator(), null));
	}

	/**
	 * Stays null until doExecute has run, because only doExecute assigns the field.
	 */
	public List<LuggageItem> getLuggageItemList() {
		return luggageItemList;
	}
	
}
