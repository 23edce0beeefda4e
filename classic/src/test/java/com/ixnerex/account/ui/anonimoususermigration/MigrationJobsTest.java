/*
 * Runs the move of anonymous data into an account from start to end against the Backend test
 * server. Travellers, e-mails and a phone are stored on the device before sign-in; the user then
 * registers and signs in; the profile screen opens WizardWelcomeActivity, and the wizard's steps
 * run. Afterwards the test checks the user stored on the server and the emptied anonymous user.
 * Each screen is built with Robolectric from the intent the previous one started, and
 * AccountRun.until waits for each asynchronous step by its condition. fragment looks up the
 * wizard's current fragment by type.
 */
package com.ixnerex.account.ui.anonimoususermigration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** C99: what was kept on the device before signing in moves into the account through the wizard. */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class MigrationJobsTest {

    @Test
    public void anonymousDataMovedIntoTheAccount() throws Exception {
        // The local backend is started before the country is picked or any account exists, so
        // registration, sign-in and the moved data all go to its store.
        Backend backend = Backend.start();
        AccountRun.pickCountry("Argentina");
        AccountDespegarUserManager users = AccountDespegarUserManager.get();
        // Before signing in: two travellers saved by a booking's form, its contact phone and two emails, one of
        // them the account's own in other letters (already on the account: not added twice).
        users.addOrUpdateTraveller(new Traveller("Ana", "Sosa", null, null, null, null));
        users.addOrUpdateTraveller(new Traveller("Bruno", "Sosa", null, null, null, null));
        // The anonymous user is changed in memory and then written back with updateUser, so the
        // wizard later finds two e-mails and the phone.
        User anonymous = AccountDespegarUserManager.getAnonymousUser();
        anonymous.addEmailIfNeeded("ana.sosa@mail.example");
        anonymous.addEmailIfNeeded("Migra@Travel.example");
        anonymous.addPhoneIfNeeded(new Phone("MOBILE", "54", "351", "4556677"));
        users.updateUser(anonymous);

        // The returned uid is the key for reading this user's records from backend.store at the
        // end.
        String uid = AccountRun.register("migra@travel.example", "migra2027");
        AccountRun.signIn("migra@travel.example", "migra2027");

        // The profile finds data to move and opens the wizard's welcome with its counts.
        Activity profile = Robolectric.buildActivity(ProfileHomeActivity.class, ProfileHomeActivity.getIntent(
                RuntimeEnvironment.getApplication(), AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()))
                .setup().get();
        Intent[] next = new Intent[1];
        // The one-element array carries the intent out of the lambda. Each round takes the next
        // started activity until one targets WizardWelcomeActivity.
        AccountRun.until("the wizard's welcome", () -> (next[0] = shadowOf(profile).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(WizardWelcomeActivity.class.getName()));
        FragmentActivity welcome = Robolectric.buildActivity(WizardWelcomeActivity.class, next[0]).setup().get();
        // The welcome shows the traveller count before the label, so "2 " plus the label expects
        // both saved travellers.
        String travellers = "2 " + welcome.getString(R.string.accMigrationTravellers);
        AccountRun.until("the counts", () -> AppRun.withText(welcome.getWindow().getDecorView(), travellers) != null);
        AppRun.tap(welcome.findViewById(R.id.button));

        // The steps: Ana is the user herself; both travellers, both emails and the phone stay picked.
        FragmentActivity wizard = Robolectric.buildActivity(MigrationAnonimousUserToCurrentUserActivity.class,
                shadowOf(welcome).getNextStartedActivityForResult().intent).setup().get();
        AccountRun.until("the first step", () -> fragment(wizard, TravellerMeMigrationFragment.class) != null);
        ListView me = fragment(wizard, TravellerMeMigrationFragment.class).getListView();
        // Clicking Ana's row marks her as the user herself, which is why her name ends up in
        // user_info while only Bruno is expected among the passengers.
        for (int i = 0; i < me.getAdapter().getCount(); i++) {
            if ("Ana".equals(((Traveller) me.getAdapter().getItem(i)).getFirstName())) {
                me.performItemClick(me.getAdapter().getView(i, null, me), i, i);
            }
        }
        // Four taps on the right button walk through the remaining steps. The end of the wizard is
        // awaited below through isFinishing.
        for (int step = 0; step < 4; step++) {
            AppRun.tap(wizard.findViewById(R.id.wizardRightButton));
            AccountRun.until("the next step", () -> true);
        }
        AccountRun.until("the moved data", wizard::isFinishing);
        // On the server: her names, the other traveller, the new email beside the account's own, the phone.
        ObjectNode user = backend.store.user(uid);
        assertEquals("Ana", user.path("user_info").path("first_name").asText());
        List<String> passengers = backend.store.items(uid, "passengers").stream()
                .map(p -> p.path("first_name").asText()).collect(Collectors.toList());
        assertTrue(passengers.toString(), passengers.contains("Bruno"));
        // Lower-cased and sorted so the comparison ignores letter case and order. The mixed-case
        // copy of the account's e-mail must merge with it, leaving exactly two entries.
        List<String> emails = backend.store.items(uid, "emails").stream().map(e -> e.path("email").asText().toLowerCase())
                .sorted().collect(Collectors.toList());
        assertEquals(List.of("ana.sosa@mail.example", "migra@travel.example"), emails);
        assertEquals("4556677", backend.store.items(uid, "phones").get(0).path("number").asText());
        // and nothing left to move on the device.
        assertTrue(AccountDespegarUserManager.getAnonymousUser().getEmails().isEmpty());
        assertTrue(AccountDespegarUserManager.getAnonymousUser().getTravellers().isEmpty());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        return null;
    }
}
