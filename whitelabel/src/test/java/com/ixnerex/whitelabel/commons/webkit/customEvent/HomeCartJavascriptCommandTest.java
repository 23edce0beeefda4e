/*
 * Checks that HomeCartJavascriptCommand turns a "cart" page event into a cart state in the shared
 * CartRepository. The count is read from the event's main_view object, and an event without
 * main_view is reported to the ExceptionTracker and leaves the cart unchanged. The command works
 * on a WebView placed in a Robolectric activity. The main looper is drained after each execute
 * because the update only lands once that queued work runs.
 */
package com.ixnerex.whitelabel.commons.webkit.customEvent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.webkit.WebView;

import com.ixnerex.whitelabel.commons.webkit.cart.CartRepository;
import com.ixnerex.whitelabel.commons.webkit.cart.CartStateView;
import com.ixnerex.whitelabel.tracker.service.ExceptionTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** W17: the home page's cart event hands its item count to the cart state the toolbars show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HomeCartJavascriptCommandTest {

    @Test
    public void cartCountFromThePageReachesTheCartState() throws Exception {
        // Messages of reported exceptions; its size is how the test tells whether an event was
        // rejected.
        List<String> tracked = new ArrayList<>();
        // Stub tracker that records only exceptions; breadcrumbs are accepted and dropped, so they
        // never affect the counts below.
        ExceptionTracker tracker = new ExceptionTracker() {
            @Override
            public void trackException(Exception e, String caller, String message, Map<String, ?> attributes) {
                tracked.add(e.getMessage());
            }

            @Override
            public void trackBreadcrumb(String name, Map<String, ?> attributes) {
            }

            @Override
            public void trackBreadcrumb(String breadcrumb) {
            }
        };
        // The page's web view, shown in a screen (a view posts only once it is attached).
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(screen);
        screen.setContentView(webView);
        HomeCartJavascriptCommand command = new HomeCartJavascriptCommand(webView, tracker);

        // An event without main_view is reported and leaves the cart as it was.
        command.execute("cart", new JSONObject("{\"count\":5}"));
        // Runs the work queued on the main looper, so any cart update has been applied before the
        // state is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The cart is still the Idle singleton, so the flat {"count":5} changed nothing.
        assertSame(CartStateView.Idle.INSTANCE, CartRepository.INSTANCE.getItems().getValue());
        // Exactly one report, for the event missing main_view.
        assertEquals(1, tracked.size());

        // Well-formed event: the count sits under main_view.
        command.execute("cart", new JSONObject("{\"main_view\":{\"count\":3}}"));
        shadowOf(Looper.getMainLooper()).idle();
        // The cast passes only if the state became UpdateItemsCart, and its item number is the 3
        // from the page.
        assertEquals(3, ((CartStateView.UpdateItemsCart) CartRepository.INSTANCE.getItems().getValue()).getItemNumber());
        // Still one report, so the valid event was not reported.
        assertEquals(1, tracked.size());
    }
}
