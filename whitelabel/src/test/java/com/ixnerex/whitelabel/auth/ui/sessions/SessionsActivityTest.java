/*
 * Tests the sessions screen under Robolectric with a saved session and a GET /sessions answer
 * primed in setUp. openList starts the screen as the account menu does and waits for the adapter.
 * It checks that the current-device row and the two other devices come from the canned list. swipe
 * lays the list out and calls the ItemTouchHelper callback directly, which sends the DELETE for
 * that row's device. On success the row leaves the adapter; on a refused close the adapter clears
 * its deleting flags and keeps both rows.
 */
package com.ixnerex.whitelabel.auth.ui.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gm.despegar.R;
import com.ixnerex.whitelabel.auth.LoginBackend;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.model.User;
import com.ixnerex.whitelabel.auth.model.UserSession;

import java.lang.reflect.Field;
import java.util.Date;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * W14: the account's "sessions" screen lists this device's session on top and the user's other devices below; swiping
 * one away closes that session at the login web API, and a refused close brings the row back.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionsActivityTest {

    /**
     * The current entry's id matches the saved session's device id; the two others fill the list,
     * device-2 first.
     */
    private static final String SESSIONS = "{\"current\":{\"id\":\"device-1\",\"name\":\"Pixel 8\",\"last_used_date\":\"2026-12-01T10:00:00\"},"
            + "\"others\":[{\"id\":\"device-2\",\"name\":\"Tablet\",\"last_used_date\":\"2026-11-20T08:00:00\"},"
            + "{\"id\":\"device-3\",\"name\":\"Laptop\",\"last_used_date\":\"2026-11-02T18:30:00\"}]}";

    private final LoginBackend backend = new LoginBackend();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend.start();
        User user = new User();
        user.id = "user-7";
        // Saved before the screen opens, because the list request carries this access token and
        // user id.
        UserSessionApi.get().saveUserSessionSync(new UserSession("access-token-1234", "refresh-token-5678", "device-1",
                user, null, new Date()), "test");
        // Registered in setUp, since both tests open the list.
        backend.answer("GET", "/sessions", 200, SESSIONS);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
    }

    @Test
    public void theSessionsAreListedAndASwipedOneIsClosed() throws Exception {
        backend.answer("DELETE", "/sessions", 200, "");
        RecyclerView others = openList();
        RecordedRequest list = backend.request("GET", "/sessions");
        // The access token travels in a header and the user id as a query parameter.
        assertEquals("access-token-1234", list.getHeader("X-Session-Token"));
        assertEquals("user-7", list.getRequestUrl().queryParameter("user_id"));

        // Position 0 of the others list is device-2, the first entry in SESSIONS.
        swipe(others, 0);
        String body = backend.request("DELETE", "/sessions").getBody().readUtf8();
        assertTrue(body, body.contains("\"device_id\":\"device-2\"") && body.contains("\"user_id\":\"user-7\""));
        LoginBackend.await("the row goes", () -> others.getAdapter().getItemCount() == 1);
        // With device-2 removed, device-3 moves up to position 0.
        assertEquals("device-3", ((SessionAdapter) others.getAdapter()).getSession(0).id);
    }

    @Test
    public void aRefusedCloseBringsTheRowBack() throws Exception {
        backend.answer("DELETE", "/sessions", 500, "{}");
        RecyclerView others = openList();
        swipe(others, 0);
        backend.request("DELETE", "/sessions");
        SessionAdapter adapter = (SessionAdapter) others.getAdapter();
        // Both rows must leave the deleting state; the count below then shows none was removed.
        LoginBackend.await("the row is back", () -> !adapter.isDeleting(0) && !adapter.isDeleting(1));
        assertEquals(2, adapter.getItemCount());
    }

    /** Opens the screen the way the account menu does and waits for the list. */
    private RecyclerView openList() throws Exception {
        // Started from the application context, so the intent is read from the application's
        // shadow, not from an activity's.
        AuthApi.get().startSessionsActivity(app, "account");
        SessionsActivity screen = LoginBackend.open(SessionsActivity.class, shadowOf(app).getNextStartedActivity());
        RecyclerView others = screen.findViewById(R.id.recyclerview_fragmentsession);
        // The adapter is set only once the list has loaded, so its presence marks the answer as
        // handled.
        LoginBackend.await("the list", () -> others.getAdapter() != null);
        View current = screen.findViewById(R.id.item_fragmentsession_activesession);
        assertEquals("Pixel 8", ((TextView) current.findViewById(R.id.textview_itemsession_host)).getText().toString());
        assertEquals(2, others.getAdapter().getItemCount());
        return others;
    }

    /** A swipe of the row as the list's ItemTouchHelper reports it. */
    private static void swipe(RecyclerView list, int position) throws Exception {
        // Without a measure and layout the RecyclerView binds no view holders, and
        // findViewHolderForAdapterPosition below would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // This relies on the ItemTouchHelper being the list's first item decoration, since
        // ItemTouchHelper attaches itself as one.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        // The callback is a private field of ItemTouchHelper, read by reflection so that onSwiped
        // can be called without a touch gesture.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper))
                .onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }
}
