/*
 * Reads all locally stored countries in sorted order, along with the document types for the
 * configured country. Nothing is cached, so each run reloads both.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.utils.WithoutAccentsComparator;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;

import java.util.Collections;
import java.util.List;

public class MyDespegarLoadCountryList extends DefaultAbstractUseCase {

	private static final long serialVersionUID = 3485187604353955728L;

	private List<Country> storedCountries;
	private List<DocumentType> documentTypes;
	
	@Override
	protected void doExecute() {

		storedCountries = AppLibApplication.get().getRepositoryInstance(Country.class).getAll();
		// Sorts the list returned by getAll in place, so that list must be modifiable.
		Collections.sort(storedCountries, new WithoutAccentsComparator());

		// The configuration is read from its repository on every run rather than passed in.
		CurrentConfiguration currentConfiguration = (CurrentConfiguration) AppLibApplication.get()
				                                    .getRepositoryInstance(CurrentConfiguration.class)
				                                    .getUniqueInstance();

		// Loads only the document types whose country code column equals the configured country.
		documentTypes = AppLibApplication.get().getRepositoryInstance(DocumentType.class).findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), currentConfiguration.getCountryCode());
	}

	public List<Country> getCountries() {
		return storedCountries;
	}
	
	public List<DocumentType> getDocumentTypes() {
		return documentTypes;
	}
}
