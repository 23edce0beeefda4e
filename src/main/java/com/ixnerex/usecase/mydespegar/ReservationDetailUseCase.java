/*
 * Loads a reservation's detail, deciding between the cached copy, a fresh remote load and the
 * input as given. The input reservation, storable flag, current configuration and trigger must be
 * set before execute. A storable reservation is read from cache first and refetched remotely when
 * there is no cache or the cache is refreshable. The exception is an initial cache load with a
 * complete cache, which keeps the cache. Afterwards the reservation's currency is resolved.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.AbstractApiUseCase;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.TransactionTimeline;
import com.ixnerex.service.ApiService;

import java.util.Date;

public class ReservationDetailUseCase extends AbstractApiUseCase<ApiService> {

	private static final long serialVersionUID = 5483362970614717307L;

	private AbstractReservation cachedReservation;
	private AbstractReservation inputReservation;
	private AbstractReservation refreshedReservation;
	private CurrentConfiguration currentConfiguration;
	private Boolean storableReservation;
	private Currency currency;

	private UseCaseSynchTrigger useCaseSynchTrigger;

	public ReservationDetailUseCase() {
		super(AndroidApplication.getApiService());
	}

	@Override
	protected void doExecute() {
		// Locks on the reservation class, so all executions of this use case in the process run
		// one at a time, along with any other code using the same lock.
		synchronized (AbstractReservation.class){
			cachedReservation = MyDespegarReservationsHelper.getReservationFromApi(inputReservation, CachingStrategy.CACHE_ONLY);
			if (storableReservation){
				if (performRemoteLoad()) {
					// Moves the trigger to INITIAL_REMOTE_LOAD, so callers reading
					// getUseCaseSynchTrigger can tell a remote load happened.
					if(UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(useCaseSynchTrigger)){
						useCaseSynchTrigger = UseCaseSynchTrigger.INITIAL_REMOTE_LOAD;
					}	
					loadReservationFromApi();				
				} else {
					// This branch runs only with a non-null cache, because a missing cache always
					// forces the remote load.
					refreshedReservation = cachedReservation;
				}			
			} else {
				// A non-storable reservation is never fetched; the input is returned as it came.
				refreshedReservation = inputReservation;
			}
			fillReservationCurrencyCode();
		}
	}

	private void fillReservationCurrencyCode() {
		// Tries the country configuration's currencies first and falls back to the currency
		// repository; both may find nothing, leaving currency null.
		currency = currentConfiguration.getCountryConfiguration().getCurrency(refreshedReservation.getCurrencyCode());
		if (currency==null) {
			Repository<Currency> currencyRepository = AndroidApplication.get().getRepositoryInstance(Currency.class);
			currency = currencyRepository.get(refreshedReservation.getCurrencyCode());
		}
	}

	private Boolean performRemoteLoad() {
		// No cache gives true. An initial cache load with a complete cache gives false. Any other
		// case follows the cache's refreshable flag.
		return cachedReservation!=null?
				  ((UseCaseSynchTrigger.INITIAL_CACHE_LOAD.equals(useCaseSynchTrigger) && cachedReservation.isComplete()) ? false : cachedReservation.isRefreshable()) 
				: true;
	}

	private void loadReservationFromApi() {
		// The timeline is fetched first without cache and stamped with the current time, then
		// attached to the freshly fetched reservation. The transaction code and product id are
		// copied back from the input.
		TransactionTimeline transactionTimeline = AndroidApplication.getMyDespegarApiService().getAftersaleTransactionTimeline(inputReservation.getTransactionCode(), inputReservation.getProductId(), CachingStrategy.NO_CACHE, inputReservation.getProductType());
		transactionTimeline.setLastUpdateDate(new Date());		
		refreshedReservation = MyDespegarReservationsHelper.getReservationFromApi(inputReservation, CachingStrategy.NO_CACHE);
		refreshedReservation.setTransactionCode(inputReservation.getTransactionCode());
		refreshedReservation.setProductId(inputReservation.getProductId());
		refreshedReservation.setTransactionTimeline(transactionTimeline);		
	}

	public AbstractReservation getReservation() {
		return refreshedReservation;
	}
	
	public void setUseCaseSynchTrigger(UseCaseSynchTrigger useCaseSynchTrigger){
		this.useCaseSynchTrigger = useCaseSynchTrigger;
	}

	public UseCaseSynchTrigger getUseCaseSynchTrigger(){
		return useCaseSynchTrigger;
	}
	
	public Currency getCurrency() {
		return currency;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
	
	public Date getLastUpdateDate(){
		// After a remote load this is the time of that load; otherwise it is whatever the cached
		// or input timeline holds.
		return refreshedReservation.getTransactionTimeline().getLastUpdateDate();
	}

	public void setInputReservation(AbstractReservation inputReservation) {
		this.inputReservation = inputReservation;
	}
	
	public void setStorableReservation(Boolean storableReservation) {
		this.storableReservation = storableReservation;
	}
}
