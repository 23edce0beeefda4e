package com.ixnerex.travelkit.usecase.currencyconverter;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.travelkit.repository.TravelKitRepositoryManager;

import java.util.List;

/**
 * Stores currencyValue unless one with the same id already exists.
 */
public class AddCurrencyValueUseCase extends DefaultAbstractUseCase {

	private static final long	serialVersionUID	= 5916022709466514010L;

	private CurrencyValue		currencyValue;

	private List<Currency>		currencies;

	@Override
	protected void doExecute() {
		// The same lock as the other currency value use cases, so the existence check, order count
		// and insert run as one step.
		synchronized (CurrencyValue.class) {
			Repository<CurrencyValue> currencyValueRepository = TravelKitRepositoryManager.get().getRepositoryInstance(CurrencyValue.class);
			if (currencyValueRepository.get(currencyValue.getId()) == null) {

				// Appends after the stored values, e.g. 3 stored gives order 4.
				long order = currencyValueRepository.getAll().size() + 1;
				currencyValue.setOrder(order);
				
				// Swaps in the matching instance from currencies. If none matches, the given
				// currency is kept. currencies must be set before execution.
				for (Currency currency : currencies) {
					if (currency.getId().equals(currencyValue.getCurrency().getId())) {
						currencyValue.setCurrency(currency);
						break;
					}
				}
				currencyValueRepository.add(currencyValue);
			} else {
				// Ya insertado.
				currencyValue = null;
			}
		}
	}

	public void setCurrencyValue(CurrencyValue currencyValue) {
		this.currencyValue = currencyValue;
	}

	/**
	 * Null after execution when the value was already stored.
	 */
	public CurrencyValue getCurrencyValue() {
		return this.currencyValue;
	}

	public void setCurrencies(List<Currency> currencies) {
		this.currencies = currencies;

	}

}
