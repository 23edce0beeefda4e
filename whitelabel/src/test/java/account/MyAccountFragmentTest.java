/*
 * Robolectric tests that reach the account screen through link routing: a handler list loaded into
 * the router, or a UriHandlerChain, turns a site URL into an intent for the fragment host, whose
 * FragmentInfo arguments are checked before the intent is opened. A MockWebServer on port 8080
 * plays the backend; each test queues its responses before opening, and the requests it records
 * are read back in arrival order. The open helper idles the main looper until the screen shows
 * rows or its unavailable message, and the items helper flattens what is shown into one "|"-joined
 * string that the assertions compare.
 */
package account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core2.BaseApplication;
import app.deeplink2.UriHandlerChain;
import app.fragment.FragmentInfo;
import app.home.nav.UriHandlerManager;
import app.support3.JsonMapper;

import com.fasterxml.jackson.core.type.TypeReference;
import com.gm.despegar.R;
import com.ixnerex.whitelabel.ContentJobsTest;
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType;
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler;
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import java.util.ArrayList;
import java.util.stream.Collectors;

import kotlin.text.Regex;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W16: a "customNative" handler for /mobile-myAccount opens the my-account screen in the fragment host with the link's
 * arguments, and the screen shows the account config the backend sends (a 304 shows the stored copy, a failure says so,
 * a site-country change loads the new country's);
 * the handler chain takes only the exact path, leaves blank titles out and falls back to the home for anything else.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountFragmentTest {

    /**
     * Prefix of every argument key in the FragmentInfo bundle; the argument's own name is
     * appended, as in ARG + "URI".
     */
    private static final String ARG = "com.ixnerex.whitelabel.fragment.argument.";
    /**
     * Intent extra that carries the FragmentInfo naming the fragment the host shows.
     */
    private static final String INFO = "com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO";
    /**
     * Only the "MyAccount" content view's sections are expected on screen; the "Other" view and
     * its "Hidden" section are there so that taking the wrong view shows up. Traced through items:
     * the header's logged-out row gives "Sign in\nSee your trips", then "Trips" and "Coupons\n2
     * active".
     */
    private static final String ACCOUNT = "{\"header\":{\"title\":\"Account\",\"logged_out_item\":{\"title\":\"Sign in\","
            + "\"subtitle\":\"See your trips\"}},\"content_view\":[{\"name\":\"Other\",\"sections\":[{\"title\":\"Hidden\"}]},"
            + "{\"name\":\"MyAccount\",\"sections\":[{\"title\":\"Trips\"},{\"title\":\"Coupons\",\"subtitle\":\"2 active\"}]}]}";

    /**
     * JUnit makes a new test instance per test method, so each test gets a fresh server with an
     * empty queue and request count.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws Exception {
        // A fixed port: if another process holds 8080, start throws and the test fails before it
        // runs.
        server.start(8080);
    }

    @After
    public void stopServer() throws Exception {
        // Frees port 8080 for the next test's server.
        server.shutdown();
    }

    @Test
    public void customNativeLinkOpensTheAccountScreenWithTheBackendConfig() throws Exception {
        // The router is configured by hand here with one handler, read from JSON the way a remote
        // config would give it.
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        router.setUriHandlers(JsonMapper.INSTANCE.getJsonMapper().readValue("[{\"regex\":\"/mobile-myAccount\","
                + "\"controllerType\":\"native\",\"nativeId\":\"customNative\",\"navigationType\":\"modal\","
                + "\"navigationTitle\":\"Me\"}]", new TypeReference<ArrayList<UriHandler>>() { }));
        router.setDomainRegex(new Regex("(.*\\.)?site\\.com"));
        // The ETag is stored with the config and sent back on the second open.
        server.enqueue(new MockResponse().setBody(ACCOUNT).setHeader("ETag", "v1"));

        // The link's query is expected to reach the fragment inside its URI argument (checked
        // below).
        Intent intent = router.resolveIntent2(Uri.parse("https://www.site.com/mobile-myAccount?from=menu"), null).getIntent();
        assertEquals(GenericFragmentActivity.class.getName(), intent.getComponent().getClassName());
        FragmentInfo info = intent.getParcelableExtra(INFO);
        assertEquals(MyAccountFragment.class.getName(), info.getFragmentClassName());
        assertEquals("modal", info.getArguments().getString(ARG + "NAVIGATION_TYPE"));
        assertEquals("Me", info.getArguments().getString(ARG + "NAVIGATION_TITLE"));
        assertEquals("from=menu", ((Uri) info.getArguments().getParcelable(ARG + "URI")).getQuery());

        // Blocks until the fetched config has been laid out.
        GenericFragmentActivity activity = open(intent);
        // The handler's navigation title "Me" wins over the header's own "Account" (compare the
        // second open below).
        assertEquals("Me", ((TextView) activity.findViewById(R.id.wa_account_title)).getText().toString());
        assertEquals("Sign in\nSee your trips|Trips|Coupons\n2 active", items(activity));
        // takeRequest returns the first request recorded, here the initial config fetch.
        RecordedRequest request = server.takeRequest();
        assertEquals("/backend-mobile/v1/resources/my-account", request.getRequestUrl().encodedPath());
        assertEquals(BaseApplication.getInstance().settings().getSiteConfig().getCountryCode(),
                request.getRequestUrl().queryParameter("site"));

        // Opened again, the stored etag is sent and a 304 shows the stored config; without a title the header's own shows.
        server.enqueue(new MockResponse().setResponseCode(304));
        // Arguments with a navigation type but no title, so the screen falls back to the header
        // title.
        Bundle args = new Bundle();
        args.putString(ARG + "NAVIGATION_TYPE", "modal");
        GenericFragmentActivity again = open(new Intent(intent).putExtra(INFO, new FragmentInfo(MyAccountFragment.class.getName(), args)));
        // The "v1" ETag of the first response comes back as If-None-Match.
        assertEquals("v1", server.takeRequest().getHeader("If-None-Match"));
        assertEquals("Account", ((TextView) again.findViewById(R.id.wa_account_title)).getText().toString());
        // The 304 has no body, so these rows can only come from the stored copy; index 1 is the
        // first section, after the header row.
        assertEquals("Trips", items(again).split("\\|")[1]);
    }

    @Test
    public void aFailedFetchSaysTheAccountIsUnavailable() throws Exception {
        // Only one response is queued; a second request would find an empty queue.
        server.enqueue(new MockResponse().setResponseCode(500));
        Intent intent = new UriHandlerChain(RuntimeEnvironment.getApplication())
                .buildIntent(Uri.parse("https://www.site.com/mobile-myAccount"), NavigationType.MODAL, null, null, null);
        GenericFragmentActivity activity = open(intent);
        // items returns "" only while the unavailable message shows and no row does.
        assertEquals("", items(activity));
        // Exactly one request by the time the message showed: the failure is not retried first.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aSiteCountryChangeShowsTheNewCountrysConfig() throws Exception {
        // Two responses in order: the first for the opening fetch, the second for the reload after
        // the country change, told apart by "Viagens".
        server.enqueue(new MockResponse().setBody(ACCOUNT));
        server.enqueue(new MockResponse().setBody(ACCOUNT.replace("Trips", "Viagens")));
        Intent intent = new UriHandlerChain(RuntimeEnvironment.getApplication())
                .buildIntent(Uri.parse("https://www.site.com/mobile-myAccount"), NavigationType.MODAL, null, null, null);
        GenericFragmentActivity activity = open(intent);
        assertEquals("Trips", items(activity).split("\\|")[1]);

        // A country picked in the account's selector or by a web page is posted on the GENERAL bus.
        BaseApplication.getInstance().settings().changeCountry("BR", true);
        // Polls for up to 200 × 50 ms, about 10 s, idling the main looper each pass so the
        // reload's posted UI work runs.
        for (int i = 0; i < 200 && !items(activity).contains("Viagens"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Sign in\nSee your trips|Viagens|Coupons\n2 active", items(activity));
        // Discards the opening fetch so the next request taken is the reload.
        server.takeRequest();
        assertEquals("BR", server.takeRequest().getRequestUrl().queryParameter("site"));
    }

    @Test
    public void onlyTheExactPathOpensTheAccountAndBlankTitlesAreLeftOut() {
        Context app = RuntimeEnvironment.getApplication();
        UriHandlerChain chain = new UriHandlerChain(app);
        // A title of only spaces counts as blank and is left out of the arguments altogether.
        Intent blank = chain.buildIntent(Uri.parse("https://www.site.com/mobile-myAccount"), NavigationType.MODAL, null, "  ", null);
        FragmentInfo info = blank.getParcelableExtra(INFO);
        assertEquals(MyAccountFragment.class.getName(), info.getFragmentClassName());
        assertFalse(info.getArguments().containsKey(ARG + "NAVIGATION_TITLE"));

        // A trailing slash, other letter case, an extra leading segment and an unrelated path:
        // none match exactly, so each falls back to the home with no FragmentInfo; the path is the
        // assertion message.
        for (String path : new String[] {"/mobile-myAccount/", "/mobile-myaccount", "/x/mobile-myAccount", "/hotels"}) {
            Intent home = chain.buildIntent(Uri.parse("https://www.site.com" + path), NavigationType.MODAL, null, null, null);
            assertEquals(path, "com.ixnerex.whitelabel.home.ui.home.HomeActivity", home.getComponent().getClassName());
            assertNull(path, home.getParcelableExtra(INFO));
        }
    }

    /** The host with the screen, once the screen has shown a config or its unavailable message. */
    private static GenericFragmentActivity open(Intent intent) throws InterruptedException {
        // setup() takes the host through create, start and resume, which is expected to start the
        // config fetch.
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        // 200 passes of 50 ms give the 10 s named in the failure.
        for (int i = 0; i < 200; i++) {
            // Runs the main-thread work that the fetch's result posts, which fills the rows or
            // shows the message.
            shadowOf(Looper.getMainLooper()).idle();
            LinearLayout items = activity.findViewById(R.id.wa_account_items);
            if (items.getChildCount() > 0 || activity.findViewById(R.id.wa_account_message).getVisibility() == View.VISIBLE) {
                return activity;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the account screen showed nothing within 10 s");
    }

    /** The rows shown (the header's, then the sections' laid out), joined by "|"; "" when the unavailable message shows instead. */
    private static String items(GenericFragmentActivity activity) {
        LinearLayout items = activity.findViewById(R.id.wa_account_items);
        boolean unavailable = activity.findViewById(R.id.wa_account_message).getVisibility() == View.VISIBLE;
        // Holds the screen to one of its two states: the message shows exactly when there are no
        // rows.
        assertEquals(unavailable, items.getChildCount() == 0);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each item row is a single TextView; rows are joined with "|" and the first takes no
            // separator.
            rows.append(i == 0 ? "" : "|").append(((TextView) items.getChildAt(i)).getText());
        }
        RecyclerView sections = activity.findViewById(R.id.wa_account_sections);
        // A RecyclerView creates its child rows only when laid out; an exact width of 1080 and an
        // unspecified height let every section be laid out at once.
        sections.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        sections.layout(0, 0, 1080, sections.getMeasuredHeight());
        for (int i = 0; i < sections.getChildCount(); i++) {
            // Empty texts are dropped, so a section without a subtitle gives "Trips" alone, while
            // one with a subtitle gives "Coupons\n2 active".
            rows.append("|").append(ContentJobsTest.viewTexts(sections.getChildAt(i)).stream().filter(t -> !t.isEmpty())
                    .collect(Collectors.joining("\n")));
        }
        return rows.toString();
    }
}
