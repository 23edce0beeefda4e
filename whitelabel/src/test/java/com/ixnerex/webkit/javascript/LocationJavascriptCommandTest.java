/*
 * Builds a FragmentActivity that is created but not yet started, a LocationViewModel over a
 * proxied FusedLocationProviderClient, and a LocationPermissionLifecycleObserver attached before
 * the activity starts and resumes. LocationJavascriptCommand is then executed twice. Without the
 * permission it leads to a system request that the test answers with a denial; after the
 * permission is granted it leads to a success script. Each outcome is read from the view model's
 * location state.
 */
package com.ixnerex.webkit.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Tasks;
import com.ixnerex.webkit.location.LocationPermissionLifecycleObserver;
import com.ixnerex.webkit.location.viewmodel.LocationViewModel;
import com.ixnerex.webkit.location.viewmodel.viewstate.LocationViewState;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** W22: a page asks for the location: the app asks the user, and the page gets its 'location.complete' event (coordinates only when allowed). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationJavascriptCommandTest {

    @Test
    public void pageLocationRequestAsksTheUserThenAnswersThePage() {
        // create() only: start and resume come after the observer is added.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentActivity screen = controller.get();
        Location here = new Location("fused");
        here.setLatitude(-34.6);
        here.setLongitude(-58.4);
        // The device's location service (Play services) answers with its last location.
        FusedLocationProviderClient client = (FusedLocationProviderClient) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {FusedLocationProviderClient.class},
                (proxy, method, args) -> method.getName().equals("getLastLocation") ? Tasks.forResult(here) : null);
        LocationViewModel viewModel = new LocationViewModel(client);
        // As the web screen does: the observer joins the screen's lifecycle before it starts.
        LocationPermissionLifecycleObserver observer = new LocationPermissionLifecycleObserver(screen, viewModel);
        screen.getLifecycle().addObserver(observer);
        controller.start().resume();
        LocationJavascriptCommand command = new LocationJavascriptCommand(screen, observer);

        // Not allowed yet: the system permission dialog opens; the user refuses.
        command.execute("location", null);
        assertEquals(LocationViewState.PermissionRequest.INSTANCE, viewModel.getLocationStateView().getValue());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        // The refusal is fed back by hand through the activity's result callback, with the request
        // code the permission was asked with.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        // The failure script still fires location.complete, so the page gets an answer, but with
        // no coordinates.
        String denied = ((LocationViewState.LocationFailure) viewModel.getLocationStateView().getValue()).getScript();
        assertTrue(denied.contains("location.complete"));
        assertFalse(denied.contains("latitude"));

        // Allowed: the page gets the coordinates without asking again.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        command.execute("location", null);
        // Idling lets the location task's answer reach the view model before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        LocationViewState.LocationSuccess success = (LocationViewState.LocationSuccess) viewModel.getLocationStateView().getValue();
        // Coordinates appear quoted, as latitude: '-34.6', in the script given to the page.
        assertTrue(success.getScript(), success.getScript().contains("latitude: '-34.6'"));
        assertTrue(success.getScript().contains("longitude: '-58.4'"));
    }
}
