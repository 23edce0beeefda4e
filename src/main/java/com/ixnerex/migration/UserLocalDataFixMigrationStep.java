/*
 * Converts the ids of stored user data that look local into a "LOCAL_"-prefixed form, for version
 * code 190030201. migrate loads every User and, for each one, renames the qualifying ids of its
 * travellers, emails, phones and credit cards and of its "me" traveller. It then writes the user
 * back through the user repository. checkLocalId decides which ids qualify.
 */
package com.ixnerex.migration;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.core.migration.MigrationStep;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;

import java.util.Iterator;
import java.util.List;

public class UserLocalDataFixMigrationStep implements MigrationStep {

    @Override
    public void migrate() {
        Repository<User> userRepository = AndroidApplication.get().getRepositoryInstance(User.class);
        Repository<Traveller> travellerRepository = AndroidApplication.get().getRepositoryInstance(Traveller.class);

        List<User> users = userRepository.getAll();

        for (User user : users) {
            Iterator<Traveller> travellersIterator = user.getTravellers().iterator();
            while (travellersIterator.hasNext()) {
                Traveller traveller = travellersIterator.next();
                // Only ids that parse to 0..99 get the prefix, so "7" becomes "LOCAL_7" while
                // "123", "abc" and an already converted "LOCAL_7" are left as they are; running
                // the step again changes nothing.
                if (checkLocalId(traveller)) {
                    traveller.setId("LOCAL_" + traveller.getId());
                }
            }

            Iterator<Email> emailIterator = user.getEmails().iterator();
            while (emailIterator.hasNext()) {
                Email email = emailIterator.next();
                if (checkLocalId(email)) {
                    email.setId("LOCAL_" + email.getId());
                }
            }

            Iterator<Phone> phoneIterator = user.getPhones().iterator();
            while (phoneIterator.hasNext()) {
                Phone phone = phoneIterator.next();
                if (checkLocalId(phone)) {
                    phone.setId("LOCAL_" + phone.getId());
                }
            }

            Iterator<CreditCard> cardsIterator = user.getCreditCards().iterator();
            while (cardsIterator.hasNext()) {
                CreditCard card = cardsIterator.next();
                if (checkLocalId(card)) {
                    card.setId("LOCAL_" + card.getId());
                }
            }

            Traveller me = user.getMe();
            if (me != null && checkLocalId(me)) {
                // The remove call uses the id before the rename, so it deletes the entry under the
                // old numeric id; swapping these two lines would remove by the prefixed id
                // instead.
                travellerRepository.remove(me.getId());
                me.setId("LOCAL_" + me.getId());
            }

            // Each user is written back once, after all of its children have been renamed in
            // memory.
            userRepository.update(user);
        }
    }

    /**
     * Returns true only for a non-null id that Integer.parseInt accepts with a value from 0 to 99;
     * "-1", "100", "" and null all give false, and the parse exception is swallowed.
     */
    private boolean checkLocalId(Entity entity) {
        boolean result = false;
        String id = entity.getId();

        if (id != null) {
            try {
                int i = Integer.parseInt(id);
                if (i >= 0 && i < 100) {
                    result = true;
                }
            } catch (Exception e) {
                // non numeric ids are not local
            }
        }
        return result;
    }

    @Override
    public Integer getVersionCode() {
        return 190030201;
    }

}
