/*
 * Runs the onboarding end to end under Robolectric. A MockWebServer on port 8080 answers the
 * onboarding path with onboardingAnswer and every other path with 404. Each test sets
 * onboardingAnswer before an activity starts, then calls await, which idles the main looper until
 * the screen or the activity reaches the expected state. Screen texts and clicks go through the
 * Compose semantics tree found under the window's decor view. Started activities are read from
 * Robolectric's shadow queue. The default steps are written as files in the app's content_manager
 * directory.
 */
package com.ixnerex.whitelabel.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.common.CallbackManager;
import com.ixnerex.whitelabel.auth.ui.home.LoginHomeActivity;
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.analytics.AuthSetup;
import app.core2.BaseApplication;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * W30: the onboarding shows its steps (the site's custom onboarding from the backend, else the default steps of the
 * downloaded content), each continue moves to the next step, and finishing the last one moves the splash on to home.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingStepsTest {

    /**
     * Both the dispatcher and request() match by prefix, so query parameters such as site and
     * token_minime don't affect routing.
     */
    private static final String PATH = "/backend-mobile/v1/resources/onboarding";
    /**
     * A new server is started for each test and shut down after it, which frees port 8080 for the
     * next test.
     */
    private MockWebServer backend;
    /**
     * volatile because the dispatcher reads it on MockWebServer's own threads while the test
     * thread writes it.
     */
    private volatile MockResponse onboardingAnswer;

    @Before
    public void setUp() throws Exception {
        // The app's backend setting is http://127.0.0.1:8080/.
        backend = new MockWebServer();
        backend.start(8080);
        backend.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every other path gets 404, so other backend calls the app makes get an answer
                // instead of hanging.
                return request.getPath().startsWith(PATH) ? onboardingAnswer : new MockResponse().setResponseCode(404);
            }
        });
        // The first test expects site=AR on the onboarding request, which matches this selection.
        BaseApplication.getInstance().settings().selectCountry("AR");
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void firstLaunchShowsTheStepsOneByOneThenHome() throws Exception {
        // Three steps, given as id/type/title triples. The tracking pre-prompt sits in the middle
        // so that its skipping can be seen.
        onboardingAnswer = answer("welcome", "default", "Welcome aboard", "tracking_preprompt", "default", "Allow tracking",
                "deals", "default", "Great deals");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // On this first launch the splash starts the onboarding before home.
        Intent onboarding = next(splash);
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());

        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class, onboarding).setup().get();
        await(() -> texts(activity).contains("Welcome aboard"));
        // request() takes recorded requests in order until one hits the onboarding path.
        RecordedRequest request = request(PATH);
        assertEquals("AR", request.getRequestUrl().queryParameter("site"));
        // The tracking pre-prompt is one the app always skips.
        click(activity, "Next");
        await(() -> texts(activity).contains("Great deals"));
        // A single Next moved from the welcome step straight to deals.
        assertFalse(texts(activity).contains("Allow tracking"));
        assertFalse(activity.isFinishing());
        click(activity, "Next");
        // Next on the last step finishes the activity.
        await(activity::isFinishing);

        // Hands the onboarding's result code back to the splash, as a finished activity would, so
        // the splash goes on to home.
        shadowOf(splash).receiveResult(onboarding, shadowOf(activity).getResultCode(), null);
        Intent home = next(splash);
        assertEquals("com.ixnerex.whitelabel.home.ui.home.HomeActivity", home.getComponent().getClassName());
    }

    @Test
    public void aFailedRequestFallsBackToTheDefaultStepsAndCarriesTheReferrerToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes the value synchronously, so it is stored before the activity is built. The
        // URL's path "summer24" is what is later sent as token_minime.
        app.getSharedPreferences("INSTALL_REFERRER_URL_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("INSTALL_REFERRER_URL_KEY", "http://127.0.0.1:8080/summer24").commit();
        storeDefaultSteps(app);
        // The 500 answer fails the custom onboarding, so the stored default steps are used.
        onboardingAnswer = new MockResponse().setResponseCode(500);
        // The notifications step is skipped once notifications are allowed.
        shadowOf((Application) app).grantPermissions("android.permission.POST_NOTIFICATIONS");

        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        await(() -> texts(activity).contains("Sign in for more"));
        assertEquals("summer24", request(PATH).getRequestUrl().queryParameter("token_minime"));
        // Notifications are already allowed, so the first default step shown is login_full ("Sign
        // in for more").
        assertFalse(texts(activity).contains("Stay informed"));
    }

    @Test
    public void aSiteWithoutOnboardingFinishesAtOnceEvenWithDefaultSteps() throws Exception {
        storeDefaultSteps(RuntimeEnvironment.getApplication());
        // A 204 means the site has no onboarding: the activity finishes with RESULT_OK even though
        // default steps are stored.
        onboardingAnswer = new MockResponse().setResponseCode(204);
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The request was still made, so the early finish follows the backend's answer.
        assertNotNull(request(PATH));
    }

    @Test
    public void theLoginStepOpensTheLoginWithItsContentAndClosingItMovesOn() throws Exception {
        AuthSetup.INSTANCE.load();
        onboardingAnswer = answer("signin", "login", "Sign in to save", "deals", "default", "Great deals");
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // A step of type "login" starts LoginHomeActivity instead of showing the step on screen.
        Intent login = next(activity);
        assertEquals(LoginHomeActivity.class.getName(), login.getComponent().getClassName());
        // The step's content travels as a string extra that includes its title.
        assertTrue(login.getStringExtra(LoginHomeActivity.CUSTOM_LOGIN_BUNDLE).contains("Sign in to save"));
        assertFalse(texts(activity).contains("Great deals"));
        // The user closes the login screen: the onboarding goes on with the next step.
        CallbackManager.get().<BasicAuthCallback<?>>getCallback(LoginHomeActivity.TAG).onDismiss();
        // Dismissing through the callback registered under LoginHomeActivity.TAG makes the
        // onboarding go on to the deals step.
        await(() -> texts(activity).contains("Great deals"));
    }

    /** The site's custom onboarding: for each step its id, type and title; each accept button says "Next". */
    private static MockResponse answer(String... idTypeTitle) {
        // Reads its arguments in threes. For example, answer("a", "default", "A") gives the step
        // {"id":"a","type":"default",...} and the content {"id":"a","title":{"text":"A"}}. A count
        // that is not a multiple of three throws ArrayIndexOutOfBoundsException.
        StringBuilder steps = new StringBuilder(), contents = new StringBuilder();
        for (int i = 0; i < idTypeTitle.length; i += 3) {
            // Leaving out the comma before the first element keeps both arrays valid JSON.
            String comma = i == 0 ? "" : ",";
            steps.append(comma).append(String.format("{\"id\":\"%s\",\"type\":\"%s\",\"accept_button\":{\"text\":\"Next\"}}",
                    idTypeTitle[i], idTypeTitle[i + 1]));
            contents.append(comma).append(String.format("{\"id\":\"%s\",\"title\":{\"text\":\"%s\"}}", idTypeTitle[i], idTypeTitle[i + 2]));
        }
        return new MockResponse().setBody("{\"ONBOARDING\":{\"onboarding_steps\":[" + steps + "],\"onboarding_content\":[" + contents + "]}}");
    }

    /** The default steps as the downloaded content holds them. */
    private static void storeDefaultSteps(Context app) throws Exception {
        File dir = app.getDir("content_manager", Context.MODE_PRIVATE);
        // Two default steps, notifications_preprompt then login_full, each matched by id to its
        // content entry.
        Files.write(new File(dir, "onboardingSteps").toPath(), ("[{\"id\":\"notifications_preprompt\",\"type\":\"default\"},"
                + "{\"id\":\"login_full\",\"type\":\"default\"}]").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "onboardingContent").toPath(), ("[{\"id\":\"notifications_preprompt\",\"title\":{\"text\":\"Stay informed\"}},"
                + "{\"id\":\"login_full\",\"title\":{\"text\":\"Sign in for more\"}}]").getBytes(StandardCharsets.UTF_8));
    }

    private RecordedRequest request(String path) throws InterruptedException {
        // takeRequest waits up to 5 s for each request and returns null on timeout, which ends the
        // loop. Requests to other paths are consumed and dropped.
        for (RecordedRequest r; (r = backend.takeRequest(5, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().startsWith(path)) return r;
        }
        throw new AssertionError("no request to " + path);
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 200 tries with a 50 ms sleep give about 10 s. Each try first idles the main looper so
        // posted UI and Compose work runs.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // The sleep gives background threads, such as the network call, time to progress.
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met within 10 s");
    }

    private static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later call sees only later
        // starts. The one-slot array lets the lambda hand back the intent it got.
        await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The texts on screen (the Compose semantics tree). */
    public static List<String> texts(Activity activity) {
        // Uses the unmerged tree so that every text node is seen on its own.
        return texts(find(activity.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode(), new ArrayList<>());
    }

    private static List<String> texts(SemanticsNode node, List<String> out) {
        // A node's Text property holds a list of AnnotatedStrings. All of them are collected, then
        // the children are walked depth-first.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) out.add(text.getText());
        }
        for (SemanticsNode child : node.getChildren()) texts(child, out);
        return out;
    }

    /** Clicks the button that shows [label]. */
    public static void click(Activity activity, String label) {
        // Fails the test when no clickable node shows the label.
        assertTrue(click(find(activity.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode(), label));
    }

    private static boolean click(SemanticsNode node, String label) {
        // The first node in depth-first order that has an OnClick action and shows the label
        // anywhere in its subtree is clicked. The action's Boolean result is returned.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && texts(node, new ArrayList<>()).contains(label)) {
            return node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        }
        for (SemanticsNode child : node.getChildren()) if (click(child, label)) return true;
        return false;
    }

    private static ViewRootForTest find(View view) {
        // Depth-first search of the view tree for the Compose view that implements
        // ViewRootForTest. It returns null when there is none, and callers then throw
        // NullPointerException.
        if (view instanceof ViewRootForTest) return (ViewRootForTest) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
