/*
 * Reads and writes User records through the repository from AppLibApplication, and builds new
 * users in memory. Before any save, each traveller, email, phone and credit card still lacking an
 * id gets a LOCAL_-prefixed number from IdentifiableIdGenerator, counted upward per entity type.
 * The anonymous user has the fixed id "0" and is built on demand when the repository holds none.
 */
package com.ixnerex.usecase.mydespegar.util;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;

import java.util.List;

public class UserUtils {

	public static final String ANONYMOUS_SOCIAL_ID = "0";
	public static final String LOCAL_IDENTIFIER = "LOCAL_";
	
	public static void updateUser(User user) {
		saveUser(user, true);
	}

	public static User getAnonymousUser() {
		User user = getUser(ANONYMOUS_SOCIAL_ID);
		if (user == null) {
			user = createAnonymousUser();
		}
		return user;
	}
	
	public static User getUser(String id) {
		Repository<User> userRepository = AppLibApplication.get().getRepositoryInstance(User.class);
		User user = userRepository.get(id);
		return user;
	}

	public static void addUser(User user) {
		saveUser(user, false);
	}

	/**
	 * Assigns local ids to the user's new entities and stores the user.
	 */
	private static void saveUser(User user, boolean isUpdate) {
		assignNewIds(user);
		Repository<User> userRepository = AppLibApplication.get().getRepositoryInstance(User.class);
		// Updates always write. Adds are skipped when a user with the same id is already stored,
		// so addUser never replaces an existing record.
		if (isUpdate) {
			userRepository.update(user);
		} else if (userRepository.get(user.getId()) == null) {
			userRepository.add(user);
		}
	}

	private static void assignNewIds(User user) {

		// The me traveller and the traveller list share one counter, so they draw from a single
		// sequence, and the generator is called at most once per type. Example: a stored maximum
		// of LOCAL_4 makes the generator return "5", the pre-increment turns that into LOCAL_6 for
		// the first new traveller, and the next one gets LOCAL_7.
		Integer maxId = null;
		
		if (user.getMe() != null && user.getMe().getId() == null){
			maxId = Integer.valueOf(IdentifiableIdGenerator.getId(Traveller.class));
			Traveller me = user.getMe();
			me.setId(LOCAL_IDENTIFIER + ++maxId);
		}
		
		for (Traveller each : user.getTravellers()) {
			if (each.getId() == null) {
				if (maxId == null) {
					maxId = Integer.valueOf(IdentifiableIdGenerator.getId(Traveller.class));
				}
				each.setId(LOCAL_IDENTIFIER + ++maxId);
			}
		}

		// The counter is reset here because each entity type takes its numbering from its own
		// repository.
		maxId = null;
		for (Email each : user.getEmails()) {
			if (each.getId() == null) {
				if (maxId == null) {
					maxId = Integer.valueOf(IdentifiableIdGenerator.getId(Email.class));
				}
				each.setId(LOCAL_IDENTIFIER + ++maxId);
			}
		}
		
		maxId = null;
		for (Phone each : user.getPhones()) {
			if (each.getId() == null) {
				if (maxId == null) {
					maxId = Integer.valueOf(IdentifiableIdGenerator.getId(Phone.class));
				}
				each.setId(LOCAL_IDENTIFIER + ++maxId);
			}
		}
		
		maxId = null;
		for (CreditCard each : user.getCreditCards()) {
			if (each.getId() == null) {
				if (maxId == null) {
					maxId = Integer.valueOf(IdentifiableIdGenerator.getId(CreditCard.class));
				}
				each.setId(LOCAL_IDENTIFIER + ++maxId);
			}
		}
	}

	public static User createAnonymousUser() {
		return createAnonymousUser(Lists.<Traveller>newArrayList(), Lists.<Email>newArrayList(), Lists.<Phone>newArrayList(), Lists.<CreditCard>newArrayList());
	}
	
	public static User createAnonymousUser(List<Traveller> travellers, List<Email> emails, List<Phone> phones,
			List<CreditCard> creditCards) {		
		// The user is only built in memory; storing it takes addUser or updateUser.
		User user = new User(ANONYMOUS_SOCIAL_ID);
		for (Traveller each : travellers) {
			user.addTraveller(each);
		}
		for (Email email : emails) {
			user.addEmail(email);
		}
		for (Phone phone : phones) {
			user.addPhoneIfNeeded(phone);
		}
		for (CreditCard creditCard : creditCards) {
			user.addCreditCard(creditCard);
		}
		return user;
	}

	public static User createUser(String socialId, String socialPictureUrl) {
		User user = new User(socialId);
		user.setPictureUrl(socialPictureUrl);
		return user;
	}
}
