package com.ixnerex.account.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.R;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.User;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.ui.profile.contactinformation.ProfileContactInformationActivity;
import com.ixnerex.account.ui.profile.contactinformation.ProfileContactInformationFragment;
import com.ixnerex.account.ui.profile.travellers.TravellerEditionActivity;
import com.ixnerex.account.ui.profile.travellers.TravellerEditionFragment;
import com.ixnerex.account.ui.profile.travellers.TravellerListActivity;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionActivity;
import com.ixnerex.account.ui.profile.personaldetails.PersonalDetailsEditionFragment;
import com.ixnerex.account.ui.AccountCreditCardValidatableEditText;
import com.ixnerex.account.ui.profile.creditcards.AccountExpirationView;
import com.ixnerex.account.ui.profile.creditcards.CreditCardEditionActivity;
import com.ixnerex.account.ui.profile.creditcards.CreditCardEditionFragment;
import com.ixnerex.account.ui.profile.creditcards.CreditCardListActivity;
import com.ixnerex.account.utils.HeadersActivity;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.checkout.v1.domain.CardDefinition;
import com.ixnerex.checkout.v1.domain.FastCheckoutCreditCardBuilder;
import com.ixnerex.checkout.v1.usecase.FastCheckoutStoreUseCase;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

import backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** C94–C98, C107, C108, C110: the profile of a signed-in user, kept per user by the backend's replacement. */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class ProfileJobsTest {

    private static Backend backend;
    private String uid;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Before
    public void signIn() throws Exception {
        AccountRun.pickCountry("Argentina");
        String email = "perfil" + System.nanoTime() + "@x.test";
        uid = AccountRun.register(email, "clave123");
        AccountRun.signIn(email, "clave123");
    }

    @Test
    public void homeShowsTheUserWhoseEmailsPhonesAndTravellersTheServerKeeps() {
        // C108: the synced user is not cached yet; asking for it loads it in the background service.
        AccountDespegarUserManager users = AccountDespegarUserManager.get();
        assertNull(users.getCachedCurrentUser());
        AccountRun.until("the loaded user", () -> users.getCachedCurrentUser() != null);
        assertEquals(uid, users.getCachedCurrentUser().getId());
        assertEquals(backend.store.user(uid).get("email").asText(), ((User) users.getCachedCurrentUser()).getPrimaryEmail().getEmail());

        // C94: the profile home loads the user from the server and shows the primary email.
        Activity home = profileHome();

        // C96: contact information opens with the user's emails; a new one is associated on the server,
        // the same one again is refused and not stored twice; a phone is added.
        AppRun.click(home.getWindow().getDecorView(), home.getString(R.string.mui2ContactInformation));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileContactInformationActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity contact = Robolectric.buildActivity(ProfileContactInformationActivity.class, next).setup().get();
        assertEquals(home.getString(R.string.mui2ContactInformation), contact.getTitle().toString());
        ProfileContactInformationFragment fragment = fragment(contact, ProfileContactInformationFragment.class);
        fragment.onAddNewEmail(new Email("otra@x.test", false));
        AccountRun.until("the new email", () -> backend.store.items(uid, "emails").size() == 2);
        fragment.onAddNewEmail(new Email("otra@x.test", false));
        AccountRun.until("the refusal", () -> posts("/emails") == 2);
        assertEquals(2, backend.store.items(uid, "emails").size());
        fragment.onAddedNewPhone(new Phone("HOME", "54", "11", "45551234"));
        AccountRun.until("the phone", () -> backend.store.items(uid, "phones").size() == 1);
        assertEquals("45551234", backend.store.items(uid, "phones").get(0).get("number").asText());

        // C98: the list's add button opens the edition; without a last name nothing is stored, with it the
        // traveller is kept on the server for the user.
        AppRun.click(home.getWindow().getDecorView(), home.getString(R.string.mui2MyPassengers));
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(TravellerListActivity.class.getName(), listIntent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(TravellerListActivity.class, listIntent).setup().get();
        assertTrue(((android.widget.ImageView) list.findViewById(R.id.addButton)).getDrawable() != null);
        AppRun.tap(list.findViewById(R.id.addButton));
        Intent editIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        FragmentActivity edit = Robolectric.buildActivity(TravellerEditionActivity.class, editIntent).setup().get();
        TravellerEditionFragment edition = fragment(edit, TravellerEditionFragment.class);
        // Its fields are labelled: the names by their hints, the nationality by a label.
        assertEquals("First name", String.valueOf(((android.widget.TextView) edit.findViewById(R.id.firstname)
                .findViewById(R.id.editText)).getHint()));
        assertTrue(AppRun.withText(edit.getWindow().getDecorView(), "Nationality") != null);
        ((ValidatableEditText) edit.findViewById(R.id.firstname)).setText("Julia");
        edition.onOptionsItemSelected(new RoboMenuItem(R.id.apply));
        AccountRun.until("the screen", () -> true);
        ((ValidatableEditText) edit.findViewById(R.id.lastname)).setText("Ortega");
        assertEquals(0, posts("/passengers"));
        edition.onOptionsItemSelected(new RoboMenuItem(R.id.apply));
        AccountRun.until("the stored traveller", () -> backend.store.items(uid, "passengers").size() == 1);
        assertEquals("Ortega", backend.store.items(uid, "passengers").get(0).get("last_name").asText());

        // C95: personal details: an empty first name is refused on the screen; the names are kept on the server.
        AppRun.click(home.getWindow().getDecorView(), home.getString(R.string.mui2MyPersonalData));
        Intent detailsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalDetailsEditionActivity.class.getName(), detailsIntent.getComponent().getClassName());
        FragmentActivity details = Robolectric.buildActivity(PersonalDetailsEditionActivity.class, detailsIntent).setup().get();
        PersonalDetailsEditionFragment personal = fragment(details, PersonalDetailsEditionFragment.class);
        ((ValidatableEditText) details.findViewById(R.id.firstname)).setText(""); // it starts with the account's name
        ((ValidatableEditText) details.findViewById(R.id.lastname)).setText("Quiroga");
        personal.onOptionsItemSelected(new RoboMenuItem(R.id.apply));
        AccountRun.until("the screen", () -> true);
        assertEquals(0, posts("/personalInfo"));
        ((ValidatableEditText) details.findViewById(R.id.firstname)).setText("Lucas");
        personal.onOptionsItemSelected(new RoboMenuItem(R.id.apply));
        AccountRun.until("the stored names", () -> "Quiroga".equals(backend.store.user(uid).path("user_info").path("last_name").asText()));
        assertEquals("Lucas", backend.store.user(uid).path("user_info").path("first_name").asText());

        // C97: saved cards: the edition offers the server's card types; a number no type accepts is refused.
        AppRun.click(home.getWindow().getDecorView(), home.getString(R.string.mui2MyCards));
        Intent cardsIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(CreditCardListActivity.class.getName(), cardsIntent.getComponent().getClassName());
        Activity cards = Robolectric.buildActivity(CreditCardListActivity.class, cardsIntent).setup().get();
        AccountRun.until("the card types", () -> backend.classic.log.stream().anyMatch(l -> l.contains("/mapi-cross/cardValidations")));
        AccountRun.until("the list", () -> true);
        assertTrue(((android.widget.ImageView) cards.findViewById(R.id.addButton)).getDrawable() != null);
        AppRun.tap(cards.findViewById(R.id.addButton));
        Intent added = shadowOf(cards).getNextStartedActivity();
        Intent editCard = added != null ? added : shadowOf(cards).getNextStartedActivityForResult().intent;
        Activity cardEdition = Robolectric.buildActivity(CreditCardEditionActivity.class, editCard).setup().get();
        android.widget.Spinner types = cardEdition.findViewById(R.id.card);
        AccountRun.until("the card spinner", () -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
        int visa = -1;
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            visa = "Visa".equals(types.getAdapter().getItem(i).toString()) ? i : visa;
        }
        assertTrue(visa >= 0);
        AccountCreditCardValidatableEditText number = cardEdition.findViewById(R.id.card_number);
        // Its fields read their words: the number, the holder's document and the expiry.
        assertEquals(cardEdition.getString(R.string.chkCardNumber), com.ixnerex.checkout.v1.ui.CheckoutJobsTest.hint(number));
        assertEquals(cardEdition.getString(R.string.accDocumentHint), com.ixnerex.checkout.v1.ui.CheckoutJobsTest.hint(cardEdition.findViewById(R.id.document_number)));
        assertTrue(com.ixnerex.checkout.v1.ui.CheckoutJobsTest.texts(cardEdition.getWindow().getDecorView()).contains(cardEdition.getString(R.string.chkCardExpiration)));
        number.setText("9999");
        assertTrue(!number.validate().isEmpty());
        // A Mastercard number under Visa is refused and nothing is kept; a Visa number is kept for the user and the
        // list shows it on the edition's return.
        types.setSelection(visa);
        ((ValidatableEditText) cardEdition.findViewById(R.id.card_owner_fullname)).setText("Lucas Quiroga");
        ((ValidatableEditText) cardEdition.findViewById(R.id.document_number)).setText("30123456");
        int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 3;
        ((AccountExpirationView) cardEdition.findViewById(R.id.expirationView)).setSelection("06", String.valueOf(year));
        CreditCardEditionFragment form = fragment((FragmentActivity) cardEdition, CreditCardEditionFragment.class);
        number.setText("5555555555554444");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.apply));
        AccountRun.until("the screen", () -> true);
        assertTrue(!cardEdition.isFinishing());
        assertTrue(users.getCurrentUser().getCreditCards().isEmpty());
        number.setText("4111111111111111");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.apply));
        AccountRun.until("the stored card", cardEdition::isFinishing);
        shadowOf(cards).receiveResult(editCard, Activity.RESULT_OK, null);
        AccountRun.until("the listed card", () -> AppRun.withText(cards.getWindow().getDecorView(), "Ending in 1111") != null);
        assertEquals(year + "-06", users.getCurrentUser().getCreditCards().get(0).getExpireDate());

        // C110, the store-card use case as a booking hands it the card paid with: kept beside the first one, both
        // stay through a sync with the server and the profile lists them again.
        CardDefinition paid = new CardDefinition();
        paid.setNumber("5555555555554444");
        paid.setCardCode("CA");
        paid.setDescription("Mastercard");
        paid.setExpiration(year + "-06");
        paid.setOwnerName("Lucas Quiroga");
        FastCheckoutCreditCardBuilder booked = new FastCheckoutCreditCardBuilder();
        booked.setCreditCard(paid);
        FastCheckoutStoreUseCase afterBooking = new FastCheckoutStoreUseCase();
        afterBooking.setTravellerBuilder(booked);
        UseCaseHelper.executeUseCase(afterBooking);
        AccountRun.until("the booking's card", () -> users.getCurrentUser().getCreditCards().size() == 2);
        // A next booking with the same card keeps it once.
        FastCheckoutStoreUseCase nextBooking = new FastCheckoutStoreUseCase();
        nextBooking.setTravellerBuilder(booked);
        UseCaseHelper.executeUseCase(nextBooking);
        AccountRun.until("the next booking's card", nextBooking::isFinish);
        assertEquals(2, users.getCurrentUser().getCreditCards().size());
        users.syncCurrentUser(true);
        AppRun.tap(profileHome().findViewById(R.id.myDespegarCards));
        Activity listed = Robolectric.buildActivity(CreditCardListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        AccountRun.until("both cards", () -> AppRun.withText(listed.getWindow().getDecorView(), "Ending in 4444") != null
                && AppRun.withText(listed.getWindow().getDecorView(), "Ending in 1111") != null);

        // C107: a QA link of the mobile site sets extra API headers for the login client; a pair without "=" is
        // skipped. The login client's next request, below, carries them.
        assertEquals(HeadersActivity.class, ClassicJobs.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://mobile.ixnerex.com/headers/X-Flow=rebook;nothing;X-Team=pagos"))).getClass());
        assertEquals(2, com.ixnerex.account.environment.Environment.INSTANCE.getExtraHeaders().size());

        // C110, authenticated calls: the session token expires on the server; the next sync is refused, logs in
        // silently with the refresh token and is retried with the new one.
        String expired = users.getCurrentUser().getTokenLevelTwo();
        backend.store.revoke(expired);
        users.syncCurrentUser(true);
        com.sun.net.httpserver.Headers refresh = backend.classic.received.stream()
                .filter(r -> r.getKey().startsWith("POST ") && r.getKey().contains("/login?action=refresh")).findFirst().get().getValue();
        assertEquals("rebook", refresh.getFirst("X-Flow"));
        assertEquals("pagos", refresh.getFirst("X-Team"));
        String renewed = com.ixnerex.account.auth.api.AuthApi.get().getUserSession().level2Token;
        assertTrue(!renewed.equals(expired));
        assertEquals(uid, backend.store.userForToken(renewed).get("id").asText());
    }

    private Activity profileHome() {
        Activity home = Robolectric.buildActivity(ProfileHomeActivity.class, ProfileHomeActivity.getIntent(
                RuntimeEnvironment.getApplication(), AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()))
                .setup().get();
        String primary = backend.store.user(uid).get("email").asText();
        AccountRun.until("the user's email", () -> AppRun.withText(home.getWindow().getDecorView(), primary) != null);
        return home;
    }

    private long posts(String suffix) {
        return backend.classic.log.stream().filter(l -> l.startsWith("POST ") && l.contains(suffix + "?")).count();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
