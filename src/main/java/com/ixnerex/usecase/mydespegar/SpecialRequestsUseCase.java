/*
 * Loads the special requests of one transaction, either from the local repository or from the API.
 * INITIAL_CACHE_LOAD reads the repository rows whose productId equals the transaction's product.
 * The three remote triggers fetch from the API and then merge or add each result in the
 * repository. The transaction and the trigger must be set before execution.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.mydespegar.Transaction;
import com.ixnerex.domain.mydespegar.flights.specialrequests.SpecialRequest;

import java.util.List;

public class SpecialRequestsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -6879920307879449943L;
	
	private Transaction transaction;
	private List<SpecialRequest> specialRequests;
	private UseCaseSynchTrigger useCaseSynchTrigger;
	
	@Override
	protected void doExecute() {
		// A null trigger makes the switch throw NullPointerException. REMOVE_DATA matches no case
		// and leaves specialRequests as it was.
		switch (useCaseSynchTrigger) {
		case INITIAL_CACHE_LOAD:
			cachedLoad();
			break;
		case INITIAL_REMOTE_LOAD:
		case MANUAL_REMOTE_SYNCH:
		case INITIAL_REMOTE_SYNCH:
			synch();
			break;
		}
	}

	private void synch() {
		Repository<SpecialRequest> specialRequestsRepository = AndroidApplication.getRepository(SpecialRequest.class);
		
		// Callers get the API's list, not the repository copies updated below.
		specialRequests = AndroidApplication.getMyDespegarApiService().getMySpecialRequests(transaction);
		for (SpecialRequest specialRequest : specialRequests) {
			storeOrUpdate(specialRequest, specialRequestsRepository);
		}
	}

	private void storeOrUpdate(SpecialRequest specialRequest, Repository<SpecialRequest> specialRequestsRepository) {
		// The lookup by id chooses between merging into the stored copy and adding a new row.
		SpecialRequest cachedSpecialRequest = specialRequestsRepository.get(specialRequest.getId());
		synchronized (SpecialRequest.class) {
			if (cachedSpecialRequest != null) {
				cachedSpecialRequest.update(specialRequest);
				specialRequestsRepository.update(cachedSpecialRequest);
			} else {
				// New rows are tagged with the transaction's productId so that cachedLoad can find
				// them by that field later.
				specialRequest.setProductId(transaction.getProductId());
				specialRequestsRepository.add(specialRequest);
			}
		}
	}
	
	private void cachedLoad() {
		Repository<SpecialRequest> specialRequestsRepository = AndroidApplication.getRepository(SpecialRequest.class);
		specialRequests = specialRequestsRepository.findByField("productId", transaction.getProductId());
	}

	public UseCaseSynchTrigger getUseCaseSynchTrigger() {
		return useCaseSynchTrigger;
	}

	public void setUseCaseSynchTrigger(UseCaseSynchTrigger useCaseSynchTrigger) {
		this.useCaseSynchTrigger = useCaseSynchTrigger;
	}

	public List<SpecialRequest> getSpecialRequests() {
		return specialRequests;
	}

    public void setTransaction(Transaction transaction) {
        this.transaction = transaction;
    }
	
}
