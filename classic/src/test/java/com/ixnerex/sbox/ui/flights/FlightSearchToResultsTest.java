/*
 * Drives the flight search box end to end under Robolectric against the local backend. Each
 * scenario builds a fresh box on one tab, feeds routes straight to the shown tab's presenter
 * through Tab, and taps search. It then either asserts that nothing started, or follows the
 * started link through its handler screen into the results list. Rows are checked against the
 * backend's airline count, and lastSearch reads the backend log to check the query of the latest
 * itineraries request. All scenarios run inside one test method, in a fixed order.
 */
package com.ixnerex.sbox.ui.flights;

import com.ixnerex.AppRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixnerex.ClassicJobs;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.commons.firebase.remoteconfig.RemoteConfigParameter;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.flights.domain.BaseFlightAvailability;
import com.ixnerex.flights.ui.FlightListActivity;
import com.ixnerex.sbox.R;
import com.ixnerex.sbox.analytics.remoteconfig.SboxRemoteConfigParameter;
import com.ixnerex.sbox.domain.AutocompleteItem;
import com.ixnerex.sbox.domain.TripType;
import com.ixnerex.sbox.ui.flights.contracts.FlightsRoundTripSearchBoxContract;
import com.ixnerex.shopping.domain.filter.Facet;
import com.ixnerex.shopping.ui.filter.FiltersDialogFragment;

import java.util.Date;

