/*
 * Pushes an edited profile held in userToStore to the remote account, then makes the current user
 * match it and saves it. In order, it sends the personal info, deletes on the server any phones
 * missing from userToStore, and uploads each phone flagged for sync. It then replaces the user's
 * phones, marks the profile migrated and persists the user. Discounts are reloaded only when the
 * profile-complete state changes.
 */
package com.ixnerex.usecase.mydespegar;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.AndroidApplication;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.SyncStatus;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.service.MobileApiService;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;
import com.ixnerex.usecase.promotions.PromotionsLoaderUseCase;
import com.ixnerex.usecase.social.AbstractLoginRequiredUseCase;

public class MyDespegarStoreUserUseCase extends AbstractLoginRequiredUseCase {

	/**
	 * Marks the ids of phones created locally and not yet known to the server.
	 */
	public final static String TEMP_ID_PREFIX = "TEMP_ID_PREFIX";

	private static final long serialVersionUID = 6376974883153929584L;

	private User user;
	private User userToStore;

	@Override
	protected void doExecuteSafe() {

		user = SocialUtils.getCurrentUser();
		// Taken before any change so it can be compared after the save.
		Boolean originalProfileCompleteState = user.isProfileCompleted();
		MobileApiService apiService = AndroidApplication.getMobileApiService();

		if(userToStore.getMe() != null) {
			//add the personal information
			Traveller me = apiService.addPersonalInfo(user.getId(), user.getLoginCredentials().getTokenLevelTwo(), userToStore.getMe());
			// An existing personal record takes the returned id and merges the server's fields;
			// otherwise the returned traveller is stored as is.
			if(user.getMe() != null){ //update information 
				user.getMe().setId(me.getId());
				user.getMe().mergeFrom(me);
			}else{ //add information
				user.setMe(me);
			}
		}

		//Delete phone numbers no longer present in the user to store
		for (Phone phone : user.getPhones()) {
			// A stored phone is deleted remotely when no phone in userToStore has the same id.
			boolean remove = true;
			for (Phone phoneToStore : userToStore.getPhones()) {
				if (phone.getId().equals(phoneToStore.getId())) {
					remove = false;
					break;
				}
			}

			if (remove) {
				apiService.removePhone(user.getId(), user.getLoginCredentials().getTokenLevelTwo(), phone);
			}
		}
		for (Phone phone : userToStore.getPhones()) {
			if (phone.hasToSync()) {
				// A local id such as TEMP_ID_PREFIX plus a suffix is cleared to null, so the
				// server assigns a real id.
				if (phone.getId().startsWith(TEMP_ID_PREFIX)) {
					phone.setId(null);
				}
				Phone remotePhone = apiService.addPhone(user.getId(), user.getLoginCredentials().getTokenLevelTwo(), phone);
				// The phone gets the server's id and is marked synchronized, then copies the rest
				// of the server's fields.
				phone.setId(remotePhone.getId());
				phone.setSyncStatus(SyncStatus.SYNCHRONIZED);
				phone.copyFrom(remotePhone);
			}
		}
		// The userToStore list, now holding the server ids, becomes the user's phones.
		user.setPhones(userToStore.getPhones());

		user.setProfileMigrated(true);

		UserUtils.updateUser(user);

		// For example, going from incomplete to complete triggers the discount update; an
		// unchanged state skips it.
		if(!originalProfileCompleteState.equals(user.isProfileCompleted())) {
			PromotionsLoaderUseCase.updateDiscounts();
		}

		DespegarAnalyticsSender.get().trackEditPersonalInformation();
	}

	public void setUserToStore(User userToStore) {
		this.userToStore = userToStore;
	}

	public User getUser() {
		return user;
	}

}
