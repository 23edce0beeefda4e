package app.deeplink.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.fragment.FragmentInfo;
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * W24: the trip links' handlers each claim only their own links (boarding pass, flight status, travel videos, product
 * paths, and the screen-bound voucher handler) and open them.
 */
@RunWith(RobolectricTestRunner.class)
public class TripLinkHandlersTest {

    private static final String SITE = "https://www.site.com";

    @Test
    public void eachHandlerClaimsItsLinksAndOpensThem() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        DeepLinkHandler boarding = new BoardingPassLinkHandler();
        DeepLinkHandler flight = new FlightStatusLinkHandler();
        DeepLinkHandler videos = new TravelVideosLinkHandler();
        DeepLinkHandler product = new ProductPathLinkHandler();
        DeepLinkHandler screenLinks = new VoucherLinkHandler(screen, 0);

        String[] links = {SITE + "/app/boardingpass?id=1", SITE + "/app/flightStatus?flightNumber=1",
                SITE + "/app/videos-de-viaje?reels=7", SITE + "/vuelos/", SITE + "/app/trips", null};
        DeepLinkHandler[] handlers = {boarding, flight, videos, product};
        for (int h = 0; h < handlers.length; h++) {
            for (int l = 0; l < links.length; l++) {
                assertEquals(handlers[h].getClass().getSimpleName() + " " + links[l], h == l,
                        handlers[h].canHandle(screen, links[l]));
            }
        }
        assertTrue(videos.canHandle(screen, SITE + "/app/videos-de-viaj/x?reels=1"));
        assertFalse(videos.canHandle(screen, SITE + "/app/videos-de-viaje"));
        assertFalse(product.canHandle(screen, SITE + "/vuelos/buscar"));
        assertTrue(product.canHandle(screen, SITE + "/hoteles?from=trip"));
        assertFalse(flight.canHandle(screen, SITE + "/app/flightstatus"));
        // The screen-bound handler claims every link of its own screen and none of another.
        assertTrue(screenLinks.canHandle(screen, SITE + "/anything"));
        assertFalse(screenLinks.canHandle(other, SITE + "/anything"));

        // Boarding pass, videos and product paths open the app's screen for the link (here, with the link handlers not
        // loaded yet, through the splash).
        for (DeepLinkHandler handler : new DeepLinkHandler[]{boarding, videos, product}) {
            String link = links[java.util.Arrays.asList(handlers).indexOf(handler)];
            handler.handle(screen, link);
            assertEquals(link, splashDeepLink(screen));
        }
        // Flight status and Google links start the app over with the link as its deep link.
        flight.handle(screen, links[1]);
        assertEquals(links[1], splashDeepLink(screen));
        flight.handle(screen, null);
        assertNull(shadowOf(screen).getNextStartedActivity());
        screenLinks.handle(screen, "https://www.google.com/search?q=AR1");
        assertEquals("https://www.google.com/search?q=AR1", splashDeepLink(screen));
        // Any other link of the screen opens as a modal native screen.
        screenLinks.handle(screen, SITE + "/app/trips");
        Intent modal = shadowOf(screen).getNextStartedActivity();
        FragmentInfo info = modal.<FragmentInfo>getParcelableExtra("com.ixnerex.whitelabel.intent.extra.FRAGMENT_INFO");
        assertEquals("modal", info.getArguments().getString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE"));
    }

    private static String splashDeepLink(Activity screen) {
        Intent splash = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        return splash.getStringExtra("deeplink");
    }
}
