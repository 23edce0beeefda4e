/*
 * Each test writes the web-tracking flag into a remote-config file, activates it, opens a
 * GenericFragmentActivity hosting WebViewFragment on a cart URL, and finds the page's WebView in
 * the view tree. It then passes one JSON array of page messages to the bridge the page registered,
 * lets the main looper run, and reads back the Insider log lines that start with "event ". The two
 * tests differ only in the flag's value, so any difference in the events comes from it.
 */
package app.insider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.analytics.AuthSetup;
import app.fragment.FragmentInfo;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixnerex.whitelabel.commons.webkit.WebViewFragment;
import com.ixnerex.whitelabel.uicommon.ui.GenericFragmentActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * W33: a web page's Insider messages (its "InsiderWebInterface" bridge) reach the Insider SDK when web tracking is on
 * remotely (AND_INSIDER_WEB_TRACKING_ENABLE): the currency first, so cart products are priced in it; items without id or
 * name and unknown types are dropped; with web tracking off nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewBridgeTest {

    /**
     * The currency message comes after the cart in the array and its value is padded with spaces,
     * yet the cart event must show currency=ARS. The second cart item has an empty name and no id,
     * and the last message has an unknown type, so only the cart and home messages give events.
     */
    private static final String MESSAGES = "[{\"type\":\"cart\",\"value\":{\"items\":[{\"id\":\"H1\",\"name\":\"Hotel Sol\","
            + "\"unit_price\":120,\"quantity\":2},{\"name\":\"\"}]}},{\"type\":\"currency\",\"value\":\" ARS \"},"
            + "{\"type\":\"home\"},{\"type\":\"unknown\",\"value\":1}]";

    @Test
    public void pageMessagesReachInsiderWhenWebTrackingIsOn() throws Exception {
        List<String> sent = post("true");
        // Two events: the currency message logs no event line of its own, and the dropped item and
        // type add none.
        assertEquals(2, sent.size());
        String cart = sent.get(0);
        assertTrue(cart, cart.startsWith("event cart_page_view "));
        assertTrue(cart, cart.contains("product_id=H1") && cart.contains("currency=ARS") && cart.contains("quantity=2"));
        assertEquals("event home_page_view {}", sent.get(1));
    }

    @Test
    public void nothingIsSentWithWebTrackingOff() throws Exception {
        assertTrue(post("false").isEmpty());
    }

    /** Posts the page's messages through the web screen's bridge; the Insider events that followed. */
    private static List<String> post(String webTracking) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The flag is stored as a JSON string, "true" or "false", and written before the config
        // gets its context and is activated, so the screen built below reads this call's value.
        Files.write(new File(app.getFilesDir(), "remote_config.json").toPath(),
                ("{\"AND_INSIDER_WEB_TRACKING_ENABLE\":\"" + webTracking + "\"}").getBytes(StandardCharsets.UTF_8));
        FirebaseRemoteConfig.setContext(app);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        AuthSetup.INSTANCE.load(); // the splash's start-up step that sets up the auth module
        Bundle args = new Bundle();
        // The page the WebViewFragment is given to load.
        args.putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", Uri.parse("https://www.site.com/cart"));
        Intent intent = new Intent(app, GenericFragmentActivity.class)
                .putExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO", new FragmentInfo(WebViewFragment.class.getName(), args));
        GenericFragmentActivity screen = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        WebView page = find(screen.getWindow().getDecorView());
        assertTrue(page != null);
        // The object the page's web view registered under that JavaScript name; it is cast to
        // WebViewBridge when posting.
        Object bridge = shadowOf(page).getJavascriptInterface("InsiderWebInterface");
        InsiderActionHandler.Companion.setCurrencyCode(null); // as in a fresh process
        // Dropping earlier logs keeps events from start-up or from an earlier call out of the
        // result.
        ShadowLog.clear();
        ((WebViewBridge) bridge).postMessage(MESSAGES);
        // Runs what the bridge posted to the main thread before the logs are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("Insider").stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("event ")).collect(Collectors.toList());
    }

    /**
     * Depth-first search from the given view; returns the first WebView met, or null when the tree
     * holds none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
