package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;

/**
 * Adds the traveller entered at checkout to the logged user's travellers (or updates the one it
 * matches). The traveller kept afterwards is the one the account returns.
 */
public class SaveTravellerUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 4417400434372536270L;

	private ITraveller traveller;

	@Override
	protected void doExecute() {
		traveller = AccountApi.get().getDespegarUserManager().addOrUpdateTraveller(traveller);
	}

	public ITraveller getTraveller() {
		return traveller;
	}

	public void setTraveller(ITraveller traveller) {
		this.traveller = traveller;
	}
}
