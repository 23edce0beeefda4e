/*
 * Copies contact details and credit cards from a TravellerBuilder onto the current user, then
 * saves that user. setTravellerBuilder must be called before execution, because both processing
 * steps read the builder. doExecute loads the user first, merges contact data, then cards, and
 * saves last. Any exception in these steps is passed to the application exception handler and is
 * not rethrown, so the caller sees no failure and the user may be left partly updated.
 */
package com.ixnerex.usecase.fastcheckout;

import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.TravellerBuilder;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.usecase.mydespegar.util.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class FastCheckoutStoreUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -8012780065634943589L;

	private TravellerBuilder builder;
	private User currentUser;

	@Override
	protected void doExecute() {
		try {
			currentUser = SocialUtils.getCurrentUser();
			processContact();
			processCreditCards();
			UserUtils.updateUser(currentUser);
		} catch (Exception e) {
			AbstractApplication.get().getExceptionHandler().logHandledException(e);
		}
	}

	private void processContact() {
		Email email = new Email();
		List<Phone> phones = new ArrayList<Phone>();
		// buildContact fills the empty email and phone list, and the user then takes each one only
		// if it is not already there.
		builder.buildContact(email, phones);
		currentUser.addEmailIfNeeded(email);
		for (Phone phone : phones) {
			currentUser.addPhoneIfNeeded(phone);
		}
	}

	private void processCreditCards() {
		// The primary card is handled first, then the secondary one.
		currentUser.addOrUpdateCreditCard(builder.buildCreditCard());
		currentUser.addOrUpdateCreditCard(builder.buildSecondaryCreditCard());
	}

	public void setTravellerBuilder(TravellerBuilder builder) {
		this.builder = builder;
	}

}
