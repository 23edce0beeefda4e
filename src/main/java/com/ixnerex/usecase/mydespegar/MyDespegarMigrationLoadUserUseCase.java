/*
 * Extends the parent's user load with the data the personal-data migration wizard needs. A
 * Facebook user with no picture gets one fetched through the Facebook connector and a Facebook
 * login call to the mobile API, and the user is then saved. The user is marked migrated when the
 * stored anonymous user holds no travellers, cards, emails or phones, and that mark decides the
 * wizard flag. It then loads the countries sorted without regard to accents, plus the document
 * types for the configured country, for the getters to return.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.account.social.facebook.FacebookConnector;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.WithoutAccentsComparator;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.account.service.response.LoginResponse;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.account.domain.user.FacebookUser;

import java.util.Collections;
import java.util.List;

public class MyDespegarMigrationLoadUserUseCase extends LoadAndSyncUserUseCase {

	private static final long serialVersionUID = 2288425305461658082L;

	/**
	 * Stays false until execute runs; after that it is the inverse of the user's profile-migrated
	 * flag.
	 */
	private boolean 			showPersonalDataMigrationWizard = false;

	/**
	 * Read only in the picture branch, so it must be set before execute whenever the user's
	 * network is Facebook.
	 */
	private FacebookConnector 	facebookConnector;

	private List<Country> 		storedCountries;

	/**
	 * Kept across executions: it is loaded only while null, so a later execute reuses the first
	 * list.
	 */
	private List<DocumentType>	documentTypes; 

	@Override
	protected void doExecuteSafe() {
		// Runs the parent's step first; the code below works on the user field afterwards.
		super.doExecuteSafe();

		if (!user.hasPictureUrl() && user.getNetwork() == AccountType.FACEBOOK) { //manually retrieving image if the user's kind of facebook
			// The picture comes in three steps: the me request gives the Facebook id, the
			// connector gives the access token, and the login response carries the picture URL,
			// which is then saved through UserUtils.
			try {
				FacebookUser fbUser = facebookConnector.executeMeRequest();
				String accessToken = facebookConnector.getAccessToken().getToken();
				LoginResponse loginResponse = AndroidApplication.getMobileApiService().sendFacebookLogin(fbUser.getId(), accessToken);
				user.setPictureUrl(loginResponse.getPictureUrl());
				UserUtils.updateUser(user);
			} catch (Exception e) {
				// A failure is only logged, so the user stays without a picture and the rest of
				// the load still runs.
				AndroidApplication.get().getAndroidExceptionHandler().logHandledException(e);
			}
		}

		//	Handle the mix among logged-in user and previous anonymous logged user.
		//	If the user does not have any previous information is should be migrated by default.
		User anonymousUser = UserUtils.getAnonymousUser();
		// All four lists must be null or empty; a single stored phone leaves the migrated flag as
		// it was.
		if(	Lists.isNullOrEmpty(anonymousUser.getTravellers())
		&&	Lists.isNullOrEmpty(anonymousUser.getCreditCards())
		&&	Lists.isNullOrEmpty(anonymousUser.getEmails())
		&&	Lists.isNullOrEmpty(anonymousUser.getPhones()) ){
			user.setProfileMigrated(true);
		}

		//Check if a personal data migration wizard has to be shown.
		showPersonalDataMigrationWizard = !user.isProfileMigrated();

		//Charge basic user data needed in personal data migration wizard
		storedCountries = AndroidApplication.get().getRepositoryInstance(Country.class).getAll();
		// Sorts the repository's list in place, so the list the getter returns is already ordered.
		Collections.sort(storedCountries, new WithoutAccentsComparator());

		if(documentTypes == null) {	
			CurrentConfiguration currentConfiguration = AndroidApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
			// Document types are filtered on the country code column, matched against the current
			// configuration's country code.
			documentTypes =  AndroidApplication.get().getRepositoryInstance(DocumentType.class).findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), currentConfiguration.getCountryCode());
		}
	}

	public boolean isShowPersonalDataMigrationWizard() {
		return showPersonalDataMigrationWizard;
	}
	
	public void setFacebookConnector(FacebookConnector facebookConnector) {
		this.facebookConnector = facebookConnector;
	}

	public List<Country> getCountries(){
		return storedCountries;
	}

	public List<DocumentType> getDocumentTypes(){
		return documentTypes;
	}
}
