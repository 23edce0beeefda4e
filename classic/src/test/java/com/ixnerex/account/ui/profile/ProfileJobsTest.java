package com.ixnerex.account.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.Email;
import com.ixnerex.account.domain.user.Phone;
import com.ixnerex.account.ui.profile.contactinformation.ProfileContactInformationActivity;
import com.ixnerex.account.ui.profile.contactinformation.ProfileContactInformationFragment;

import java.util.List;

import backend.Backend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C94–C98: the profile of a signed-in user, kept per user by the backend's replacement. */
@RunWith(RobolectricTestRunner.class)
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
        assertEquals(email, ((com.ixnerex.account.domain.user.User) com.ixnerex.account.application.AccountDespegarUserManager.get()
                .getCurrentUser()).getPrimaryEmail().getEmail());
    }

    @Test
    public void homeShowsTheUserAndContactInformationAddsEmailsAndPhones() {
        // C94: the profile home loads the user from the server and shows the primary email.
        Activity home = Robolectric.buildActivity(ProfileHomeActivity.class, ProfileHomeActivity.getIntent(
                RuntimeEnvironment.getApplication(), AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()))
                .setup().get();
        String primary = backend.store.user(uid).get("email").asText();
        AccountRun.until("the user's email", () -> AppRun.withText(home.getWindow().getDecorView(), primary) != null);

        // C96: contact information opens with the user's emails; a new one is associated on the server,
        // the same one again is refused and not stored twice; a phone is added.
        home.findViewById(R.id.myDespegarContactInformation).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ProfileContactInformationActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity contact = Robolectric.buildActivity(ProfileContactInformationActivity.class, next).setup().get();
        ProfileContactInformationFragment fragment = fragment(contact, ProfileContactInformationFragment.class);
        fragment.onAddNewEmail(new Email("otra@x.test", false));
        AccountRun.until("the new email", () -> backend.store.items(uid, "emails").size() == 2);
        fragment.onAddNewEmail(new Email("otra@x.test", false));
        AccountRun.until("the refusal", () -> posts("/emails") == 2);
        assertEquals(2, backend.store.items(uid, "emails").size());
        fragment.onAddedNewPhone(new Phone("HOME", "54", "11", "45551234"));
        AccountRun.until("the phone", () -> backend.store.items(uid, "phones").size() == 1);
        assertEquals("45551234", backend.store.items(uid, "phones").get(0).get("number").asText());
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
