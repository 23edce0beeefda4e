/*
 * Drives the packages search form to Rio's cart list and then, from that list's menu, the price
 * alert form, for a user signed in against the test backend. Both forms are first tapped with bad
 * input, and the test checks that they refuse it with a dialog and neither start a screen nor send
 * an alert request. The same forms are then filled properly. The backend returned by
 * ProductJobs.start is read twice: its request log shows what the app sent, and its per-user store
 * shows the alert that was kept.
 */
package com.ixnerex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ixnerex.account.AccountRun;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.ui.calendar.CalendarPickerActivity;
import com.ixnerex.packages.PackagesApi;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.ui.CartListActivity;
import com.ixnerex.packages.ui.PackagesSearchActivity;
import com.ixnerex.packages.ui.pricealerts.PackagesCreatePriceAlertActivity;
import com.ixnerex.shopping.ui.searchautocomplete.SearchAutoCompleteView;

import java.util.Date;
import java.util.List;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** C56 the packages search form to Rio's carts; C63 a packages price alert, from the carts' menu, kept for the signed-in user. */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class PackagesSearchAlertJobsTest {

    @Test
    public void theFormSearchListsRioCartsAndAPackagesAlertIsKeptForTheUser() {
        // Buenos Aires and Rio must already be cities the app knows, so both forms and the cart
        // list resolve them locally.
        Backend backend = ProductJobs.start("BUE", "RIO");
        // The returned user is the key under which the store's alerts are counted and read back
        // below.
        String user = CheckoutTestSite.signIn("viajera@travel.example", "viaje2027");

        // C56: from Buenos Aires (the site's city) with no destination nothing is searched; Rio picked, a week's dates
        // from the calendar and one adult list Rio's hotels for one.
        Activity form = Robolectric.buildActivity(PackagesSearchActivity.class,
                PackagesApi.get().createPackagesSearchIntent(RuntimeEnvironment.getApplication())).setup().get();
        ProductJobs.shows(form, "Buenos Aires");
        // Drains every activity start queued so far, so the check after the refused search sees
        // only what that tap started.
        while (shadowOf(form).getNextStartedActivity() != null) {
            continue; // what the sign-in opened
        }
        // Clearing the dialogs means getLatestDialog can only return a dialog opened by the next
        // tap.
        ShadowDialog.reset();
        AppRun.tap(form.findViewById(R.id.searchButton));
        AppRun.until("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ProductJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(form.getString(R.string.shpValidateMsgDestination)));
        // A refused search starts no cart list.
        assertNull(shadowOf(form).getNextStartedActivity());
        ShadowDialog.getLatestDialog().dismiss();

        // Types "Rio" and picks the suggestion whose code is RIO, not merely the first row.
        ProductJobs.pick((SearchAutoCompleteView) form.findViewById(R.id.destination), "Rio", "RIO");
        AppRun.tap(form.findViewById(R.id.searchDateView).findViewById(R.id.searchRowExactDate));
        Intent calendar = shadowOf(form).getNextStartedActivity();
        assertEquals(CalendarPickerActivity.class.getName(), calendar.getComponent().getClassName());
        Date checkin = DateUtils.addDays(DateUtils.today(), 30);
        // The picker's answer, as the system hands it to the form that asked for it.
        shadowOf(form).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("resultFromDateExtra", checkin)
                .putExtra("resultToDateExtra", DateUtils.addDays(checkin, 7)));
        // Runs the main looper so the form applies the calendar result before the adults are read.
        shadowOf(Looper.getMainLooper()).idle();
        View adults = form.findViewById(R.id.adults);
        // Taps the decrease control until the count reads 1; for example, a form that starts at 2
        // adults needs one tap.
        while (!"1".equals(((TextView) adults.findViewById(R.id.number)).getText().toString())) {
            AppRun.tap(adults.findViewById(R.id.leftControl));
        }
        AppRun.click(form.findViewById(R.id.searchButton), "Search"); // the button reads "Search"
        Intent listed = shadowOf(form).getNextStartedActivity();
        assertEquals(CartListActivity.class.getName(), listed.getComponent().getClassName());
        // The cart list gets the whole search as a serializable extra; each field checked here
        // comes from one of the steps above.
        PackageSearch2 searched = (PackageSearch2) listed.getSerializableExtra("packagesSearchExtra");
        assertEquals("BUE", searched.getFromId());
        assertEquals("RIO", searched.getDestinationId());
        // With the single adult set above, the distribution reads "1".
        assertEquals("1", searched.getDistribution());
        // Check-in is the date the calendar result handed back, 30 days from today.
        assertEquals(checkin, searched.getExactCheckin());
        Activity carts = Robolectric.buildActivity(CartListActivity.class, listed).setup().get();
        String rio = ProductJobs.shows(carts, "Ipanema Inn", "Copacabana Mar Hotel");
        // Miami's hotel must not appear among Rio's carts.
        assertTrue(rio, !rio.contains("South Beach Suites"));

        // C63: the list's alert menu opens the form on the search's cities; it refuses the same city twice and sends
        // nothing; Buenos Aires to Rio on exact dates under a top price is kept for the user.
        shadowOf(carts).clickMenuItem(R.id.pkgMenuPriceAlert);
        Intent menu = shadowOf(carts).getNextStartedActivity();
        Activity alert = ClassicJobs.open(menu);
        assertEquals(PackagesCreatePriceAlertActivity.class, alert.getClass());
        View alertForm = alert.findViewById(R.id.fromAndDestinationCitiesContainer);
        // The dates container becomes visible once the form has loaded; until then the city picks
        // below may have nothing to work on.
        AppRun.until("the currencies", () -> alert.findViewById(R.id.datesContainer).getVisibility() == View.VISIBLE);
        ProductJobs.shows(alert, "Buenos Aires", "Río de Janeiro");
        ProductJobs.pick((SearchAutoCompleteView) alertForm.findViewById(R.id.from), "Rio", "RIO");
        // Rio as both origin and destination is the same-city case the form must refuse.
        ProductJobs.pick((SearchAutoCompleteView) alertForm.findViewById(R.id.destination), "Rio", "RIO");
        // Counts taken before the taps let both later checks look only at what these taps changed.
        int alerts = backend.store.items(user, "alerts").size();
        int sent = backend.classic.log.size();
        ShadowDialog.reset();
        AppRun.tap(alert.findViewById(R.id.apply));
        AppRun.until("the refusal", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(ProductJobs.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(alert.getString(R.string.shpValidateMsgFromEqualBack)));
        // None of the requests logged since the count may reach the alert subscription endpoint;
        // on failure the message lists those requests.
        assertTrue(backend.classic.log.subList(sent, backend.classic.log.size()).toString(),
                backend.classic.log.subList(sent, backend.classic.log.size()).stream().noneMatch(r -> r.contains("subscriptions/alerts")));
        ShadowDialog.getLatestDialog().dismiss();

        // Only the origin is changed back, so the alert becomes Buenos Aires to Rio.
        ProductJobs.pick((SearchAutoCompleteView) alertForm.findViewById(R.id.from), "Bue", "BUE");
        AppRun.click(alert.getWindow().getDecorView(), "Exact dates");
        ((TextView) alert.findViewById(R.id.adultMaxPriceAmount)).setText("900000");
        ShadowDialog.reset();
        AppRun.tap(alert.findViewById(R.id.apply));
        // The alert screen closes once the alert is saved; if it does not, the message shows the
        // requests sent.
        assertTrue(backend.classic.log.subList(sent, backend.classic.log.size()).toString(), ClassicJobs.waitFor(alert::isFinishing));
        List<ObjectNode> kept = backend.store.items(user, "alerts");
        assertEquals(alerts + 1, kept.size());
        // Takes the last stored alert as the new one, since the count grew by exactly one.
        String stored = kept.get(kept.size() - 1).toString();
        assertTrue(stored, stored.contains("BUE") && stored.contains("RIO") && stored.contains("900000"));
    }
}
