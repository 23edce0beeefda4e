package com.ixnerex.whitelabel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;


import com.gm.despegar.R;
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * W1: the app starts from its manifest (DespegarWhitelabelApplication) and the launcher SplashActivity shows the splash,
 * runs the start-up tasks, then opens the onboarding on a first launch and the home after it; with the onboarding done,
 * an intent handed on in nextIntentExtra opens instead (own package only). W40: the alarms channel group is set up on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class WhitelabelLaunchTest {

    private static final String HOME = "com.ixnerex.whitelabel.home.ui.home.HomeActivity";
    private static final String ONBOARDING = "com.ixnerex.whitelabel.onboarding.OnboardingActivity";

    @Test
    public void firstLaunchShowsTheSplashThenOnboardingThenHome() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DespegarWhitelabelApplication);

        SplashActivity splash = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // Some splash variant (Lottie, static logo or brand logo) is on screen while the start-up tasks run.
        assertTrue(visible(splash, R.id.animationView) || visible(splash, R.id.imageView)
                || visible(splash, R.id.temporalShakiraSplash));

        Intent onboarding = next(splash);
        assertEquals(ONBOARDING, onboarding.getComponent().getClassName());

        // Any onboarding result (here: back pressed) moves on to the home, and the splash goes away.
        shadowOf(splash).receiveResult(onboarding, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertNotNull(home);
        assertEquals(HOME, home.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        System.out.println("Splash shown; first launch opens " + onboarding.getComponent().getShortClassName()
                + ", then " + home.getComponent().getShortClassName());

        // W40: on its way out the splash also sets up the alarm notifications' channel group (in the background).
        NotificationManager notifications = splash.getSystemService(NotificationManager.class);
        boolean alarms = false;
        for (int i = 0; i < 100 && !alarms; i++) {
            for (NotificationChannelGroup group : notifications.getNotificationChannelGroups()) {
                alarms |= group.getId().equals("alarms");
            }
            Thread.sleep(50);
        }
        assertTrue(alarms);
    }

    @Test
    public void afterTheOnboardingAHandedOnIntentOfTheAppOpens() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The onboarding stored its last state (7) for the site.
        app.getSharedPreferences("siteSharePreferences", Context.MODE_PRIVATE).edit().putInt("onboarding_state", 7).commit();

        Intent forwarded = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.site.com/trips"))
                .setClassName(app.getPackageName(), "com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SplashActivity splash = launch(new Intent(app, SplashActivity.class).putExtra("nextIntentExtra", forwarded));
        Intent opened = next(splash);
        assertEquals("com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity", opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, opened.getFlags());
        assertTrue(splash.isFinishing());

        // An intent aimed at another app is dropped: the home opens.
        Intent foreign = new Intent(Intent.ACTION_VIEW).setClassName("com.other.app", "com.other.app.Main");
        SplashActivity again = launch(new Intent(app, SplashActivity.class).putExtra("nextIntentExtra", foreign));
        assertEquals(HOME, next(again).getComponent().getClassName());
    }

    private static SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** The next screen the splash starts, once the start-up tasks (at least 1 s, on the IO dispatcher) are done. */
    private static Intent next(Activity activity) throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadow.getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the splash opened nothing within 15 s");
    }

    private static boolean visible(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
