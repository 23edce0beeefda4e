/*
 * setUp binds a MockWebServer that answers every request with {} to port 8080 and fills the static
 * fields the two shadows read: a last location and one address. Each test grants or denies the
 * coarse location permission, queues the start chains through WorkScheduler, and polls the unique
 * work until the OpenAppWork entry has finished. It then polls the server for a POST whose path
 * ends in the mobile_geo topic. Both tests expect the work to succeed; only whether that request
 * arrives differs.
 */
package app.work.openapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import work.WorkScheduler;

/**
 * W46: the open-app chain's location work (OpenAppWork, queued by WorkScheduler) sends the device's last known place,
 * geocoded, as a "mobile_geo" UPA event to the backend's hermes topic; without the location permission nothing is sent.
 * The device's fused location and geocoder answer through the two test shadows below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {OpenAppWorkTest.LastLocation.class, OpenAppWorkTest.Places.class})
public class OpenAppWorkTest {

    // Recreated for each test in setUp and shut down in tearDown.
    private MockWebServer backend;

    @Before
    public void setUp() throws Exception {
        // The app's backend setting is http://127.0.0.1:8080/; another test run may hold the port for a while.
        for (int i = 0; ; i++) {
            try {
                backend = new MockWebServer();
                backend.setDispatcher(new Dispatcher() {
                    @Override
                    public MockResponse dispatch(RecordedRequest request) {
                        // Every request, whatever its path, gets a 200 with an empty JSON object,
                        // so the backend never answers with an error.
                        return new MockResponse().setBody("{}");
                    }
                });
                backend.start(8080);
                break;
            } catch (java.net.BindException busy) {
                if (i == 600) throw busy;
                Thread.sleep(500);
            }
        }
        // Values the shadows hand out; the body checks below expect these exact numbers and names.
        Location location = new Location("fused");
        location.setLatitude(-34.6);
        location.setLongitude(-58.4);
        LastLocation.location = location;
        Address address = new Address(Locale.US);
        address.setLocality("Rosario");
        address.setCountryCode("AR");
        address.setAdminArea("Santa Fe");
        Places.address = address;
    }

    @After
    public void tearDown() throws Exception {
        backend.shutdown();
    }

    @Test
    public void theLastKnownPlaceGoesToTheBackendAsAMobileGeoEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application, so the permission is held when the work runs.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        // SUCCEEDED here and in the denied test: lacking the permission does not fail the work.
        assertEquals(WorkInfo.State.SUCCEEDED, runLocationWork(app));
        // 15 s gives 75 polls of up to 200 ms each.
        RecordedRequest geo = geoEvent(15);
        assertTrue("no mobile_geo event reached the backend", geo != null);
        assertEquals("POST", geo.getMethod());
        String body = geo.getBody().readUtf8();
        // Coordinates travel as JSON strings, so -34.6 appears as "-34.6".
        assertTrue(body, body.contains("\"ip_latitude\":\"-34.6\""));
        assertTrue(body, body.contains("\"ip_longitude\":\"-58.4\""));
        assertTrue(body, body.contains("\"cityName\":\"Rosario\""));
        // countryName carries the address's country code, AR.
        assertTrue(body, body.contains("\"countryName\":\"AR\""));
        assertTrue(body, body.contains("\"stateName\":\"Santa Fe\""));
        assertTrue(body, body.contains("\"referrer\":\"openApp\""));
    }

    @Test
    public void withoutTheLocationPermissionNoPlaceIsSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);

        assertEquals(WorkInfo.State.SUCCEEDED, runLocationWork(app));
        // 4 s gives 20 polls; null means no mobile_geo POST arrived in that window.
        assertNull(geoEvent(4));
    }

    /** Queues the start's chains (WorkScheduler) and waits for the chain's OpenAppWork to end. */
    private static WorkInfo.State runLocationWork(Context app) throws Exception {
        // Queues the chains; OpenAppWork runs under the unique name "AsyncWithOutLoginWorks"
        // polled below.
        WorkScheduler.INSTANCE.enqueueAll(app);
        WorkManager workManager = WorkManager.getInstance(app);
        List<WorkInfo> works = null;
        // 300 passes with a 50 ms sleep each, about the 15 s the error message names.
        for (int i = 0; i < 300; i++) {
            // Set again on every pass, because online only notifies the callbacks registered at
            // that moment; a callback added later would otherwise never hear of the network.
            online(app);
            works = workManager.getWorkInfosForUniqueWork("AsyncWithOutLoginWorks").get();
            for (WorkInfo work : works) {
                // WorkManager tags each work with its worker's class name, which picks OpenAppWork
                // out of the chain.
                if (work.getTags().contains(OpenAppWork.class.getName()) && work.getState().isFinished()) {
                    return work.getState();
                }
            }
            shadowOf(Looper.getMainLooper()).idle(); // the location task answers on the main thread
            Thread.sleep(50);
        }
        throw new AssertionError("OpenAppWork did not finish within 15 s: " + works);
    }

    /** The device is on a validated internet network (the chain's works need a connection). */
    public static void online(Context app) {
        // The shadow gets capabilities for the current active network: internet, validated and
        // Wi-Fi.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network network = connectivity.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setNetworkCapabilities(network, capabilities);
        // Setting the capabilities alone tells no one, so each registered callback is told of the
        // change.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(network, capabilities);
        }
    }

    /** The first POST to the mobile_geo topic within the given seconds, or null. */
    private RecordedRequest geoEvent(int seconds) throws Exception {
        // Each pass waits up to 200 ms, so seconds * 5 passes take about the given seconds; idling
        // the main looper on each pass lets posted location callbacks run.
        for (int i = 0; i < seconds * 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecordedRequest request = backend.takeRequest(200, TimeUnit.MILLISECONDS);
            // Other requests to the backend are taken and dropped while waiting.
            if (request != null && request.getPath().endsWith("/hermes-service/topic/mobile_geo")) {
                return request;
            }
        }
        return null;
    }

    /** The device's fused location provider: its last known location. */
    @Implements(LocationServices.class)
    public static class LastLocation {
        /**
         * Set in setUp and read each time getLastLocation is called, not when the proxy is made.
         */
        static Location location;

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            // A dynamic proxy stands in for the client: getLastLocation gives an already completed
            // Task holding the location, and every other method returns null.
            return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                    new Class<?>[] {FusedLocationProviderClient.class},
                    (proxy, method, args) -> method.getName().equals("getLastLocation") ? Tasks.forResult(location) : null);
        }
    }

    /** The device's geocoder: one address for any point. */
    @Implements(Geocoder.class)
    public static class Places {
        static Address address;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The same address for any coordinates and any maxResults.
            return Collections.singletonList(address);
        }
    }
}
