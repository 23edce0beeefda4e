package com.ixnerex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.cars.ui.search.CarSearchActivity;
import com.ixnerex.core.service.AppStatusService;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.sbox.ui.flights.FlightsSearchBoxActivity;
import com.ixnerex.ui.maintenace.MaintenanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Backend;

/**
 * C8-C11: the app asks the local backend for its status on each resume (again once the polling interval has passed);
 * the backend's data decides, per site, a forced update (dialog), a product under maintenance (maintenance screen;
 * an entry of an unknown product is dropped) and a disabled product (its screen sends the user home).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStatusJobsTest {

    @Test
    public void statusFromTheBackendDrivesUpdateMaintenanceAndDisabledProducts() {
        Backend backend = Backend.start();
        ObjectNode ar = ((ObjectNode) backend.data().path("core").path("sites")).putObject("AR");
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();

        // C8: the first resume asks for the status; nothing is due.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        AppRun.until("the status", () -> AppStatusService.getAppUpdateStatus() != null);
        assertTrue(backend.classic.log.toString().contains("confite/mapi/status?site=AR"));
        assertFalse(AppStatusService.isForceUpdateRequired());
        assertFalse(AppStatusService.isUnderMaintenance());
        Dialog before = ShadowDialog.getLatestDialog(); // the home's promotion disclaimer, if any: no update dialog

        // C9: the data now forces an update; after an hour the next resume fetches it and shows the dialog.
        ObjectNode status = ar.putObject("status");
        status.putObject("update").put("type", "FORCE").put("title", "Nueva versión");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        home.pause().resume();
        AppRun.until("the update", AppStatusService::isForceUpdateRequired);
        AppRun.until("the dialog", () -> ShadowDialog.getLatestDialog() != before);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Nueva versión", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        home.pause().stop().destroy();

        // C10: flights under maintenance (and an entry of a product the app doesn't know, which is dropped).
        status.putObject("update").put("type", "OK");
        status.putArray("maintenance_products").add(item("FLIGHTS", "DISABLED")).add(item("SUBMARINES", "DISABLED"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        FlightsSearchBoxActivity flights = Robolectric.buildActivity(FlightsSearchBoxActivity.class).setup().get();
        AppRun.until("the maintenance", AppStatusService::isUnderMaintenance);
        assertEquals(1, AppStatusService.getUnderMaintenanceItems().size());
        Intent[] next = new Intent[1];
        AppRun.until("the maintenance screen", () -> (next[0] = shadowOf(flights).getNextStartedActivity()) != null);
        assertEquals(MaintenanceActivity.class.getName(), next[0].getComponent().getClassName());

        // C11: the site's configuration disables cars; their screen sends the user home.
        ar.putArray("disabled_products").add("CARS");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        CarSearchActivity cars = Robolectric.buildActivity(CarSearchActivity.class).create().get();
        assertEquals(HomeActivity.class.getName(), shadowOf(cars).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cars.isFinishing());
    }

    private static ObjectNode item(String type, String status) {
        return backend.Data.JSON.createObjectNode().put("type", type).put("status", status).put("message", "En mantenimiento");
    }
}
