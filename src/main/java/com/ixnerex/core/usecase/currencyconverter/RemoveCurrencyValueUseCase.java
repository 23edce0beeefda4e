/*
 * Deletes a stored currency value by its id, under the CurrencyValue class lock that the add and
 * list use cases also hold, so a removal never overlaps their reads or writes. Call
 * setCurrencyValue before execution.
 */
package com.ixnerex.core.usecase.currencyconverter;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;

public class RemoveCurrencyValueUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1071737199782793626L;

	private CurrencyValue currencyValue;
	
	@Override
	protected void doExecute() {
		synchronized(CurrencyValue.class)
		{
			Repository<CurrencyValue> currencyValueRepository = CoreAndroidApplication
					.get().getRepositoryInstance(CurrencyValue.class);
			// Only the id of the given value is used to find the entry to delete.
			currencyValueRepository.remove(currencyValue.getId());
		}
	}

	public void setCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValue = currencyValue;
	}

	public CurrencyValue getCurrencyValue() {
		return currencyValue;
	}
}
