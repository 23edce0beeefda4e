/*
 * Reads and writes User records through the account repository, and builds new or anonymous users.
 * Before any save, child items without an id get a local id made of the LOCAL_ prefix and a
 * counter seeded from IdentifiableIdGenerator for that item type. The anonymous user has the fixed
 * id "0" and is built on demand when none is stored.
 */
package com.ixnerex.account.application;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.repository.AccountRepositoryManager;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.repository.Repository;

import java.util.List;

class UserUtils {

    public static final String ANONYMOUS_SOCIAL_ID = "0";
    public static final String LOCAL_IDENTIFIER = "LOCAL_";

    public static void updateUser(final User user) {
        saveUser(user, true);
    }

    /**
     * A user built here because none is stored is returned without being added to the repository.
     */
    public static User getAnonymousUser() {
        User anonymousUser = getUser(ANONYMOUS_SOCIAL_ID);
        if (anonymousUser == null) {
            anonymousUser = createAnonymousUser();
        }
        return anonymousUser;
    }

    public static User getUser(String id) {
        return AccountRepositoryManager.get().<User>getRepositoryInstance(User.class).get(id);
    }

    public static void addUser(final User user) {
        saveUser(user, false);
    }

    /**
     * Ids are assigned before either path, directly on the user object passed in. When update is
     * false, an existing user with the same id is left untouched and nothing is written.
     */
    private static void saveUser(final User user, boolean update) {
        assignNewIds(user);

        final Repository<User> userRepository = AccountRepositoryManager.get().<User>getRepositoryInstance(User.class);
        if (update) {
            userRepository.update(user);
        } else if (userRepository.get(user.getId()) == null) {
            userRepository.add(user);
        }
    }

    private static void assignNewIds(final User user) {
        // Each item type uses one counter. It is seeded from the generator on the first item
        // lacking an id, then pre-incremented for each such item, so a seed of 4 gives LOCAL_5,
        // LOCAL_6 and so on. Items that already have an id keep it.
        Integer localId = null;

        if ((user.getMe() != null) && (user.getMe().getId() == null)) {
            localId = IdentifiableIdGenerator.getId(Traveller.class);
            user.getMe().setId(LOCAL_IDENTIFIER + ++localId);
        }

        // The traveller loop keeps the counter left by me, so me and the travellers share one
        // sequence without reseeding; a seed of 4 gives me LOCAL_5 and the first new traveller
        // LOCAL_6.
        for (Traveller traveller : user.getTravellers()) {
            if (traveller.getId() == null) {
                if (localId == null) {
                    localId = IdentifiableIdGenerator.getId(Traveller.class);
                }
                traveller.setId(LOCAL_IDENTIFIER + ++localId);
            }
        }

        // Reset so the email ids are seeded from the Email generator rather than continuing the
        // traveller sequence.
        localId = null;
        for (Email email : user.getEmails()) {
            if (email.getId() == null) {
                if (localId == null) {
                    localId = IdentifiableIdGenerator.getId(Email.class);
                }
                email.setId(LOCAL_IDENTIFIER + ++localId);
            }
        }

        localId = null;
        for (Phone phone : user.getPhones()) {
            if (phone.getId() == null) {
                if (localId == null) {
                    localId = IdentifiableIdGenerator.getId(Phone.class);
                }
                phone.setId(LOCAL_IDENTIFIER + ++localId);
            }
        }

        localId = null;
        for (CreditCard card : user.getCreditCards()) {
            if (card.getId() == null) {
                if (localId == null) {
                    localId = IdentifiableIdGenerator.getId(CreditCard.class);
                }
                card.setId(LOCAL_IDENTIFIER + ++localId);
            }
        }
    }

    /**
     * The lists are empty, so the result holds only the anonymous id.
     */
    public static User createAnonymousUser() {
        return createAnonymousUser(Lists.<Traveller>newArrayList(), Lists.<Email>newArrayList(),
                Lists.<Phone>newArrayList(), Lists.<CreditCard>newArrayList());
    }

    private static User createAnonymousUser(final List<Traveller> travellers,
                                            final List<Email> emails,
                                            final List<Phone> phones,
                                            final List<CreditCard> creditCards) {
        final User user = new User(ANONYMOUS_SOCIAL_ID);
        for (Traveller traveller : travellers) {
            user.addTraveller(traveller);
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
        final User user = new User(socialId);
        user.setPictureUrl(socialPictureUrl);
        return user;
    }
}
