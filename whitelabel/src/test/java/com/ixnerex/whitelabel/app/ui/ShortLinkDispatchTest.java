/*
 * Drives the app's deep-link entry with short links under Robolectric, against the local backend
 * that Backend.start() brings up. The test runs the splash so the start-up steps are done. It then
 * shortens a page through the service's shorten-url endpoint and feeds the result to
 * DeepLinkDispatcherActivity as a VIEW intent. dispatch() pumps the main looper until the
 * dispatcher finishes and collects every activity it started. target() then skips a bare home
 * screen and returns the screen the link opened, whose FragmentInfo carries the URI that is
 * compared. throughTheSplash() is public and is also called from the account tests.
 */
package com.ixnerex.whitelabel.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.fragment.FragmentInfo;

import backend.Backend;

import com.gm.despegar.R;
import com.ixnerex.whitelabel.home.ui.home.HomeActivity;
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * W6 on a fresh install, against the backend's replacement: a short link of the app's short-link service opens the page it
 * stands for; one the service doesn't know is followed as it is (on the short-link host, which the shipped handlers name:
 * in the app's web view).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "es-rAR")
public class ShortLinkDispatchTest {

    /**
     * The page to shorten; the opened screen's URI must print back as exactly this string, query
     * included.
     */
    private static final String PAGE = "https://www.travel.example/hoteles/?from=share";

    @Test
    public void aShortLinkOpensThePageItStandsFor() throws Exception {
        // The backend is started before the splash so the start-up steps and the shortening call
        // have a server to reach.
        Backend.start();
        throughTheSplash();
        String shortLink = shorten(PAGE);
        // The assertion message is the link itself, so a failure shows what the service returned.
        assertTrue(shortLink, shortLink.startsWith(RuntimeEnvironment.getApplication().getString(R.string.wh5_short_link_url)));

        Intent page = target(dispatch(shortLink));
        FragmentInfo info = page.getParcelableExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO");
        // getArguments() is dereferenced directly, so a screen opened without arguments fails with
        // an exception rather than this assertion.
        assertEquals(PAGE, String.valueOf(info.getArguments().getParcelable("com.ixnerex.whitelabel.fragment.argument.URI")));

        // Appending a code the service never issued gives a link on the same host that it cannot
        // resolve; the dispatcher must open it unchanged.
        String unknown = RuntimeEnvironment.getApplication().getString(R.string.wh5_short_link_url) + "zz9";
        FragmentInfo followed = target(dispatch(unknown)).getParcelableExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO");
        assertEquals(unknown, String.valueOf(followed.getArguments().getParcelable("com.ixnerex.whitelabel.fragment.argument.URI")));
    }

    /** A link shortened by the short-link service, as the app's share does (W8). */
    public static String shorten(String url) throws Exception {
        String service = RuntimeEnvironment.getApplication().getString(R.string.wh5_short_link_url);
        // The endpoint path is appended directly to the service string, so that string has to end
        // with a slash.
        HttpURLConnection post = (HttpURLConnection) new URL(service + "backend-mobile/utilities/v1/shorten-url").openConnection();
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = post.getOutputStream()) {
            // The body is {"url": ..., "is_for_app": true} in UTF-8; the stream is closed before
            // the response is read.
            out.write(new JSONObject().put("url", url).put("is_for_app", true).toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = post.getInputStream()) {
            // getInputStream throws on an error status, so a refused shortening fails the test
            // here; a success without transformed_url makes getString throw.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("transformed_url");
        }
    }

    /** A launch past the onboarding: the splash runs the start-up steps (link handlers from the shipped defaults). */
    public static void throughTheSplash() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the stored state is in place before the splash is
        // built and reads it.
        app.getSharedPreferences("siteSharePreferences", Context.MODE_PRIVATE).edit().putInt("onboarding_state", 7).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Up to 300 rounds of 50 ms, about 15 s: each round runs queued main-thread work and then
        // sleeps so background start-up work can post more. It stops once the splash starts its
        // next screen, and returns without failing if none starts in time.
        for (int i = 0; i < 300 && shadowOf(splash).getNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static List<Intent> dispatch(String link) throws InterruptedException {
        // setup() runs create, start and resume, so the dispatcher begins handling the link here.
        DeepLinkDispatcherActivity dispatcher = Robolectric.buildActivity(DeepLinkDispatcherActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // Up to 200 rounds of 50 ms, about 10 s, running the main looper until the dispatcher
        // finishes itself.
        for (int i = 0; i < 200 && !dispatcher.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(dispatcher.isFinishing());
        List<Intent> started = new ArrayList<>();
        // Drains the shadow's queue of started intents in order, since one link may start more
        // than one screen.
        for (Intent i = shadowOf(dispatcher).getNextStartedActivity(); i != null; i = shadowOf(dispatcher).getNextStartedActivity()) {
            started.add(i);
        }
        return started;
    }

    /** The screen a link opened (a bare home may be started behind it). */
    private static Intent target(List<Intent> started) {
        // Keeps the first intent that is implicit, names a screen other than HomeActivity, or is a
        // HomeActivity carrying FRAGMENT_INFO. For example, [plain home, home with FRAGMENT_INFO]
        // gives the second. An empty or home-only list fails with the list in the message.
        return started.stream().filter(i -> i.getComponent() == null || !HomeActivity.class.getName().equals(i.getComponent().getClassName())
                        || i.hasExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO"))
                .findFirst().orElseThrow(() -> new AssertionError("nothing opened: " + started));
    }
}
