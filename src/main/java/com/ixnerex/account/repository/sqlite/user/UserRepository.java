/*
 * Stores a User's own row in the users table, and through the repository manager the travellers,
 * emails, phones and credit cards that point back to it by parent id. Login credentials go through
 * a private internal repository. Reading builds the user with only the id of its own traveller,
 * and onLoaded then fetches that traveller and each child collection. onStored writes the own
 * traveller with a null parent id and then replaces each child collection under the user's id,
 * while onRemoved removes the own traveller.
 */
package com.ixnerex.account.repository.sqlite.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.LoginCredentials;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.repository.sqlite.Column;
import com.ixnerex.commons.repository.sqlite.SQLiteRepository;

import java.util.ArrayList;
import java.util.List;

public class UserRepository extends SQLiteRepository<User> {

    static final String USERS = "users";

    private LoginCredentialsRepository loginCredentialsRepository;

    public UserRepository() {
        // Traveller is declared an initialization dependency; loading, storing and removing a user
        // all go through the Traveller repository.
        setInitializationDependences(Traveller.class);
        // The credentials repository is kept in a field and registered as internal, so onLoaded
        // and onStored call it directly instead of asking the repository manager for it.
        loginCredentialsRepository = new LoginCredentialsRepository();
        this.addInternalRepository(loginCredentialsRepository);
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
        String id = UserColumns.ID.readValue(cursor);
        User user = new User(id);
        user.setProfileMigrated(UserColumns.PROFILE_MIGRATED.readValue(cursor));
        user.setPictureUrl(UserColumns.PICTURE_URL.readValue(cursor));
        String travellerId = UserColumns.TRAVELLER_ID.readValue(cursor);
        // Only the id of the user's own traveller is kept in this table. A placeholder Traveller
        // holding that id is set here and replaced with the full record in onLoaded.
        if (travellerId != null) {
            Traveller me = new Traveller();
            me.setId(travellerId);
            user.setMe(me);
        }
        return user;
    }

    @NonNull
    @Override
    public Class<User> getItemClass() {
        return User.class;
    }

    @Override
    protected void onLoaded(User item) {
        Repository<Traveller> travellerRepository = getRepositoryManager().getRepositoryInstance(Traveller.class);
        if (item.getMe() != null) {
            // The placeholder is swapped for whatever the Traveller repository returns for that
            // id.
            Traveller me = travellerRepository.get(item.getMe().getId());
            item.setMe(me);
        }

        //cargar travellers
        List<Traveller> travellers = travellerRepository.findByField(TravellerColumns.PARENT_ID.getColumnName(), item.getId());
        // The user's own traveller is stored with a null parent id, so it is not among the
        // travellers found by the parent id query above.
        item.getTravellers().addAll(travellers);

        //cargar emails
        Repository<Email> emailRepository = getRepositoryManager().getRepositoryInstance(Email.class);
        List<Email> emails = emailRepository.findByField(EmailColumns.PARENT_ID.getColumnName(), item.getId());
        item.getEmails().addAll(emails);

        //cargar phones
        Repository<Phone> phoneRepository = getRepositoryManager().getRepositoryInstance(Phone.class);
        List<Phone> phones = phoneRepository.findByField(PhoneColumns.PARENT_ID.getColumnName(), item.getId());
        item.getPhones().addAll(phones);

        //cargar creditCards
        Repository<CreditCard> creditCardRepository = getRepositoryManager().getRepositoryInstance(CreditCard.class);
        List<CreditCard> creditCards = creditCardRepository.findByField(CreditCardColumns.PARENT_ID.getColumnName(), item.getId());
        item.getCreditCards().addAll(creditCards);

        //cargar loginCredentials
        List<LoginCredentials> loginCredentials = loginCredentialsRepository.findByField(LoginCredentialsColumns.PARENT_ID.getColumnName(), item.getId());
        // Only the first credentials row for the user is kept; with none, the user's credentials
        // stay as constructed.
        if (!loginCredentials.isEmpty()) {
            item.setLoginCredentials(loginCredentials.get(0));
        }

    }

    @Override
    protected ContentValues createContentValuesFromObject(User item) {
        ContentValues values = new ContentValues();
        UserColumns.ID.addValue(values, item.getId());
        if (item.getMe() != null) {
            UserColumns.TRAVELLER_ID.addValue(values, item.getMe().getId());
        }

        // NEW_USER is always written as false and is not read back in createObjectFromCursor.
        UserColumns.PROFILE_MIGRATED.addValue(values, item.isProfileMigrated());
        UserColumns.PICTURE_URL.addValue(values, item.getPictureUrl());
        UserColumns.NEW_USER.addValue(values, false);
        return values;
    }

    @Override
    protected void onStored(User item) {
        Repository<Traveller> travellerRepository = getRepositoryManager().getRepositoryInstance(Traveller.class);
        if (item.getMe() != null) {
            // Clearing the parent id keeps the own traveller out of the user's travellers list
            // when travellers are loaded by parent id.
            item.getMe().setParentId(null);
            travellerRepository.add(item.getMe());
        }

        replaceChildren(item.getTravellers(), item.getId(), Traveller.class);
        replaceChildren(item.getEmails(), item.getId(), Email.class);
        replaceChildren(item.getPhones(), item.getId(), Phone.class);
        replaceChildren(item.getCreditCards(), item.getId(), CreditCard.class);

        if (item.getLoginCredentials() != null) {
            List<LoginCredentials> loginCredentials = new ArrayList<>();
            loginCredentials.add(item.getLoginCredentials());

            // The single credentials object is wrapped in a list for replaceChildren. When the
            // user has none, the credentials repository is not called at all.
            loginCredentialsRepository.replaceChildren(loginCredentials, item.getId());
        }
    }

    @Override
    protected void onRemoved(User item) {
        if (item.getMe() != null) {
            Repository<Traveller> travellerRepository = getRepositoryManager().getRepositoryInstance(Traveller.class);
            // The own traveller has no parent id tying it to the user, so it is removed here by
            // object.
            travellerRepository.remove(item.getMe());
        }
    }
}
