/*
 * Deletes one stored currency value by its id. It holds the same CurrencyValue.class lock as
 * CurrencyValuesUseCase, so it cannot run in the middle of that loading and seeding.
 * setCurrencyValue must be called before execution, because the value's id is read inside the
 * lock.
 */
package com.ixnerex.travelkit.usecase.currencyconverter;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.travelkit.repository.TravelKitRepositoryManager;

public class RemoveCurrencyValueUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 1071737199782793626L;
	private CurrencyValue currencyValue;

	@Override
	protected void doExecute() {
		synchronized (CurrencyValue.class) {
			Repository<CurrencyValue> currencyValueRepository = TravelKitRepositoryManager.get().getRepositoryInstance(CurrencyValue.class);
			currencyValueRepository.remove(currencyValue.getId());
		}

	}

	public void setCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValue = currencyValue;
	}

	public CurrencyValue getCurrencyValue() {
		return this.currencyValue;
	}

}