import backend.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/** C24 then C28: the flight search box opens the results list, which shows the local backend's itineraries, sorts, filters and re-searches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class FlightSearchToResultsTest {

    private static final int AIRLINES = Backend.start().data.list("base", "airlines").size();
    /**
     * Thirty days ahead, so every date derived from it stays in the future, down to the multi-city
     * leg three days earlier (27 days from today).
     */
    private static final Date DEPARTURE = DateUtils.addDays(DateUtils.today(), 30);

    @BeforeClass
    public static void backend() {
        Backend.start();
    }

    /** One process holds one Application, so the three boxes run in one test. */
    @Test
    public void eachTabOpensItsResultsAndItsMistakeOpensNothing() {
        // Called in sequence on the shared process. The hotel-button scenario comes last because
        // it adds a remote config parameter after first checking a box built without it.
        roundTripListsEveryAirlineCheapestFirstAndTheSameCityTwiceOpensNothing();
        oneWayListsFlightsWithoutAReturn();
        multiCityListsEveryLegAndALegBeforeThePreviousOpensNothing();
        roundTripWithoutDatesOpensTheRoutesLanding();
        oneWayAfterADatelessRoundTripHasNoDatesSwitchAndSearchesItsDate();
        roundTripOffersOneHotelButtonAtATime();
    }

    private void roundTripListsEveryAirlineCheapestFirstAndTheSameCityTwiceOpensNothing() {
        FlightsSearchBoxActivity box = box(TripType.ROUNDTRIP);
        TabLayout tabs = box.findViewById(R.id.sbox_group_tabs);
        // The three labels are joined with "|" so one assertion checks both the texts and their
        // order.
        assertEquals("Round trip|One way|Multi-city", tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|"
                + tabs.getTabAt(2).getText());
        Tab tab = new Tab(box);
        tab.route(0, "BUE", "BUE", DEPARTURE);
        ((FlightsRoundTripSearchBoxContract.Presenter) tab.presenter()).changeReturnDate(DateUtils.addDays(DEPARTURE, 10));
        // Origin and destination are both BUE, so the search is refused and no activity starts,
        // even though both dates are set.
        search(box);
        assertNull(shadowOf(box).getNextStartedActivity());

        tab.route(0, "BUE", "MIA", DEPARTURE);
        search(box);
        // list() opens the started link's screen and builds the results activity from the intent
        // that screen starts next.
        FlightListActivity list = list(shadowOf(box).getNextStartedActivity());
        ListAdapter shown = results(list);
        assertEquals(AIRLINES, shown.getCount());
        // Cheapest-first is checked only by comparing the first and the last row.
        assertTrue(price(shown, 0) <= price(shown, AIRLINES - 1));
        // C28: on first show the list's first row starts below the re-search header, which lies over the list's top.
        ListView flights = list.findViewById(com.ixnerex.flights.R.id.flights);
        // Waits until the padding is applied and a row is laid out, because both happen after the
        // adapter is filled.
        AppRun.until("the first row below the header", () -> flights.getPaddingTop() > 0 && flights.getChildCount() > 0
                && flights.getChildAt(0).getTop() >= flights.getPaddingTop());
        // C28: a row's day difference shows only for an arrival on a later day ("+1"), never a bare "0".
        String rows = com.ixnerex.checkout.v1.ui.CheckoutJobsTest.texts(list.findViewById(com.ixnerex.flights.R.id.flights));
        // Texts are joined one per line, so "\n+1\n" matches a whole "+1" label and "\n0\n" only a
        // bare zero.
        assertTrue(rows, rows.contains("\n+1\n") && !rows.contains("\n0\n"));
        assertTrue(lastSearch(), lastSearch().contains("from=BUE&to=MIA") && lastSearch().contains("return_date="));
        // Continues on the same list and adapter, so the later checks see this search's rows
        // change.
        theListSortsFiltersAndReSearchesAndAFilterLeavingNothingEmptiesIt(list, shown);
    }

    /** C28 through the list's menu and header: highest price first, one airline, no direct flight to Miami, two adults. */
    private void theListSortsFiltersAndReSearchesAndAFilterLeavingNothingEmptiesIt(FlightListActivity list, ListAdapter shown) {
        Fragment fragment = list.getSupportFragmentManager().findFragmentById(com.ixnerex.flights.R.id.fragmentContainer);
        double cheapest = price(shown, 0);
        // The fragment's menu handler is called directly with a fake menu item instead of tapping
        // the toolbar.
        fragment.onOptionsItemSelected(new RoboMenuItem(com.ixnerex.flights.R.id.menuOrder));
        ListView sorting = dialog(list, "SortingDialogFragment").getListView();
        // Row 1 of the sorting dialog is the choice the next assertion proves sends
        // order_by=total_price&order_type=desc.
        sorting.performItemClick(sorting.getAdapter().getView(1, null, sorting), 1, 1);
        // The adapter is refilled asynchronously. It is polled until the top price rises above the
        // old cheapest.
        ClassicJobs.waitFor(() -> price(shown, 0) > cheapest);
        assertTrue(lastSearch(), lastSearch().contains("order_by=total_price&order_type=desc"));
        assertTrue(price(shown, 0) > price(shown, AIRLINES - 1));

        // The airline at facet position 2 is applied. Only that airline's single offer is expected
        // to remain.
        String airline = filter(list, fragment, "airlines", 2);
        ClassicJobs.waitFor(() -> shown.getCount() == 1);
        assertEquals(1, shown.getCount());
        assertEquals(airline, ((BaseFlightAvailability) shown.getItem(0)).getAirline().getCode());

        // The stops value at position 1 is "NONE". With the airline filter still applied, no offer
        // matches, so the list empties.
        assertEquals("NONE", filter(list, fragment, "stops", 1));
        ClassicJobs.waitFor(() -> shown.getCount() == 0);
        assertEquals(0, shown.getCount());
        assertTrue(lastSearch(), lastSearch().contains("stops=NONE"));

        AppRun.tap(fragment.getView().findViewById(com.ixnerex.flights.R.id.reSearchPassengers));
        AlertDialog passengers = dialog(list, "ReSearchFlightPassengersDialogFragment");
        // Taps the adults row's right control; the query later shows adults=2.
        AppRun.tap(passengers.findViewById(com.ixnerex.flights.R.id.adults).findViewById(com.ixnerex.flights.R.id.rightControl));
        AppRun.tap(passengers.getButton(DialogInterface.BUTTON_POSITIVE));
        ClassicJobs.waitFor(() -> shown.getCount() == AIRLINES);
        assertEquals(AIRLINES, shown.getCount());
        // The re-search restores every airline's row and drops the stops filter from the query.
        assertTrue(lastSearch(), lastSearch().contains("adults=2") && !lastSearch().contains("stops="));
        // The chosen order stays with the search: the cheapest, now for two, comes last.
        assertEquals(2 * cheapest, price(shown, AIRLINES - 1), 2);
    }

    /** Picks the value at a position of a facet in the list's filter screen and applies it; answers the value. */
    private static String filter(FlightListActivity list, Fragment fragment, String criteria, int position) {
        fragment.onOptionsItemSelected(new RoboMenuItem(com.ixnerex.flights.R.id.menuFilter));
        AlertDialog shown = dialog(list, "FiltersDialogFragment");
        Facet facet = Facet.findFacetByCritera(((FiltersDialogFragment) list.getSupportFragmentManager()
                .findFragmentByTag("FiltersDialogFragment")).getFacets(), criteria);
        // Clears the facet's first value before selecting the wanted one, so only the chosen
        // position is selected when the dialog is confirmed.
        facet.getValues().get(0).setSelected(false);
        facet.getValues().get(position).setSelected(true);
        AppRun.tap(shown.getButton(DialogInterface.BUTTON_POSITIVE));
        // Returns the chosen value so callers can assert on it: an airline code, or "NONE" for
        // stops.
        return facet.getValues().get(position).getValue();
    }

    private static AlertDialog dialog(FlightListActivity list, String tag) {
        // The dialog fragment is added asynchronously, so the lookup by tag is polled until it
        // succeeds before its dialog is read.
        ClassicJobs.waitFor(() -> list.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (AlertDialog) ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private void oneWayListsFlightsWithoutAReturn() {
        FlightsSearchBoxActivity box = box(TripType.ONEWAY);
        new Tab(box).route(0, "SCL", "LIM", DEPARTURE);
        search(box);
        assertEquals(AIRLINES, results(shadowOf(box).getNextStartedActivity()).getCount());
        // The one-way query must carry no return_date parameter at all.
        assertTrue(lastSearch(), lastSearch().contains("from=SCL&to=LIM") && !lastSearch().contains("return_date"));
    }

    private void multiCityListsEveryLegAndALegBeforeThePreviousOpensNothing() {
        FlightsSearchBoxActivity box = box(TripType.MULTIPLEDESTINATIONS);
        Tab tab = new Tab(box);
        // The tab's pager has room under the search button, so its legs show.
        RecyclerView legs = tab.tab.getView().findViewById(R.id.recyclerView);
        // Asserts that the legs are laid out before any route is set, which proves the pager gives
        // them room.
        assertTrue(legs.getChildCount() > 0);
        tab.route(0, "BUE", "SAO", DEPARTURE);
        // The second leg departs three days before the first, so the search is refused.
        tab.route(1, "SAO", "MEX", DateUtils.addDays(DEPARTURE, -3));
        search(box);
        assertNull(shadowOf(box).getNextStartedActivity());

        tab.route(1, "SAO", "MEX", DateUtils.addDays(DEPARTURE, 5));
        search(box);
        FlightListActivity list = list(shadowOf(box).getNextStartedActivity());
        ListAdapter offers = results(list);
        assertEquals(AIRLINES, offers.getCount());
        // The legs' origins and destinations go in one parameter each, in leg order, separated by
        // an encoded comma (%2C).
        assertTrue(lastSearch(), lastSearch().contains("from=BUE%2CSAO&to=SAO%2CMEX"));
        // A row the list reuses for the next offer (as on scrolling) shows that offer's legs, as a new row for it does.
        ListView rows = list.findViewById(com.ixnerex.flights.R.id.flights);
        // Passes row 0's view as the view to reuse for row 1, and compares its texts with a
        // freshly inflated row 1.
        String reused = allTexts(offers.getView(1, offers.getView(0, null, rows), rows));
        assertEquals(allTexts(offers.getView(1, null, rows)), reused);
    }

    /** The dates switch ticked: the box's link is the route's landing, which lists the route's flights. */
    private void roundTripWithoutDatesOpensTheRoutesLanding() {
        FlightsSearchBoxActivity box = box(TripType.ROUNDTRIP);
        Tab tab = new Tab(box);
        tab.route(0, "LIM", "MAD", DEPARTURE);
        // Ticking the dates switch makes the box open the route's landing link instead of a dated
        // results link.
        AppRun.tap(tab.tab.getView().findViewById(R.id.sbox_flg_checkbox));
        search(box);
        Intent link = shadowOf(box).getNextStartedActivity();
        assertTrue(link.getDataString(), link.getDataString().endsWith("/vuelos/LIM/MAD"));
        assertEquals(AIRLINES, results(link).getCount());
        // The landing search sends no departure date.
        assertTrue(lastSearch(), lastSearch().contains("from=LIM&to=MAD") && !lastSearch().contains("departure_date"));
    }

    /** The one-way tab shows its spacer, not the dates switch that it doesn't use, and searches on the picked date. */
    private void oneWayAfterADatelessRoundTripHasNoDatesSwitchAndSearchesItsDate() {
        FlightsSearchBoxActivity box = box(TripType.ONEWAY);
        Tab tab = new Tab(box);
        // The one-way tab hides the dates switch and shows the spacer in its place.
        assertEquals(View.GONE, tab.tab.getView().findViewById(R.id.sbox_flg_checkbox).getVisibility());
        assertEquals(View.VISIBLE, tab.tab.getView().findViewById(R.id.sbox_space_view).getVisibility());
        Date date = DateUtils.addDays(DEPARTURE, 7);
        tab.route(0, "MEX", "BUE", date);
        search(box);
        assertEquals(AIRLINES, results(shadowOf(box).getNextStartedActivity()).getCount());
        // The picked date, seven days after DEPARTURE, must appear in yyyy-MM-dd form.
        assertTrue(lastSearch(), lastSearch().contains("from=MEX&to=BUE") && !lastSearch().contains("return_date")
                && lastSearch().contains(DateUtils.format(date, "yyyy-MM-dd")));
    }

    /** Flight + hotel off: no hotel button; on (as remote config sets it): "Add hotel" alone, then "Remove hotel" alone, and back. */
    private void roundTripOffersOneHotelButtonAtATime() {
        View off = new Tab(box(TripType.ROUNDTRIP)).tab.getView();
        // With the parameter not yet added, neither hotel button is shown.
        assertTrue(!off.findViewById(R.id.addHotelButton).isShown() && !off.findViewById(R.id.removeHotelButton).isShown());
        // Registers the flight-plus-hotel flag with a default of true. A box built after this sees
        // the feature enabled.
        FirebaseRemoteConfigHelper.addRemoteConfigParameters(new RemoteConfigParameter() {
            public String getKey() { return SboxRemoteConfigParameter.AND_SBOX_FLIGHT_PLUS_HOTEL_ENABLED.getKey(); }
            public Object getDefaultValue() { return true; }
            public Boolean isUserProperty() { return false; }
        });
        View tab = new Tab(box(TripType.ROUNDTRIP)).tab.getView();
        View add = tab.findViewById(R.id.addHotelButton);
        View remove = tab.findViewById(R.id.removeHotelButton);
        assertTrue(add.isShown() && !remove.isShown());
        AppRun.tap(add);
        // The button swap happens asynchronously, so the test waits for the tapped button to hide
        // before checking the other one.
        ClassicJobs.waitFor(() -> !add.isShown());
        assertTrue(remove.isShown() && !add.isShown());
        AppRun.tap(remove);
        ClassicJobs.waitFor(() -> !remove.isShown());
        assertTrue(add.isShown() && !remove.isShown());
    }

    private static String lastSearch() {
        String found = "";
        // Scans the whole log and keeps the last matching line. If no itineraries request was
        // logged, it returns "" and every contains check on it fails.
        for (String line : Backend.start().classic.log) {
            if (line.contains("mapi-flights/itineraries?")) {
                found = line;
            }
        }
        return found;
    }

    private static double price(ListAdapter shown, int position) {
        // Items are the adapter's BaseFlightAvailability offers, and the price read is the total
        // of their price detail.
        return ((BaseFlightAvailability) shown.getItem(position)).getPriceDetail().getTotal();
    }

    /** Every text of a row, shown or not. */
    private static String allTexts(View view) {
        // Depth-first walk: a TextView contributes its text plus a newline, and a ViewGroup
        // appends its children in order, whatever their visibility.
        StringBuilder out = new StringBuilder(view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText() + "\n" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(allTexts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The results list's rows (its adapter without the header and footer). */
    private static ListAdapter results(Intent opened) {
        // Resolves the link into the results screen, then reads that screen's rows.
        return results(list(opened));
    }

    static ListAdapter results(FlightListActivity list) {
        ListView view = list.findViewById(com.ixnerex.flights.R.id.flights);
        // The list's adapter wraps the rows with a header and a footer. A count above 2 therefore
        // means at least one offer row is present.
        ClassicJobs.waitFor(() -> view.getAdapter() != null && view.getAdapter().getCount() > 2);
        // Unwraps to the row adapter, so positions start at the first offer.
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter();
    }

    /** The results screen of what the box opened. */
    static FlightListActivity list(Intent opened) {
        // The link's screen, as the package manager resolves it, reads the search from the link (its URI handler) and
        // opens the list with it.
        Activity link = ClassicJobs.open(opened);
        // The link's handler screen is expected to be FlightListActivity itself.
        assertEquals(FlightListActivity.class, link.getClass());
        // The handler's next started intent carries the parsed search. The real list is built from
        // that intent.
        return Robolectric.buildActivity(FlightListActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
    }

    /** Taps the box's search button. */
    static void search(FlightsSearchBoxActivity box) {
        AppRun.tap(box.findViewById(R.id.sbox_search_button));
    }

    static FlightsSearchBoxActivity box(TripType tab) {
        // Loads the site configuration before the box is built.
        ClassicJobs.configuration();
        FlightsSearchBoxActivity box = Robolectric.buildActivity(FlightsSearchBoxActivity.class).setup().get();
        ViewGroup tabs = box.findViewById(R.id.sbox_group_tabs);
        // The TabLayout's first child holds the tab views in order. The tab at the TripType's
        // ordinal is tapped, and the pager must switch to that same index.
        AppRun.tap(((ViewGroup) tabs.getChildAt(0)).getChildAt(tab.ordinal()));
        assertEquals(tab.ordinal(), ((ViewPager) box.findViewById(R.id.sbox_group_pager)).getCurrentItem());
        return box;
    }

    static AutocompleteItem place(String code) {
        // The code serves as both the item's id and its name; the country is fixed to AR.
        return new AutocompleteItem(AutocompleteItem.Type.CITY, code, code, "AR", null, 0L);
    }

    /** The shown tab, whose pickers hand the presenter what the user picks. */
    static final class Tab {
        /**
         * The shown search box fragment. It stays null if no such fragment is visible.
         */
        private final BaseFlightsSearchBoxFragment<?> tab;

        Tab(FlightsSearchBoxActivity box) {
            BaseFlightsSearchBoxFragment<?> found = null;
            for (Fragment fragment : box.getSupportFragmentManager().getFragments()) {
                // The pager keeps neighbouring tabs alive, so only a fragment with the
                // user-visible hint is taken. If several match, the last one wins.
                if (fragment instanceof BaseFlightsSearchBoxFragment && fragment.getUserVisibleHint()) {
                    found = (BaseFlightsSearchBoxFragment<?>) fragment;
                }
            }
            tab = found;
        }

        FlightsSearchboxContract.Presenter presenter() {
            return tab.getPresenter();
        }

        void route(int position, String from, String to, Date date) {
            // Origin, destination and date are set in this order on the leg at the given position,
            // the same calls the tab's pickers make.
            presenter().changeRouteOrigin(position, place(from));
            presenter().changeRouteDestination(position, place(to));
            presenter().changeRouteDate(position, date);
        }
    }
}
