/*
 * Loads the special requests of one flight transaction, either from the local repository or from
 * the aftersale API. The trigger set by the caller picks the path. A cache load queries the
 * repository by product id, while the remote triggers fetch from the server and write each request
 * into the repository. setTransaction and setUseCaseSynchTrigger both need to be called before
 * execution.
 */
package com.ixnerex.account.usecase.reservations.specialrequests;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.reservations.specialrequests.flights.SpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.account.usecase.UseCaseSynchTrigger;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.repository.Repository;

import java.util.List;

public class SpecialRequestsUseCase extends DefaultAbstractUseCase {
	private static final long serialVersionUID = -6879920307879449943L;

	private Transaction transaction;
	private List<SpecialRequest> specialRequests;
	private UseCaseSynchTrigger useCaseSynchTrigger;

	@Override
	protected void doExecute() {
		switch (useCaseSynchTrigger) {
		case INITIAL_CACHE_LOAD:
			cachedLoad();
			break;
		case INITIAL_REMOTE_LOAD:
		case MANUAL_REMOTE_SYNCH:
		case INITIAL_REMOTE_SYNCH:
			synch();
			break;

		// Any other trigger leaves specialRequests as it was.
		default:
			break;
		}

	}

	private void synch() {
		Repository<SpecialRequest> specialRequestsRepository = AccountRepositoryManager.get().getRepositoryInstance(SpecialRequest.class);
		specialRequests = AccountAppModule.get().getFlightsAftersaleApiService().findSpecialRequests(transaction.getTransactionCode(), transaction.getProductId());
		// specialRequests keeps the objects returned by the server, not the merged repository
		// copies.
		for (SpecialRequest specialRequest : specialRequests) {
			storeOrUpdate(specialRequest, specialRequestsRepository);
		}
	}

	private void storeOrUpdate(SpecialRequest specialRequest, Repository<SpecialRequest> specialRequestsRepository) {
		SpecialRequest cachedSpecialRequest = specialRequestsRepository.get(specialRequest.getId());

		// Locks on the class object so writers using the same lock do not interleave their update
		// or add.
		synchronized (SpecialRequest.class) {

			// An existing entry is updated in place and saved again. A new one first gets the
			// transaction's product id, which is the field cachedLoad later searches on.
			if (cachedSpecialRequest != null) {
				cachedSpecialRequest.update(specialRequest);
				specialRequestsRepository.update(cachedSpecialRequest);
			} else {
				specialRequest.setProductId(transaction.getProductId());
				specialRequestsRepository.add(specialRequest);
			}
		}

	}

	private void cachedLoad() {
		Repository<SpecialRequest> specialRequestsRepository = AccountRepositoryManager.get().getRepositoryInstance(SpecialRequest.class);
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
