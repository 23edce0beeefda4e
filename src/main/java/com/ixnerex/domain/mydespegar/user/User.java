/*
 * Holds a profile's main traveller, other travellers, emails, phones and credit cards, plus login
 * credentials, a migration flag and a picture URL. The add-if-needed and add-or-update methods use
 * each item's isSameAs to avoid duplicates, while the update methods match by id and copy into the
 * stored entry. moveInformation combines these: it adds another user's items without duplicates,
 * merges the main traveller, then strips the moved items from the source user. The collection
 * getters return the live lists, so changes made through them change the user directly.
 */
package com.ixnerex.domain.mydespegar.user;

import static com.ixnerex.commons.utils.StringUtils.isNotBlank;

import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class User extends Entity implements Serializable {

	private static final long serialVersionUID = 7186307143919423142L;

	private Traveller me;

	/**
	 * Serialized by Jackson under the name passengers.
	 */
	@JsonProperty("passengers")
	private List<Traveller> travellers = new ArrayList<Traveller>();

	private List<Email> emails = new ArrayList<Email>();
	private List<Phone> phones = new ArrayList<Phone>();
	private List<CreditCard> creditCards = new ArrayList<CreditCard>();

	private LoginCredentials loginCredentials;
	
	/**
	 * Boxed, so the setter can store null; it starts as FALSE.
	 */
	private Boolean profileMigrated = Boolean.FALSE;
	
	private String pictureUrl;

	public User() {
	}

	public User(String id) {
		this.id = id;
	}

	// Access to properties
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}
	
	/**
	 * True for any non-null URL, including an empty string.
	 */
	public boolean hasPictureUrl(){
		return this.pictureUrl != null;
	}
	
	// Access to me
	public void setMe(Traveller me) {
		this.me = me;
	}

	public Traveller getMe() {
		return me;
	}

	// Access to traveller
	public List<Traveller> getTravellers() {
		return travellers;
	}

	public void addTraveller(Traveller newTraveller) {
		travellers.add(newTraveller);
	}
	
	/**
	 * Skips null and any traveller that isSameAs a stored one. Unlike addOrUpdateTraveller, it
	 * does not check the main traveller.
	 */
	public void addTravellerIfNeeded(Traveller newTraveller) {
		if (newTraveller == null)
			return;

		for (Traveller userTraveller : travellers) {
			if (userTraveller.isSameAs(newTraveller)) {
				return;
			}
		}
		this.addTraveller(newTraveller);
	}

	boolean removeTraveller(Traveller traveller) {
		return travellers.remove(traveller);
	}

	// Access to the emails
	public List<Email> getEmails() {
		return emails;
	}

	/**
	 * Returns the first email flagged primary, or null when none is.
	 */
	public Email getPrimaryEmail() {
		for (Email each : emails) {
			if (each.isPrimary()) {
				return each;
			}
		}
		return null;
	}

	public void addEmail(Email newEmail) {
		emails.add(newEmail);
	}

	// Access to the phones
	public List<Phone> getPhones() {
		return phones;
	}

	public void setPhones(List<Phone> phones) {
		this.phones = phones;
	}

	public void addPhone(Phone newPhone) {
		phones.add(newPhone);
	}

	/**
	 * The first phone in list order counts as primary; the result is null when the list is empty.
	 */
	public Phone getPrimaryPhone() {
		return (!phones.isEmpty()) ? phones.get(0) : null;
	}

	public List<CreditCard> getCreditCards() {
		return creditCards;
	}

	public String getFullName() {
		return me != null ? me.getFullName() : null;
	}

	/**
	 * Builds a new list, so adding to it leaves the user unchanged, but it holds the same
	 * traveller objects. Collections.sort needs the travellers to be mutually Comparable.
	 */
	public List<Traveller> getTravellersIncludingMe() {
		List<Traveller> allTravellers = Lists.newArrayList(travellers);
		if (me != null) {
			allTravellers.add(me);
		}
		Collections.sort(allTravellers);
		return allTravellers;
	}

	/**
	 * Copies into the first traveller with the same id. A null traveller, a null id or no match
	 * changes nothing and adds nothing, and the main traveller is not searched.
	 */
	public void updateTraveller(Traveller traveller) {
		if (traveller == null)
			return;

		if (traveller.getId() == null)
			return;

		for (Traveller userTraveller : travellers) {

			if (traveller.getId().equals(userTraveller.getId())) {
				userTraveller.copyFrom(traveller);
				break;
			}
		}

	}

	public Boolean isProfileMigrated() {
		return profileMigrated;
	}

	public void setProfileMigrated(Boolean profileMigrated) {
		this.profileMigrated = profileMigrated;
	}

	public void updateCreditCard(CreditCard creditCard) {
		if (creditCard == null)
			return;

		if (creditCard.getId() == null)
			return;

		for (CreditCard cc : creditCards) {
			if (creditCard.getId().equals(cc.getId())) {
				cc.copyFrom(creditCard);
				break;
			}
		}

	}

	public void addCreditCard(CreditCard newCreditCard) {
		creditCards.add(newCreditCard);
	}

	public void addCreditCardIfNeeded(CreditCard newCreditCard) {
		if (newCreditCard == null)
			return;

		for (CreditCard userCreditCard : creditCards) {
			if (userCreditCard.isSameAs(newCreditCard)) {
				return;
			}
		}
		addCreditCard(newCreditCard);
	}

	/**
	 * Besides the id rule, it requires a main traveller with non-blank first and last names and at
	 * least one phone.
	 */
	public Boolean isProfileCompleted() {
		// A user with id "0" never has a completed profile
		return 	!"0".equals(this.id) && 
				this.getMe() != null && 
				StringUtils.isNotBlank(this.getMe().getFirstName()) &&
				StringUtils.isNotBlank(this.getMe().getLastName()) &&
				this.getPrimaryPhone() != null;
	}
	
	/**
	 * Copies the travellers, emails, phones, credit cards, the main traveller
	 * and the picture URL of another user.
	 */
	public void copyFrom(User other) {
		// Each list is replaced by a new one filled with each item's copy(); the other user's
		// lists must be non-null. Login credentials, the migration flag and the id are not copied.
		this.travellers = new ArrayList<Traveller>(other.travellers.size());
		for (Traveller traveller : other.travellers) {
			this.travellers.add(traveller.copy());
		}

		this.emails = new ArrayList<Email>(other.emails.size());
		for (Email email : other.emails) {
			this.emails.add(email.copy());
		}

		this.phones = new ArrayList<Phone>(other.phones.size());
		for (Phone phone : other.phones) {
			this.phones.add(phone.copy());
		}

		this.creditCards = new ArrayList<CreditCard>(other.creditCards.size());
		for (CreditCard creditCard : other.creditCards) {
			this.creditCards.add(creditCard.copy());
		}

		// The main traveller is rebuilt from six fields through the constructor rather than
		// copy(). When the other user has none, this user keeps its own.
		if (other.getMe() != null) {
			this.me = new Traveller(other.getMe().getFirstName(), other.getMe().getLastName(), 
					other.getMe().getDocument(), other.getMe().getNationality(), 
					other.getMe().getBirthDate(), other.getMe().getGender());
		}
		
		this.pictureUrl = other.getPictureUrl();
	}

	public void addOrUpdateTraveller(Traveller newTraveller) {
		if (newTraveller == null)
			return;

		// The search list includes the main traveller, so a match merges into it instead of adding
		// a duplicate. The merge reaches the stored object because the list holds the same
		// instances.
		for (Traveller userTraveller : getTravellersIncludingMe()) {
			if (userTraveller.isSameAs(newTraveller)) {
				userTraveller.mergeFrom(newTraveller);
				return;
			}
		}
		this.addTraveller(newTraveller);
	}
	
	public void addOrUpdateByIdTraveller(Traveller newTraveller) {
		if (newTraveller == null)
			return;

		for (Traveller userTraveller : getTravellersIncludingMe()) {
			// A new traveller with a null id never matches, because only non-null stored ids are
			// compared and equals with a null argument returns false, so it is appended.
			if (userTraveller.getId() != null && userTraveller.getId().equals(newTraveller.getId())) {
				userTraveller.mergeFrom(newTraveller);
				return;
			}
		}
		this.addTraveller(newTraveller);
	}


	public void addEmailIfNeeded(Email newEmail) {
		if (newEmail == null || !isNotBlank(newEmail.getEmail()))
			return;

		for (Email userEmail : emails) {
			if (userEmail.isSameAs(newEmail)) {
				return;
			}
		}

		// New emails are forced non-primary, so the existing primary email keeps its role.
		newEmail.setPrimary(false);
		addEmail(newEmail);
	}

	public void addPhoneIfNeeded(Phone newPhone) {
		if (newPhone == null)
			return;

		for (Phone userPhone : phones) {
			if (userPhone.isSameAs(newPhone)) {
				return;
			}
		}
		addPhone(newPhone);
	}

	/**
	 * Unlike addCreditCardIfNeeded, a duplicate is merged into the stored card instead of being
	 * ignored.
	 */
	public void addOrUpdateCreditCard(CreditCard newCreditCard) {
		if (newCreditCard == null)
			return;

		for (CreditCard userCreditCard : creditCards) {
			if (userCreditCard.isSameAs(newCreditCard)) {
				userCreditCard.mergeFrom(newCreditCard);
				return;
			}
		}
		addCreditCard(newCreditCard);
	}

	public AccountType getNetwork() {
		// A user without login credentials is reported as anonymous.
		return loginCredentials == null ? AccountType.ANONYMOUS : loginCredentials.getAccountType();
	}

	public LoginCredentials getLoginCredentials() {
		return loginCredentials;
	}

	public void setLoginCredentials(LoginCredentials loginCredentials) {
		this.loginCredentials = loginCredentials;
	}

	/**
	 * Order matters: items are added first, then each source list drops every element equal to one
	 * now in this user's lists, which relies on the element types' equals. The me parameter is
	 * never removed from the source.
	 */
	public void moveInformation(User sourceUser, List<Traveller> travellers, List<CreditCard> creditCards,
			List<Email> emails, List<Phone> phones, Traveller me) {

		for (Traveller traveller : travellers) {
			this.addTravellerIfNeeded(traveller);
		}
		for (CreditCard creditCard : creditCards) {
			this.addCreditCardIfNeeded(creditCard);
		}
		for (Email email : emails) {
			this.addEmailIfNeeded(email);
		}
		for (Phone phone : phones) {
			this.addPhoneIfNeeded(phone);
		}
		// A missing main traveller is taken over as is; an existing one absorbs the given one
		// through mergeFrom.
		if (me != null) {
			if (this.getMe() == null) {
				this.setMe(me);
			} else {
				Traveller userMe = this.getMe();
				userMe.mergeFrom(me);
			}
		}
	
		sourceUser.getTravellers().removeAll(this.getTravellers());
		sourceUser.getCreditCards().removeAll(this.getCreditCards());
		sourceUser.getEmails().removeAll(this.getEmails());
		sourceUser.getPhones().removeAll(this.getPhones());

	}
	
}
