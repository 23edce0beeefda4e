/*
 * Holds one user account: the login credentials, the holder's own traveller record, a picture URL,
 * and lists of other travellers, emails, phones and credit cards. The "IfNeeded" methods scan the
 * matching list with the element's isSameAs and append only when nothing matches, while the
 * "addOrUpdate" methods merge the incoming data into the first match instead. The getters hand
 * back the live lists, so callers that change them change the user. The profile-completeness
 * checks fetch a user manager through a static accessor to rule out anonymous ids. copyFrom
 * replaces every list with element-by-element copies taken from another user.
 */
package com.ixnerex.account.domain.user;

import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.account.api.domain.user.IUpdatableUser;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.commons.analytics.AccountType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class User extends Entity implements IUpdatableUser, IAccountUser {

    private static final long       serialVersionUID    = 7186307143919423142L;

    /**
     * A null value makes getNetwork report ANONYMOUS, but getTokenLevelTwo and getAccessToken call
     * through it directly, so it must be set before either is used.
     */
    private LoginCredentials        loginCredentials;

    /**
     * The holder's own record is kept outside travellers; getTravellersIncludingMe joins the two,
     * and the name getters return null while it is unset.
     */
    @JsonProperty(value = "user_info")
    private Traveller               me;

    private String                  pictureUrl;

    /**
     * Serialized as "passengers"; it never holds the holder's own record unless a caller adds it
     * explicitly.
     */
    @JsonProperty(value = "passengers")
    private List<Traveller>         travellers          = new ArrayList<Traveller>();
    private List<Email>             emails              = new ArrayList<Email>();
    private List<Phone>             phones              = new ArrayList<Phone>();
    private List<CreditCard>        creditCards         = new ArrayList<CreditCard>();

    /**
     * Starts as FALSE, but setProfileMigrated accepts null, so isProfileMigrated can return null.
     */
    private Boolean                 profileMigrated     = Boolean.FALSE;

    public User() {
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public User(String id) {
        this.id = id;
    }

    @Override
    public String getPictureUrl() {
        return this.pictureUrl;
    }

    @Override
    public boolean hasPictureUrl() {
        return this.pictureUrl != null;
    }

    public void setMe(Traveller me) {
        this.me = me;
    }

    @Override
    public Traveller getMe() {
        return this.me;
    }

    @Override
    public List<Traveller> getTravellers() {
        return this.travellers;
    }

    public void addTraveller(Traveller traveller) {
        this.travellers.add(traveller);
    }

    /**
     * A null argument is ignored; otherwise the list is scanned linearly and the traveller is
     * appended only if no stored one reports isSameAs.
     */
    public void addTravellerIfNeeded(Traveller traveller) {
        if (traveller != null) {
            boolean exists = false;
            for (Traveller userTraveller : this.travellers) {
                if (userTraveller.isSameAs(traveller)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                addTraveller(traveller);
            }
        }
    }

    /**
     * List.remove matches by equals rather than isSameAs, and returns true only when an element
     * was actually removed.
     */
    boolean removeTraveller(Traveller traveller) {
        return this.travellers.remove(traveller);
    }

    @Override
    public List<Email> getEmails() {
        return this.emails;
    }

    /**
     * Returns the first email flagged primary in list order, or null when none is flagged or the
     * list is empty.
     */
    @Override
    public Email getPrimaryEmail() {
        Email result = null;
        for (Email email : this.emails) {
            if (email.isPrimary()) {
                result = email;
                break;
            }
        }
        return result;
    }

    public void addEmail(Email email) {
        this.emails.add(email);
    }

    @Override
    public List<Phone> getPhones() {
        return this.phones;
    }

    /**
     * Stores the given list itself rather than a copy; addPhone and getPrimaryPhone call methods
     * on it, so it must not be null.
     */
    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    public void addPhone(Phone phone) {
        this.phones.add(phone);
    }

    @Override
    public Phone getPrimaryPhone() {
        // The primary phone is simply the first one in the list; no flag is checked.
        return !this.phones.isEmpty() ? this.phones.get(0) : null;
    }

    @Override
    public List<CreditCard> getCreditCards() {
        return this.creditCards;
    }

    @Override
    public String getFullName() {
        return me != null ? me.getFullName() : null;
    }

    @Override
    public String getFirstName() {
        return me != null ? me.getFirstName() : null;
    }

    @Override
    public String getLastName() {
        return me != null ? me.getLastName() : null;
    }

    @Override
    public List<Traveller> getTravellersIncludingMe() {
        // Works on a new list, so adding the holder and sorting never reorder the stored
        // travellers; the elements are the same objects, so changes to them do reach this user.
        List<Traveller> allTravellers = Lists.newArrayList(this.travellers);
        if (me != null) {
            allTravellers.add(this.me);
        }
        // Sorting uses Traveller's natural ordering, so the holder's position depends on that
        // comparison and not on insertion order.
        Collections.sort(allTravellers);
        return allTravellers;
    }

    /**
     * Matches by id among travellers only, never the holder's own record; every stored traveller
     * needs a non-null id, because getId().equals is called on each one until a match is found.
     */
    public void updateTraveller(Traveller traveller) {
        if (traveller != null && traveller.getId() != null) {
            for (Traveller userTraveller : this.travellers) {
                if (userTraveller.getId().equals(traveller.getId())) {
                    userTraveller.copyFrom(traveller);
                    break;
                }
            }
        }
    }

    @Override
    public Boolean isProfileMigrated() {
        return this.profileMigrated;
    }

    public void setProfileMigrated(Boolean profileMigrated) {
        this.profileMigrated = profileMigrated;
    }

    public void updateCreditCard(CreditCard creditCard) {
        if (creditCard != null && creditCard.getId() != null) {
            for (CreditCard cc : this.creditCards) {
                if (cc.getId().equals(creditCard.getId())) {
                    cc.copyFrom(creditCard);
                    break;
                }
            }
        }
    }

    @Override
    public void addCreditCard(ICreditCard iCreditCard) {
        // A CreditCard is stored as the same object, while any other ICreditCard is wrapped
        // through the CreditCard copy constructor first.
        CreditCard card = iCreditCard instanceof CreditCard ? (CreditCard) iCreditCard : new CreditCard(iCreditCard);
        this.creditCards.add(card);
    }

    public void addCreditCardIfNeeded(CreditCard creditCard) {
        if (creditCard != null) {
            boolean exists = false;
            for (CreditCard userCreditCard : this.creditCards) {
                if (userCreditCard.isSameAs(creditCard)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                addCreditCard(creditCard);
            }
        }
    }

    /**
     * Complete means a non-anonymous id, a holder record with non-blank first and last names, and
     * at least one phone.
     */
    @Override
    public boolean isProfileCompleted() {
        DespegarUserManager userManager = AccountDespegarUserManager.get();
        return !userManager.isAnonymousUser(this.id) && this.me != null && StringUtils.isNotBlank(this.me.getFirstName())
                && StringUtils.isNotBlank(this.me.getLastName()) && this.getPrimaryPhone() != null;
    }

    /**
     * Same as isProfileCompleted, except that a document on the holder record is required in place
     * of a phone.
     */
    public boolean isAccountProfileCompleted() {
        DespegarUserManager userManager = AccountDespegarUserManager.get();
        return !userManager.isAnonymousUser(this.id) && this.me != null && StringUtils.isNotBlank(this.me.getFirstName()) && StringUtils.isNotBlank(this.me.getLastName()) && this.getMe().getDocument() != null;
    }

    /**
     * Copies only the lists, the holder record and the picture URL; id, loginCredentials and
     * profileMigrated stay as they were.
     */
    public void copyFrom(User other) {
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
        // If the other user has no holder record, this user keeps its current one; otherwise a new
        // Traveller is built from six fields, so fields such as the id are not carried over.
        if (other.getMe() != null) {
            this.me = new Traveller(other.getMe().getFirstName(), other.getMe().getLastName(), other.getMe().getDocument(), other.getMe().getNationality(), other.getMe().getBirthDate(), other.getMe().getGender());
        }
        this.pictureUrl = other.getPictureUrl();
    }

    public void addOrUpdateTraveller(Traveller traveller) {
        if (traveller != null) {
            boolean exists = false;
            // The holder record is also a candidate, and because the temporary list holds the
            // stored objects, mergeFrom updates them in place; a traveller with no match is added
            // to travellers, never set as the holder.
            for (Traveller userTraveller : this.getTravellersIncludingMe()) {
                if (userTraveller.isSameAs(traveller)) {
                    exists = true;
                    userTraveller.mergeFrom(traveller);
                    break;
                }
            }
            if (!exists) {
                addTraveller(traveller);
            }
        }
    }

    public void addOrUpdateByIdTraveller(Traveller traveller) {
        if (traveller != null) {
            boolean exists = false;
            for (Traveller userTraveller : this.getTravellersIncludingMe()) {
                // Only stored travellers with a non-null id can match, so an incoming traveller
                // whose id is null is always appended.
                if (userTraveller.getId() != null && userTraveller.getId().equals(traveller.getId())) {
                    exists = true;
                    userTraveller.mergeFrom(traveller);
                    break;
                }
            }
            if (!exists) {
                addTraveller(traveller);
            }
        }
    }

    @Override
    public void addEmailIfNeeded(String emailStr) {
        // A blank string does nothing; otherwise it is wrapped in a new Email marked PENDING and
        // goes through the duplicate check.
        if (StringUtils.isNotBlank(emailStr)) {
            Email email = new Email();
            email.setEmail(emailStr);
            email.setSyncStatus(SyncStatus.PENDING);
            this.addEmailIfNeeded(email);
        }
    }

    public void addEmailIfNeeded(Email email) {
        if (email != null && StringUtils.isNotBlank(email.getEmail())) {
            boolean exists = false;
            for (Email userEmail : this.emails) {
                if (userEmail.isSameAs(email)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                // Emails added here are never primary; the caller's object itself is changed and
                // stored, not a copy.
                email.setPrimary(Boolean.FALSE);
                addEmail(email);
            }
        }
    }

    public void addPhoneIfNeeded(Phone phone) {
        if (phone != null) {
            boolean exists = false;
            for (Phone userPhone : this.phones) {
                if (userPhone.isSameAs(phone)) {
                    exists = true;
                    break;
                }
            }
            if (!exists) {
                addPhone(phone);
            }
        }
    }

    @Override
    public void addPhoneIfNeeded(IPhone iPhone) {
        if (iPhone != null) {
            // Converted to a Phone first so that the duplicate check can compare it against the
            // stored Phone objects.
            this.addPhoneIfNeeded(new Phone(iPhone));
        }
    }

    @Override
    public void addOrUpdateCreditCard(ICreditCard creditCard) {
        if (creditCard != null) {
            boolean exists = false;
            for (CreditCard userCreditCard : this.creditCards) {
                // On the first match the incoming card is merged into the stored card; otherwise
                // addCreditCard wraps it if it is not already a CreditCard.
                if (userCreditCard.isSameAs(creditCard)) {
                    exists = true;
                    userCreditCard.mergeFrom(creditCard);
                    break;
                }
            }
            if (!exists) {
                addCreditCard(creditCard);
            }
        }
    }

    @Override
    public AccountType getNetwork() {
        return (this.loginCredentials == null) ? AccountType.ANONYMOUS : this.loginCredentials.getAccountType();
    }

    @Override
    public LoginCredentials getLoginCredentials() {
        return this.loginCredentials;
    }

    public void setLoginCredentials(LoginCredentials loginCredentials) {
        this.loginCredentials = loginCredentials;
    }

    @Override
    public String getTokenLevelTwo() {
        return getLoginCredentials().getTokenLevelTwo();
    }

    @Override
    public String getAccessToken() {
        return getLoginCredentials().getAccessToken();
    }

    @Override
    public String toString() {
        return "Me : " + this.me + " Social Id: " + id + " Login credentials: " + this.loginCredentials + " Emails: " + this.emails + " picture url :" + this.pictureUrl + " is migrated: " + this.isProfileMigrated();
    }
}
