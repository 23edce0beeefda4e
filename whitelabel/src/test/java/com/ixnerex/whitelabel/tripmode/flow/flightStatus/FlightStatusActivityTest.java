/*
 * Robolectric tests for the flight status screen. open sends a link through the app's link router
 * to FlightStatusActivity and runs its full lifecycle. Each test first binds a mock backend on the
 * fixed port with startBackend and queues at most one answer, because the call goes out as soon as
 * the screen is drawn. awaitRequest advances the main looper until that call arrives. content then
 * steps until the view model's content leaves LoadingFlightInfo.
 */
package com.ixnerex.whitelabel.tripmode.flow.flightStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.lifecycle.ViewModelProvider;

import app.core2.BaseApplication;
import app.home.nav.UriHandlerManager;
import app.support3.JsonMapper;
import app.tripmode.flight.FlightStatusContentState;
import app.tripmode.flight.LoadConnectionErrorMessage;
import app.tripmode.flight.LoadFlightInfo;
import app.tripmode.flight.LoadingFlightInfo;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixnerex.whitelabel.commons.domain.uri.handler.UriHandler;

import flightstatus.FlightStatusViewModel;

import java.time.Duration;
import java.net.BindException;
import java.util.ArrayList;

import kotlin.text.Regex;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * W27: the "flightStatus" link opens the flight status screen, which asks flight-stats for the link's flight (carrier,
 * number, date, the trip's city) and shows its status; a failed call offers a web search for the flight; a link without
 * its date closes the screen at once.
 */
@RunWith(RobolectricTestRunner.class)
public class FlightStatusActivityTest {

    /**
     * A base link with only the flight number and carrier; the tests append date and city_id to it
     * as needed.
     */
    private static final String LINK = "https://www.site.com/app/flightStatus?flightNumber=1234&carrierCode=AR";
    /**
     * Reassigned by startBackend after a failed bind, so it is read through the field and not
     * cached.
     */
    private MockWebServer server = new MockWebServer();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    @Test
    public void theLinksFlightStatusIsShown() throws Exception {
        startBackend();
        // enqueue serves answers in order, so this single body answers the screen's only call.
        server.enqueue(new MockResponse().setBody("{\"status\":{\"status\":\"ON_TIME\",\"statusDescription\":\"On time\"},"
                + "\"departureAirport\":{\"iata\":\"EZE\",\"city\":\"Buenos Aires\"},\"arrivalAirport\":{\"iata\":\"MIA\"}}"));
        // city_id=982 is expected to reach the backend unchanged as city_id.
        FlightStatusActivity screen = open(LINK + "&date=2026-12-20&city_id=982");

        RecordedRequest request = awaitRequest(server);
        // The recorded path carries the query string, so it is parsed as a Uri to read each
        // parameter.
        Uri asked = Uri.parse(request.getPath());
        assertEquals("/backend-mobile/v1/flight-stats/status", asked.getPath());
        // Link parameters are renamed on the way out: carrierCode becomes airline, flightNumber
        // becomes flight_number, date becomes flight_date.
        assertEquals("AR", asked.getQueryParameter("airline"));
        assertEquals("1234", asked.getQueryParameter("flight_number"));
        assertEquals("2026-12-20", asked.getQueryParameter("flight_date"));
        assertEquals("982", asked.getQueryParameter("city_id"));

        // The cast fails with ClassCastException if the content ended in any state other than a
        // loaded flight.
        LoadFlightInfo shown = (LoadFlightInfo) content(screen);
        assertEquals("On time", shown.getFlightStatusModel().getStatus().getStatusDescription());
        assertEquals("EZE", shown.getDepartureAirport().getIata());
        assertEquals("MIA", shown.getArrivalAirport().getIata());
    }

    @Test
    public void aFailedCallOffersASearchForTheFlight() throws Exception {
        startBackend();
        server.enqueue(new MockResponse().setResponseCode(500));
        // No city_id here; the call should still go out with carrier, number and date.
        FlightStatusActivity screen = open(LINK + "&date=2026-12-20");
        awaitRequest(server);

        LoadConnectionErrorMessage error = (LoadConnectionErrorMessage) content(screen);
        // The fallback search query joins carrier and number, AR plus 1234 giving AR1234.
        assertEquals("https://www.google.com/search?q=AR1234", error.getFallbackUri().toString());
    }

    @Test
    public void aLinkWithoutItsDateClosesTheScreen() throws Exception {
        startBackend();
        // The link has no date parameter, so the screen should close before it calls anything.
        FlightStatusActivity screen = open(LINK);
        assertTrue(screen.isFinishing());
        // 500 ms of fake time lets any delayed main-thread work run, so a late request would still
        // be caught.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, server.getRequestCount());
    }

    private static FlightStatusActivity open(String link) throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the test's clock moves (the loading spinner never ends)
        UriHandlerManager router = BaseApplication.getInstance().settings().getUriHandlerManager();
        router.setUriHandlers(JsonMapper.INSTANCE.getJsonMapper().readValue(
                "[{\"regex\":\"/app/flightStatus.*\",\"controllerType\":\"native\",\"nativeId\":\"flightStatus\"}]",
                new TypeReference<ArrayList<UriHandler>>() { }));
        router.setDomainRegex(new Regex("(.*\\.)?site\\.com"));
        Intent intent = router.resolveIntent2(Uri.parse(link), null).getIntent();
        assertEquals(FlightStatusActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible in one step.
        return Robolectric.buildActivity(FlightStatusActivity.class, intent).setup().get();
    }

    /** The flight-stats call, made once the screen is drawn. */
    private static RecordedRequest awaitRequest(MockWebServer server) throws InterruptedException {
        // Up to 100 rounds of 50 ms fake time plus 20 ms real sleep, ending early once any request
        // is recorded.
        for (int i = 0; i < 100 && server.getRequestCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        // The 1 s timeout makes takeRequest return null when no call was made, and assertNotNull
        // turns that into a failure instead of a hang.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertNotNull(request);
        return request;
    }

    /** The screen's content once the flight-stats answer is in. */
    private static FlightStatusContentState content(FlightStatusActivity screen) throws Exception {
        FlightStatusViewModel viewModel = new ViewModelProvider(screen).get(FlightStatusViewModel.class);
        // LoadingFlightInfo is a singleton, so an identity check is enough; up to 200 rounds of 50
        // ms are allowed for the answer.
        for (int i = 0; i < 200 && viewModel.getUiState().getValue().getContentState() == LoadingFlightInfo.INSTANCE; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Returned even if still loading after the bound; the caller's cast or assert then fails.
        return viewModel.getUiState().getValue().getContentState();
    }

    /** Starts the backend of the app's setting (this machine, port 8080), waiting while another test run holds the port. */
    private void startBackend() throws Exception {
        for (int tries = 0; ; tries++) {
            try {
                server.start(8080);
                return;
            } catch (BindException busy) {
                if (tries == 120) {
                    throw busy;
                }
                server = new MockWebServer();
                Thread.sleep(500);
            }
        }
    }
}
