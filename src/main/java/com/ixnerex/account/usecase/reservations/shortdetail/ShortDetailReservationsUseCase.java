/*
 * Loads the signed-in user's reservation summaries from the account API, asking for a remote fetch
 * before cache, and keeps them split into current and past lists. doExecute replaces both lists
 * from a single response. The getters, hasReservations and getAllReservations only read those
 * lists, so before execution they see the initial empty ones.
 */
package com.ixnerex.account.usecase.reservations.shortdetail;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.domain.user.IAccountUser;
import com.ixnerex.account.service.response.ShortDetailReservationListResponse;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.cache.CachingStrategy;

import java.util.List;

public class ShortDetailReservationsUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 4546582563000851592L;

	private IAccountUser user;
	
	/**
	 * Starts empty, so hasReservations returns false and getAllReservations returns an empty list
	 * when called before doExecute.
	 */
	private List<AbstractShortDetailReservation> currentReservations = Lists.newArrayList();
	
	private List<AbstractShortDetailReservation> pastReservations = Lists.newArrayList();

	@Override
	protected void doExecute() {
		user = AccountDespegarUserManager.get().getCurrentUser();
		ShortDetailReservationListResponse response = AccountAppModule.get().getAccountMobileApiService()
				.getReservations(user, CachingStrategy.REMOTE_FIRST);
		pastReservations = response.getPastReservations();
		currentReservations = response.getCurrentReservations();
	}

	public List<AbstractShortDetailReservation> getCurrentReservations() {
		return currentReservations;
	}

	public List<AbstractShortDetailReservation> getPastReservations() {
		return pastReservations;
	}
	
	public Boolean hasReservations(){
		return !pastReservations.isEmpty() || !currentReservations.isEmpty();
	}
	
	/**
	 * Builds a fresh list on each call with current entries first, then past ones; 2 current and 3
	 * past give 5 items, with the current ones at indices 0 and 1.
	 */
	public List<AbstractShortDetailReservation> getAllReservations() {
		List<AbstractShortDetailReservation> allReservations = Lists.newArrayList();
		allReservations.addAll(currentReservations);
		allReservations.addAll(pastReservations);
		return allReservations;
	}
}
