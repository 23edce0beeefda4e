/*
 * Prepares passenger data for a logged-in user: the synced user's travellers, all stored countries
 * in sorted order, and the document types for the configured country. Travellers are refreshed on
 * every run. Countries and document types are loaded once per instance and reused.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.utils.WithoutAccentsComparator;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

import java.util.Collections;
import java.util.List;

public class MyDespegarLoadPassengersUseCase extends AbstractLoginRequiredUseCase {

	private static final long serialVersionUID = 9161356266422204063L;

	private List<Traveller> storedTravellers;
	private List<Country> storedCountries;
	private List<DocumentType> documentTypes;

	@Override
	protected void doExecuteSafe() {

		// Syncs before reading, so storedTravellers reflects the latest user state on each run.
		User currentUser = SocialUtils.getCurrentUserAndSync();
		
		storedTravellers = currentUser.getTravellers();
		// The null check makes the country list a per-instance cache, so a second execution keeps
		// the first sorted list.
		if (storedCountries == null) {
			storedCountries = AppLibApplication.get().getRepositoryInstance(Country.class).getAll();
			Collections.sort(storedCountries, new WithoutAccentsComparator());
		}
		
		if (documentTypes == null) {

			CurrentConfiguration currentConfiguration = (CurrentConfiguration) AppLibApplication.get()
											            .getRepositoryInstance(CurrentConfiguration.class)
					                                    .getUniqueInstance();

			documentTypes = AppLibApplication.get().getRepositoryInstance(DocumentType.class).findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), currentConfiguration.getCountryCode());

		}
	}

	public List<Traveller> getStoredTravellers() {
		return storedTravellers;
	}
	
	public List<Country> getStoredCountries() {
		return storedCountries;
	}
	
	/**
	 * Returns null before the first execution.
	 */
	public List<DocumentType> getDocumenTypes() {
		return documentTypes;
	}
}
