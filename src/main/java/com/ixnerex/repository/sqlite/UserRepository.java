/*
 * Persists User records in the users table and builds the full user graph around them through
 * other repositories taken from the application. A loaded row yields a user holding only a
 * placeholder "me" traveller with its id. onLoaded then swaps in the stored traveller and appends
 * the travellers, emails, phones, credit cards and first login credentials whose parent id is the
 * user id. onStored writes the same graph back, and onRemoved deletes only the "me" traveller.
 */
package com.ixnerex.repository.sqlite;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteHelper;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;
import com.ixnerex.domain.LoginCredentials;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;

import java.util.ArrayList;
import java.util.List;

public class UserRepository extends SQLiteRepository<User> {

    static final String USERS = "users";

    /**
     * Login credentials go through this repository, built privately on the same helper, rather
     * than through the application's repository lookup used for the other children.
     */
    private LoginCredentialsRepository loginCredentialsRepository;

    public UserRepository(SQLiteHelper dbHelper) {
        super(dbHelper);

        loginCredentialsRepository = new LoginCredentialsRepository(dbHelper);
    }

    @Override
    protected String getTableName() {
        return USERS;
    }

    @Override
    protected Column[] getColumns() {
        return UserColumns.values();
    }

    @Override
    protected User createObjectFromCursor(Cursor cursor) {
        String id = UserColumns.ID.<String> readValue(cursor);
        User user = new User(id);
        user.setProfileMigrated(UserColumns.PROFILE_MIGRATED.<Boolean> readValue(cursor));
        user.setPictureUrl(UserColumns.PICTURE_URL.<String> readValue(cursor));

        // Only the traveller id is known at this point; onLoaded replaces this stub with the
        // traveller loaded by that id.
        String travellerId = UserColumns.TRAVELLER_ID.<String> readValue(cursor);
        if (travellerId != null) {
            Traveller me = new Traveller();
            me.setId(travellerId);
            user.setMe(me);
        }

        return user;
    }

    @Override
    protected void onLoaded(User item) {
        Repository<Traveller> travellerRepository = AndroidApplication.get().getRepositoryInstance(Traveller.class);

        if (item.getMe() != null) {
            Traveller me = travellerRepository.get(item.getMe().getId());
            item.setMe(me);
        }

        // Children are appended with addAll, so items already in the user's lists stay and the
        // stored ones are added after them.
        List<Traveller> travellers = travellerRepository.findByField(TravellerColumns.PARENT_ID.getColumnName(), item.getId());
        item.getTravellers().addAll(travellers);

        Repository<Email> emailRepository = AndroidApplication.get().getRepositoryInstance(Email.class);
        List<Email> emails = emailRepository.findByField(EmailColumns.PARENT_ID.getColumnName(), item.getId());
        item.getEmails().addAll(emails);

        Repository<Phone> phoneRepository = AndroidApplication.get().getRepositoryInstance(Phone.class);
        List<Phone> phones = phoneRepository.findByField(PhoneColumns.PARENT_ID.getColumnName(), item.getId());
        item.getPhones().addAll(phones);

        Repository<CreditCard> creditCardRepository = AndroidApplication.get().getRepositoryInstance(CreditCard.class);
        List<CreditCard> creditCards = creditCardRepository.findByField(CreditCardColumns.PARENT_ID.getColumnName(), item.getId());
        item.getCreditCards().addAll(creditCards);

        // Only the first matching credentials row is kept; with none, the user's login credentials
        // are left unset.
        List<LoginCredentials> loginCredentials = loginCredentialsRepository.findByField(LoginCredentialsColumns.PARENT_ID.getColumnName(), item.getId());
        if (!loginCredentials.isEmpty()) {
            item.setLoginCredentials(loginCredentials.get(0));
        }
    }

    @Override
    protected ContentValues createContentValuesFromObject(User item) {
        ContentValues cv = new ContentValues();

        UserColumns.ID.addValue(cv, item.getId());
        // The traveller id column is written only when a "me" traveller exists; that traveller's
        // own row is saved separately in onStored.
        if (item.getMe() != null) {
            UserColumns.TRAVELLER_ID.addValue(cv, item.getMe().getId());
        }
        UserColumns.PROFILE_MIGRATED.addValue(cv, item.isProfileMigrated());
        UserColumns.PICTURE_URL.addValue(cv, item.getPictureUrl());

        // default.
        UserColumns.NEW_USER.addValue(cv, false);

        return cv;
    }

    @Override
    protected void onStored(User item) {
        Repository<Traveller> travellerRepository = AndroidApplication.get().getRepositoryInstance(Traveller.class);

        if (item.getMe() != null) {
            // Clearing the parent id keeps the "me" traveller out of the PARENT_ID query that
            // onLoaded uses to fill the travellers list, so it does not also appear there.
            item.getMe().setParentId(null);

            travellerRepository.add(item.getMe());
        }

        // Each child list goes to replaceChildren with the user id as parent, the same id onLoaded
        // queries by.
        replaceChildren(item.getTravellers(), item.getId(), Traveller.class);
        replaceChildren(item.getEmails(), item.getId(), Email.class);
        replaceChildren(item.getPhones(), item.getId(), Phone.class);
        replaceChildren(item.getCreditCards(), item.getId(), CreditCard.class);

        // replaceChildren takes a list, so the single credentials object is wrapped in a
        // one-element list. When the user has none, no call is made and stored credentials are
        // left as they are.
        if (item.getLoginCredentials() != null) {
            ArrayList<LoginCredentials> loginCredentials = new ArrayList<LoginCredentials>();
            loginCredentials.add(item.getLoginCredentials());

            loginCredentialsRepository.replaceChildren(loginCredentials, item.getId());
        }
    }

    @Override
    protected void onRemoved(User item) {
        // Only the "me" traveller is deleted here; travellers, emails, phones, cards and
        // credentials keyed by the user id are not touched by this method.
        if (item.getMe() != null) {
            Repository<Traveller> travellerRepository = AndroidApplication.get().getRepositoryInstance(Traveller.class);
            travellerRepository.remove(item.getMe());
        }
    }
}
