package com.ixnerex.travelkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.core.ui.wheel.WheelView;
import com.ixnerex.travelkit.domain.flighttracker.FlightStatus;
import com.ixnerex.travelkit.ui.areacode.AreaCodeConverterActivity;
import com.ixnerex.travelkit.ui.currencyconverter.AddCurrencyActivity;
import com.ixnerex.travelkit.ui.currencyconverter.CurrencyConverterActivity;
import com.ixnerex.travelkit.ui.flighttracker.FlightTrackerResultActivity;
import com.ixnerex.travelkit.ui.flighttracker.FlightTrackerSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import backend.Backend;

/**
 * C123, C126, C128: the travel kit's currency converter (rates from the local backend, a currency added from its list), phone area codes (countries
 * from the backend; one without a phone code is left out) and flight status (airline chosen from the backend's
 * autocomplete, status computed by the backend; an unknown airline is refused before any request).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class TravelKitJobsTest {

    /** What the flight status form opened last. */
    private static Intent searched;

    @Test
    public void converterAreaCodesAndFlightStatus() {
        Backend backend = Backend.start();
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();

        // C123: 100 dollars are 100000 pesos; 5000 pesos are 5 dollars; a field left with "." takes the value back.
        CurrencyConverterActivity converter = Robolectric.buildActivity(CurrencyConverterActivity.class).setup().get();
        View screen = converter.getWindow().getDecorView();
        AppRun.until("the currencies", () -> AppRun.withText(screen, "USD") != null && AppRun.withText(screen, "ARS") != null);
        quantity(screen, "USD").setText("100");
        assertEquals("100000", quantity(screen, "ARS").getText().toString());
        quantity(screen, "ARS").setText("5000");
        assertEquals("5", quantity(screen, "USD").getText().toString());
        EditText usd = quantity(screen, "USD");
        usd.requestFocus();
        usd.setText(".");
        quantity(screen, "ARS").requestFocus();
        assertEquals("5", usd.getText().toString());
        assertTrue(backend.classic.log.toString().contains("mapi-cross/travellerskit/currencies"));
        // The add screen lists the site's currencies; the typed name leaves the guaraní, whose pick joins the converter.
        shadowOf(converter).clickMenuItem(R.id.addCurrency);
        ShadowActivity.IntentForResult asked = shadowOf(converter).getNextStartedActivityForResult();
        shadowOf(converter).getNextStartedActivity();
        AddCurrencyActivity add = Robolectric.buildActivity(AddCurrencyActivity.class, asked.intent).setup().get();
        ListView currencies = add.findViewById(android.R.id.list);
        AppRun.until("the currencies to add", () -> currencies.getAdapter() != null && currencies.getAdapter().getCount() > 1);
        ((EditText) add.findViewById(R.id.searchText)).setText("guar");
        AppRun.until("the guaraní alone", () -> currencies.getAdapter().getCount() == 1);
        currencies.performItemClick(currencies.getAdapter().getView(0, null, currencies), 0, 0);
        AppRun.until("the pick", add::isFinishing);
        shadowOf(converter).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        AppRun.until("the guaraní's row", () -> AppRun.withText(screen, "PYG") != null);
        AppRun.tap(quantity(screen, "PYG")); // its amount's field is reached, the list scrolled to it

        // C125: the size converter's own-country wheel is on screen (its flags have a size); turning it to the second
        // country lists the first one's size in its place.
        com.ixnerex.travelkit.ui.sizeconverter.SizeConverterActivity sizes = Robolectric.buildActivity(
                com.ixnerex.travelkit.ui.sizeconverter.SizeConverterActivity.class).setup().get();
        WheelView own = sizes.findViewById(R.id.wheel_country);
        ListView others = sizes.findViewById(R.id.listViewConvertedValues);
        AppRun.tap(own);
        String first = ((TextView) others.getAdapter().getView(0, null, others).findViewById(R.id.textViewValue)).getText().toString();
        own.setCurrentItem(1);
        assertFalse(first.equals(((TextView) others.getAdapter().getView(0, null, others).findViewById(R.id.textViewValue)).getText().toString()));

        // C126: from Argentina (exit code 00) to the first country in the wheel, then to another one.
        backend.data.list("base", "countries").addObject().put("code", "ZZ").put("name", "Aaa sin código")
                .put("area_code", "");
        AreaCodeConverterActivity areaCodes = Robolectric.buildActivity(AreaCodeConverterActivity.class).setup().get();
        View codes = areaCodes.getWindow().getDecorView();
        AppRun.until("the countries", () -> ((TextView) codes.findViewById(R.id.exitCode)).length() > 0);
        assertEquals("00", ((TextView) codes.findViewById(R.id.exitCode)).getText().toString());
        assertEquals("54", ((TextView) codes.findViewById(R.id.countryCode)).getText().toString());
        WheelView to = codes.findViewById(R.id.country_to);
        to.setCurrentItem(to.getViewAdapter().getItemsCount() - 1);
        assertEquals("58", ((TextView) codes.findViewById(R.id.countryCode)).getText().toString());
        backend.data.list("base", "countries").remove(backend.data.list("base", "countries").size() - 1);

        // C128: an airline the autocomplete doesn't know is refused; Aerolíneas Argentinas 1302 and Iberia 6250 are found.
        FlightTrackerSearchActivity tracker = Robolectric.buildActivity(FlightTrackerSearchActivity.class).setup().get();
        View form = tracker.getWindow().getDecorView();
        assertEquals("Airline, Flight number", ((EditText) form.findViewById(R.id.airline)).getHint() + ", "
                + ((EditText) form.findViewById(R.id.flightNumber)).getHint()); // the fields' hints
        search(tracker, form, "Aerolineas Fantasma", "1302");
        assertNull(shadowOf(tracker).getNextStartedActivity());
        assertFalse(backend.classic.log.toString().contains("flightstatus"));
        List<FlightStatus> status = search(tracker, form, "Aerolíneas Argentinas", "1302");
        assertEquals("EZE", status.get(0).getFrom());
        status = search(tracker, form, "Iberia", "6250");
        assertEquals("MAD", status.get(0).getFrom());
        // Tomorrow's flight 1301 leaves 20 minutes late: the result screen tells it scheduled (its delay apart).
        AppRun.tap(form.findViewById(R.id.tomorrow));
        search(tracker, form, "Aerolíneas Argentinas", "1301");
        FlightTrackerResultActivity result = Robolectric.buildActivity(FlightTrackerResultActivity.class, searched).setup().get();
        AppRun.until("the status", () -> result.getWindow().getDecorView().findViewById(R.id.flightStateLabel) != null);
        assertEquals(result.getString(R.string.kitStatusScheduled),
                ((TextView) result.getWindow().getDecorView().findViewById(R.id.flightStateLabel)).getText().toString());
    }

    private static EditText quantity(View screen, String currency) {
        View row = AppRun.withText(screen, currency);
        while (row.findViewById(R.id.quantity) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.quantity);
    }

    @SuppressWarnings("unchecked")
    private static List<FlightStatus> search(FlightTrackerSearchActivity tracker, View form, String airline, String number) {
        AutoCompleteTextView name = form.findViewById(R.id.airline);
        name.setText(airline);
        long asked = System.currentTimeMillis();
        AppRun.until("the airlines", () -> name.getAdapter() != null && (name.getAdapter().getCount() > 0
                || System.currentTimeMillis() > asked + 1000));
        ((EditText) form.findViewById(R.id.flightNumber)).setText(number);
        if (!((android.widget.RadioButton) form.findViewById(R.id.tomorrow)).isChecked()) {
            AppRun.tap(form.findViewById(R.id.today));
        }
        AppRun.tap(form.findViewById(R.id.flightTrackerButtonSearch));
        Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + 3000;
        AppRun.until("the status", () -> (next[0] = shadowOf(tracker).getNextStartedActivity()) != null
                || System.currentTimeMillis() > end);
        if (next[0] == null) {
            return null;
        }
        assertEquals(FlightTrackerResultActivity.class.getName(), next[0].getComponent().getClassName());
        searched = next[0];
        for (String key : next[0].getExtras().keySet()) {
            if (next[0].getExtras().get(key) instanceof List) {
                return (List<FlightStatus>) next[0].getExtras().get(key);
            }
        }
        throw new AssertionError("no status list in " + next[0].getExtras());
    }
}
