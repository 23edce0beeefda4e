/*
 * Runs the tutorial flow on a first start for the AR site. The tutorial use case runs with the
 * current configuration and saves the app's version code as the last version shown. Its manager
 * must still report that the tutorial is due. The wizard is then started from a bare activity with
 * the same configuration and manager. The test walks the five steps by checking each step's
 * message and clicking that step's button, and the flow ends with the wizard finishing and opening
 * the login.
 */
package com.ixnerex.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gm.despegar.R;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/**
 * C139: on a first start the tutorial is due; its use case saves the shown version, and the wizard (handed the live
 * configuration by the activity helper) walks its five steps and ends in the login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class TutorialWizardTest {

    @Test
    public void firstStartShowsTheStepsAndSavesTheShownVersion() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // The site is set before the configuration is read, and the use case and the wizard both
        // get that configuration.
        AppLibApplication.get().changeSite("AR");
        CurrentConfiguration configuration = AppLibApplication.get().getConfigurationHelper().getCurrentConfiguration();

        TutorialManagerUseCase useCase = new TutorialManagerUseCase(configuration);
        useCase.run();
        // Run stores the version code as text under the preference for the last version shown.
        assertEquals(AppUtils.getVersionCode().toString(),
                SharedPreferencesUtils.loadPreference(TutorialManager.PREFS_LAST_VERSION_TUTORIAL_SHOWN));
        TutorialManager manager = useCase.getTutorialManager();
        // The tutorial is still due for this configuration even after run has saved the version.
        assertTrue(manager.hasToShowTutorial(configuration));

        // A bare activity is enough to launch from, and the wizard's intent is read from its
        // shadow to build the wizard.
        Activity home = Robolectric.buildActivity(Activity.class).create().get();
        TutorialWizardActivity.start(home, configuration, manager);
        Intent started = shadowOf(home).getNextStartedActivity();
        TutorialWizardActivity wizard = Robolectric.buildActivity(TutorialWizardActivity.class, started).setup().get();
        View root = wizard.getWindow().getDecorView();
        // The messages are listed in step order.
        int[] messages = {R.string.tutorialWelcome, R.string.tutorialFindHotels, R.string.tutorialManageBookings,
                R.string.tutorialSearchForFlights, R.string.tutorialAccessToMyDespegar};
        for (int i = 0; i < messages.length; i++) {
            // Runs the pending main-looper work so that the current step is on screen before its
            // text is searched.
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull("step " + i, AppRun.withText(root, app.getString(messages[i])));
            // The button label depends on the step: step 0 is Start, step 4 (the last of five) is
            // Login, and steps 1 to 3 are Next.
            AppRun.click(root, app.getString(i == 0 ? R.string.tutorialStart
                    : i == messages.length - 1 ? R.string.tutorialLogin : R.string.tutorialNext));
        }
        // The Login click finishes the wizard and starts the login screen.
        assertTrue(wizard.isFinishing());
        Intent login = shadowOf(wizard).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
