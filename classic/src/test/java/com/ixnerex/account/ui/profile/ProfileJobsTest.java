package com.ixnerex.account.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixnerex.AppRun;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.R;
import com.ixnerex.AppLibApplication;

import backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** C94–C98: the profile of a signed-in user, kept by the backend's replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private static Backend backend;

    @BeforeClass
    public static void startBackend() {
        backend = Backend.start();
    }

    @Test
    public void profileHomeShowsTheServersUser() {
        AccountRun.pickCountry("Argentina");
        try {
            AccountRun.signIn("viajera@travel.example", "viaje2027");
        } finally {
            System.out.println("LOG " + backend.classic.log + " session " + com.ixnerex.account.auth.api.AuthApi.get().getUserSession());
        }
        Activity home = Robolectric.buildActivity(ProfileHomeActivity.class, ProfileHomeActivity.getIntent(
                RuntimeEnvironment.getApplication(), AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()))
                .setup().get();
        AppRun.until("the user's email", () -> AppRun.withText(home.getWindow().getDecorView(), "viajera@travel.example") != null);
        System.out.println(backend.classic.log);
    }
}
