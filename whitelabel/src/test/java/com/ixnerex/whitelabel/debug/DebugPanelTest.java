/*
 * Covers the debug tooling in three tests. A native handler with nativeId "debugPanel" routes
 * "/app/debug" to DebugSettingsActivity, whose four rows sit inside a ScrollView, and clicking a
 * row copies its subtitle to the clipboard. Sandbox headers saved through one SandboxViewModel are
 * read back by the next, and login pages are kept out of the debug header refetch. After a fake
 * accelerometer is registered and a user logged in, a strong sensor event on a resumed screen
 * opens the panel only when the user's email domain is allowed. A paused screen ignores shakes.
 * The helpers logIn, shake and sleep set up the session and events.
 */
package com.ixnerex.whitelabel.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.analytics.AuthSetup;
import app.core2.BaseApplication;
import app.debug.webview.DebugWebViewRequestInterceptor;
import app.home.nav.UriHandlerManager;
import app.support3.JsonMapper;
import app.viewholder.SandboxViewModel;
import app.viewholder.ViewModelFactory;

import com.fasterxml.jackson.core.type.TypeReference;
import com.gm.despegar.R;
import com.ixnerex.whitelabel.app.ui.RecoverAccountTransparentActivity;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.text.Regex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * W50: the debug panel opens from the "debugPanel" route and from a shake on any app screen when the logged-in user's email is
 * on an allowed domain; each of its rows copies its value.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugPanelTest {

    /**
     * Application context, used to reach the sensor service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theRouteOpensThePanelWhoseRowsCopyTheirValues() throws Exception {
        // The application's shared router, so the panel route set here is the one the app
        // resolves.
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        router.setUriHandlers(JsonMapper.INSTANCE.getJsonMapper().readValue(
                "[{\"regex\":\"/app/debug\",\"controllerType\":\"native\",\"nativeId\":\"debugPanel\"}]",
                new TypeReference<ArrayList<UriHandler>>() { }));
        router.setDomainRegex(new Regex("(.*\\.)?site\\.com"));
        // The "native" handler resolves straight to the panel activity, not to a web screen.
        Intent panel = router.resolveIntent2(Uri.parse("https://www.site.com/app/debug"), null).getIntent();
        assertEquals(DebugSettingsActivity.class.getName(), panel.getComponent().getClassName());

        // setup() runs create, start and resume, so the rows exist before they are read.
        DebugSettingsActivity activity = Robolectric.buildActivity(DebugSettingsActivity.class, panel).setup().get();
        // The content frame's first child is the ScrollView, and its first child holds the rows.
        ScrollView scroll = (ScrollView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup rows = (ViewGroup) scroll.getChildAt(0);
        // The panel shows exactly four rows.
        assertEquals(4, rows.getChildCount());
        // The third row (index 2) is the tracking id row.
        assertEquals(activity.getString(R.string.finA_debug_tracking_id),
                ((TextView) rows.getChildAt(2).findViewById(R.id.itemTitle)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each row is clicked in turn; after each click the clipboard must hold what that row
        // shows.
        for (int i = 0; i < 4; i++) {
            // The click copies the row's value to the clipboard.
            rows.getChildAt(i).performClick();
            String shown = ((TextView) rows.getChildAt(i).findViewById(R.id.itemSubtitle)).getText().toString();
            // Compares the row's subtitle with the first clip item; "row i" names the failing row.
            assertEquals("row " + i, shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    @Test
    public void sandboxHeadersStaySavedAndLoginPagesAreLeftToTheWebView() {
        // What the sandbox screen saved is what the next one starts with.
        List<Pair<String, String>> headers = Collections.singletonList(new Pair<>("X-Test", "1"));
        // Saves "qa" as the override header, the one-header list and true as sandbox enabled.
        ViewModelFactory.INSTANCE.invoke().saveHeaders("qa", headers, true);
        // A view model fetched afterwards must start from what was just saved.
        SandboxViewModel next = ViewModelFactory.INSTANCE.invoke();
        assertEquals(true, next.getSandboxEnabled().getValue());
        assertEquals("qa", next.getOverrideHeader().getValue());
        // The header list reads back equal to what was saved.
        assertEquals(headers, next.getHeaders().getValue());
        // A login page, at the root or under a path, is not refetched with the debug headers; other pages are.
        List<Regex> excluded = DebugWebViewRequestInterceptor.Companion.getExcludedPatterns();
        // A login page at the root is excluded from the debug refetch.
        assertTrue(DebugWebViewRequestInterceptor.Companion.isExcludedPath(Uri.parse("https://www.site.com/login"), excluded));
        // A login page under a path, with a query, is excluded too.
        assertTrue(DebugWebViewRequestInterceptor.Companion.isExcludedPath(Uri.parse("https://www.site.com/account/login?next=/"), excluded));
        // "logins" is a different last segment: only "login" itself is excluded, not any path
        // starting with it.
        assertFalse(DebugWebViewRequestInterceptor.Companion.isExcludedPath(Uri.parse("https://www.site.com/account/logins"), excluded));
    }

    @Test
    public void aShakeOpensThePanelOnlyForAllowedEmailDomains() {
        // The sign-in module as the splash's start-up step sets it up.
        AuthSetup.INSTANCE.load();
        // Shadowed sensor manager, used to add a sensor and push events to its listeners.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registers an accelerometer so screens have one to listen to.
        shadowSensors.addSensor(accelerometer);

        // The first domain is not allowed, so no shake should open the panel.
        logIn("ana@gmail.example");
        // setup() resumes the screen, which is where it starts listening to the sensor.
        ActivityController<RecoverAccountTransparentActivity> other = Robolectric.buildActivity(
                RecoverAccountTransparentActivity.class, new Intent(app, RecoverAccountTransparentActivity.class)).setup();
        // x of 40 plus gravity on z is about 41.2 m/s², roughly 4.2 g: a real shake.
        shake(shadowSensors, accelerometer, 40f);
        // No panel for a user on a domain that is not allowed.
        assertNull(shadowOf(other.get()).getNextStartedActivity());
        // Pausing this screen stops it from handling the events sent later for the second screen.
        other.pause();

        // Now a user on an allowed domain.
        logIn("ana@company.example");
        ActivityController<RecoverAccountTransparentActivity> screen = Robolectric.buildActivity(
                RecoverAccountTransparentActivity.class, new Intent(app, RecoverAccountTransparentActivity.class)).setup();
        // A gentle move (gravity only) is no shake.
        shake(shadowSensors, accelerometer, 0f);
        // Gravity alone gives 9.81 m/s², so nothing opens.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        // Event timestamps come from System.nanoTime, so the sleep puts real time between the
        // gentle event and the strong one.
        sleep(150);
        shake(shadowSensors, accelerometer, 40f);
        // The strong event on the resumed screen opens the panel.
        Intent opened = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(DebugSettingsActivity.class.getName(), opened.getComponent().getClassName());

        // After a pause the screen no longer listens.
        screen.pause();
        // Time passes again before the next strong event.
        sleep(150);
        shake(shadowSensors, accelerometer, 40f);
        // After pause the listener is gone, so even a strong shake opens nothing.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }

    /**
     * Stores a session for a user with the given email; the synchronous save makes it visible
     * before the next step runs.
     */
    private static void logIn(String email) {
        User user = new User();
        user.id = "u1";
        user.email = email;
        // Tokens and device are fixed values; only the user's email varies between calls.
        UserSessionApi.get().saveUserSessionSync(new UserSession("access-token-1", "refresh-token-1", "device", user, null, new Date()), "test");
    }

    /**
     * Sends one accelerometer event with x as given, y zero and standard gravity on z; x of 0 is a
     * device lying still.
     */
    private static void shake(ShadowSensorManager sensors, Sensor accelerometer, float x) {
        // The event goes to every listener registered with the shadowed manager.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[] {x, 0f, SensorManager.GRAVITY_EARTH}).setTimestamp(System.nanoTime()).build());
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt becomes a test failure, so callers need no checked exception.
            throw new AssertionError(e);
        }
    }
}
