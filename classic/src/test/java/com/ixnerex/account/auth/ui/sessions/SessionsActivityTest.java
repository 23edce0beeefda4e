/*
 * Walks SessionsActivity through four loads in one test: a list with a current and one other
 * session, followed by a swipe-style logout of the other; a 401 refusal; an offline open; and a
 * list with two other sessions. One AuthTestServer answers each request with the reply queued just
 * before it. server.requests grows by one per request, so the request indexes and the final count
 * of three show which loads reached the network. ClassicJobs.open starts a new activity from the
 * same intent each time, and assertNoPlaceholder checks that views the screen left unfilled hold
 * empty text.
 */
package com.ixnerex.account.auth.ui.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.ClassicJobs;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.auth.AuthTestServer;
import com.ixnerex.account.auth.R;
import com.ixnerex.account.auth.model.Device;
import com.ixnerex.checkout.v1.ui.CheckoutJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** C91: active sessions, listed for the signed-in user; closing another device's session; refused and offline, no placeholder text; two others, both rows shown. */
@RunWith(AccountRun.Runner.class)
@Config(application = Application.class)
public class SessionsActivityTest {

    private AuthTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new AuthTestServer(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheSessionsAndClosesAnother() {
        // The current session's name fills the host view, and "others" becomes the list's rows,
        // one row here (d2).
        server.reply(200, "{\"current\":{\"id\":\"d1\",\"last_used_date\":1710000000000,\"name\":\"Work laptop\"},"
                + "\"others\":[{\"id\":\"d2\",\"last_used_date\":1695000000000,\"name\":\"Living room TV\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SessionsActivity.class);
        // The same intent is reused for all four opens, carrying the token, the user id and this
        // device's id d1.
        intent.putExtra(SessionsActivity.X_SESSION_TOKEN, "tok");
        intent.putExtra(SessionsActivity.USER_ID, "u7");
        intent.putExtra(SessionsActivity.DEVICE_ID, "d1");
        SessionsActivity activity = (SessionsActivity) ClassicJobs.open(intent);

        TextView host = activity.findViewById(R.id.textview_itemsession_host);
        // The host view is filled only after the reply arrives, so the test waits on its text
        // before inspecting anything else.
        AuthTestServer.await(() -> "Work laptop".contentEquals(host.getText()));
        assertEquals("Work laptop", host.getText().toString());
        // Loaded: the network failure's texts are hidden with their container, and no placeholder text shows.
        assertFalse(activity.findViewById(R.id.textview_fragmentsession_failnetwork_title).isShown()
                || activity.findViewById(R.id.textview_fragmentsession_failnetwork_description).isShown());
        assertNoPlaceholder(activity, R.id.textview_fragmentsession_failnetwork_title, R.id.textview_fragmentsession_failnetwork_description);
        RecyclerView others = activity.findViewById(R.id.recyclerview_fragmentsession);
        assertEquals(1, others.getAdapter().getItemCount());
        String list = server.requests.get(0);
        assertTrue(list, list.startsWith("GET /35/9.1/0.3.0/sessions"));

        // A swipe marks the row and hands it to the fragment (SessionItemCallback.onSwiped), which logs that device out.
        server.reply(200, "");
        // The 200 queued above answers the logout. The Device is read with getSession(0) before
        // removeItem(0), because index 0 no longer points at it after removal.
        SessionAdapter adapter = (SessionAdapter) others.getAdapter();
        Device swiped = adapter.getSession(0);
        adapter.removeItem(0);
        SessionsFragment fragment = (SessionsFragment) activity.getSupportFragmentManager().findFragmentByTag(SessionsFragment.TAG);
        fragment.onSwipedSession(swiped);
        View empty = activity.findViewById(R.id.linearlayout_fragmentsession_empty);
        // With its only row gone, the list is replaced by the empty layout once the logout
        // completes. The second request must name the removed device d2.
        AuthTestServer.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, others.getAdapter().getItemCount());
        String logout = server.requests.get(1);
        assertTrue(logout, logout.startsWith("POST /35/9.1/0.3.0/logout") && logout.contains("d2"));

        // Refused (a revoked session): the error's dialog, and under it no placeholder text.
        server.reply(401, "{}");
        // The queued 401 answers this third request, index 2, which is a fresh sessions GET.
        SessionsActivity refused = (SessionsActivity) ClassicJobs.open(intent);
        AuthTestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(server.requests.get(2), server.requests.get(2).startsWith("GET /35/9.1/0.3.0/sessions"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNoPlaceholder(refused, R.id.textview_itemsession_host, R.id.textview_itemsession_date,
                R.id.textview_fragmentsession_failnetwork_title, R.id.textview_fragmentsession_failnetwork_description);

        // Offline: the no-internet message alone, nothing sent.
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the real network can be restored for the last load.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SessionsActivity offline = (SessionsActivity) ClassicJobs.open(intent);
        String noInternet = app.getString(R.string.ath_textview_fragmentsession_failnetworktitle_nointernet);
        // Waits until the window's texts, gathered by CheckoutJobsTest.texts, include the
        // no-internet title, so the check does not run before that title is shown.
        AuthTestServer.await(() -> CheckoutJobsTest.texts(offline.getWindow().getDecorView()).contains(noInternet));
        assertTrue(CheckoutJobsTest.texts(offline.getWindow().getDecorView()).contains(noInternet));
        assertNoPlaceholder(offline, R.id.textview_itemsession_host, R.id.textview_itemsession_date);
        // The three requests are the first list, the logout and the refused list; the offline open
        // added none.
        assertEquals(3, server.requests.size());

        // Two other sessions: each row wraps its content, so both are laid out within the list.
        shadowOf(connectivity).setActiveNetworkInfo(online);
        server.reply(200, "{\"current\":{\"id\":\"d1\",\"last_used_date\":1710000000000,\"name\":\"Work laptop\"},\"others\":["
                + "{\"id\":\"d3\",\"last_used_date\":1700000000000,\"name\":\"Kitchen tablet\"},"
                + "{\"id\":\"d4\",\"last_used_date\":1690000000000,\"name\":\"Car screen\"}]}");
        // This fourth open is answered by the two-session reply queued just above.
        RecyclerView two = ClassicJobs.open(intent).findViewById(R.id.recyclerview_fragmentsession);
        AuthTestServer.await(() -> two.getChildCount() == 2);
        assertEquals(2, two.getChildCount());
        // Row positions are relative to the list, so comparing the second row's bottom with the
        // list's height checks that the row is not pushed past the list's area.
        assertTrue(two.getChildAt(1).getBottom() <= two.getHeight());
    }

    /** The views the screen left unfilled show no text: the layout gives them none of their own. */
    private static void assertNoPlaceholder(Activity screen, int... unfilled) {
        // Each id must name a TextView on the given screen; an empty string, not a layout default,
        // is expected from it.
        for (int id : unfilled) {
            assertEquals("", ((TextView) screen.findViewById(id)).getText().toString());
        }
    }
}
