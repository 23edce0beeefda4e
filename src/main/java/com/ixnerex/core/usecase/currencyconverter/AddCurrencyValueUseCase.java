/*
 * Adds one currency value to the stored list unless one with the same id is already stored. The
 * work runs under the CurrencyValue class lock, which the list and remove use cases also hold, so
 * the count-based order is read and written as one step. Call setCurrencyValue before execution.
 * Afterwards getCurrencyValue returns the stored value, or null when it was a duplicate.
 */
package com.ixnerex.core.usecase.currencyconverter;

import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;

public class AddCurrencyValueUseCase extends DefaultAbstractUseCase {
    
    private static final long serialVersionUID = 5916022709466514010L;
    
    private CurrencyValue currencyValue;
    
    @Override
    protected void doExecute() {
    	synchronized(CurrencyValue.class)
    	{
	        Repository<CurrencyValue> currencyValueRepository = CoreAndroidApplication.get().getRepositoryInstance(CurrencyValue.class);
	        if(currencyValueRepository.get(currencyValue.getId()) == null){
	            // The new value goes to the end of the list: with 3 stored values it gets order 4.
	            long order = currencyValueRepository.getAll().size() + 1;
	            currencyValue.setOrder(order);
	            // Replaces the incoming currency with the stored Currency that has the same id, so
	            // the saved value points at the stored catalogue entry.
	            Currency currency = CoreAndroidApplication.get().getRepositoryInstance(Currency.class).get(currencyValue.getCurrency().getId());
	            currencyValue.setCurrency(currency);
	            currencyValueRepository.add(currencyValue);
	        } else {
	            // Null tells the caller that nothing was added.
	            currencyValue = null;
	        }
    	}
    }
    
    public void setCurrencyValue(CurrencyValue currencyValue) {
        this.currencyValue = currencyValue;
    }
    
    public CurrencyValue getCurrencyValue() {
        return currencyValue;
    }

}
