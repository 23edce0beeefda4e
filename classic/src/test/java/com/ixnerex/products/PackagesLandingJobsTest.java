package com.ixnerex.products;

import com.ixnerex.AppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.ClassicJobs;
import com.ixnerex.account.auth.ui.login.LoginActivity;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.landing.PackagesLandingActivity;
import com.ixnerex.packages.ui.landing.PackagesLandingUnbeatableActivity;
import com.ixnerex.packages.ui.pricealerts.PackagesCreatePriceAlertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * C57: the packages landings show the deals from the origin (all destinations, or the asked one, whose price alert the
 * menu opens: C63) and the unbeatable ones, which the mobile site's packages link opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class PackagesLandingJobsTest {

    @Test
    public void landingsShowTheDeals() {
        ProductJobs.start("BUE", "RIO", "MIA", "COR");
        Activity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        PackageSearch2 search = new PackageSearch2();
        search.setFromId("BUE");
        search.setFromName("Buenos Aires");
        PackagesLandingActivity.startWithClearTop(host, search);
        Activity landing = open(host, PackagesLandingActivity.class);
        String shown = ProductJobs.shows(landing, "Paquetes desde Buenos Aires", "Ipanema Inn", "South Beach Suites",
                ". Desayuno incluido");
        // The origin's own hotel is no deal from it; each row tells its nights and meal plan.
        assertFalse(shown, shown.contains("Hotel Obelisco") || shown.contains("null"));
        // Its header reopens the search; searching with no destination keeps the form open.
        AppRun.tap(landing.findViewById(R.id.packagesCartListHeader));
        android.support.v7.app.AlertDialog form = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppRun.tap(form.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(form.isShowing());
        form.dismiss();

        // C63: a landing asked for Miami offers its price alert, whose form opens on Buenos Aires to Miami.
        PackageSearch2 miami = new PackageSearch2();
        miami.setFromId("BUE");
        miami.setFromName("Buenos Aires");
        miami.setDestinationId("MIA");
        miami.setDestinationName("Miami");
        PackagesLandingActivity.startWithClearTop(host, miami);
        Activity toMiami = open(host, PackagesLandingActivity.class);
        ProductJobs.shows(toMiami, "South Beach Suites");
        shadowOf(toMiami).clickMenuItem(R.id.pkgMenuPriceAlert);
        Intent menu = shadowOf(toMiami).getNextStartedActivity();
        Activity alert = ClassicJobs.open(menu);
        assertEquals(PackagesCreatePriceAlertActivity.class, alert.getClass());
        ProductJobs.shows(alert, "Buenos Aires", "Miami");
        // Signed out, the alert screen sends the user to sign in and closes.
        assertTrue(ClassicJobs.waitFor(alert::isFinishing));
        assertEquals(LoginActivity.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());

        // Asked for a destination with no package hotel: the landing says there is nothing for it.
        PackageSearch2 none = new PackageSearch2();
        none.setFromId("BUE");
        none.setFromName("Buenos Aires");
        none.setDestinationId("COR");
        none.setDestinationName("Córdoba");
        PackagesLandingActivity.startWithClearTop(host, none);
        ProductJobs.shows(open(host, PackagesLandingActivity.class), "We found no packages to");

        // The mobile site's unbeatable page (Brazil's under /pacotes/) opens through the packages screen's URI handler.
        Activity brazil = ClassicJobs.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://mobile.ixnerex.com/pacotes/pacotes-de-viagens-em-promocao")));
        assertEquals(PackagesLandingUnbeatableActivity.class.getName(),
                shadowOf(brazil).getNextStartedActivity().getComponent().getClassName());
        Activity link = ClassicJobs.open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://mobile.ixnerex.com/paquetes/paquetes-imbatibles")));
        Activity unbeatable = open(link, PackagesLandingUnbeatableActivity.class);
        // One deal a destination: each destination's first cart.
        String deals = ProductJobs.shows(unbeatable, "Río de Janeiro", "Copacabana Mar Hotel", "Miami", "South Beach Suites");
        assertFalse(deals, deals.contains("Ipanema Inn"));
    }

    private static Activity open(Activity host, Class<? extends Activity> expected) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
