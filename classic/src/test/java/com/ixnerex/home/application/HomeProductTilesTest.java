package com.ixnerex.home.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.account.ui.profile.navigation.NavigationAfterSaleActivity;
import com.ixnerex.account.ui.trips.TripListActivity;
import com.ixnerex.home.R;
import com.ixnerex.home.ui.HomeActivity;
import com.ixnerex.promotions.ui.list.PromotionsListActivity;
import com.ixnerex.travelkit.ui.TravelKitActivity;

import com.ixnerex.account.api.plugable.AbstractNavigationActivityPlugable;
import com.ixnerex.account.plugable.LogoutNavigationActivityPlugable;
import com.ixnerex.account.plugable.ProfilePlugablesManager;
import com.ixnerex.cars.ui.search.CarSearchActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.insurance.ui.search.InsuranceSearchActivity;
import com.ixnerex.packages.ui.PackagesSearchActivity;
import com.ixnerex.sbox.ui.flights.FlightsSearchBoxActivity;
import com.ixnerex.shopping.plugable.AlertsNavigationActivityPlugable;
import com.ixnerex.ticketstours.ui.search.DestinationServiceSearchActivity;
import com.ixnerex.travelkit.plugable.TravelKitNavigationPlugable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/**
 * C23 and C22: what the modules plug into the home at start-up: each product tile opens its search; the profile menu
 * gets the modules' entries, which the account menu (from the bottom bar) lists and opens; the bar's links open their screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class HomeProductTilesTest {

    @Test
    public void productTilesOpenTheirSearchAndModulesFillTheProfileMenu() {
        Map<ProductType, Class<?>> searches = new LinkedHashMap<>();
        searches.put(ProductType.FLIGHT, FlightsSearchBoxActivity.class);
        searches.put(ProductType.HOTEL, HotelSearchActivity.class); // the hotels module's own form, as it is installed
        searches.put(ProductType.PACKAGE, PackagesSearchActivity.class); // while the remote flag for the box form is off
        searches.put(ProductType.CAR, CarSearchActivity.class);
        searches.put(ProductType.INSURANCE, InsuranceSearchActivity.class);
        searches.put(ProductType.DESTINATION_SERVICE, DestinationServiceSearchActivity.class);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (Map.Entry<ProductType, Class<?>> each : searches.entrySet()) {
            assertTrue(HomeAppModule.get().getPlugableHomeProductsManager().get(each.getKey()).onItemSelected(home));
            assertEquals(each.getKey().name(), each.getValue().getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        List<Class<?>> menu = new ArrayList<>();
        for (AbstractNavigationActivityPlugable each : ProfilePlugablesManager.get().getAll()) {
            menu.add(each.getClass());
        }
        assertTrue(menu.toString(), menu.contains(LogoutNavigationActivityPlugable.class)
                && menu.contains(TravelKitNavigationPlugable.class) && menu.contains(AlertsNavigationActivityPlugable.class));

        // C22: on a site, the bottom bar's account link opens the account menu, which draws a row a entry; a row's tap
        // opens its screen.
        Backend.start();
        AppLibApplication.get().changeSite("PE");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();
        // C23: the Disney tile opens its parks' tickets, which the server answers.
        assertTrue(HomeAppModule.get().getPlugableHomeProductsManager().get(ProductType.DESTINATION_SERVICE, "disney").onItemSelected(home));
        Activity disney = com.ixnerex.ClassicJobs.open(shadowOf(home).getNextStartedActivity());
        AppRun.until("the Disney tickets", () -> AppRun.withText(disney.getWindow().getDecorView(), "Disney World: entrada a los parques") != null);
        // The home's bottom bar: its account tab opens the account menu.
        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup homeBar = homeScreen.findViewById(R.id.navigationView);
        AppRun.tap(homeBar.getChildAt(4));
        Activity account = open(homeScreen, shadowOf(homeScreen).getNextStartedActivity(), NavigationAfterSaleActivity.class);
        RecyclerView rows = account.findViewById(R.id.recyclerView);
        AppRun.until("the menu's rows", () -> AppRun.withText(rows, account.getString(R.string.kitTravelKit)) != null);
        assertTrue(String.valueOf(rows.getChildCount()), rows.getChildCount() > 3);
        AppRun.click(rows, account.getString(R.string.kitTravelKit));
        Activity kit = open(account, shadowOf(account).getNextStartedActivity(), TravelKitActivity.class);
        // The kit lists its six tools, one under the other; each opens its screen.
        ViewGroup trip = kit.findViewById(R.id.infoAboutTrip);
        ViewGroup tools = kit.findViewById(R.id.utilTools);
        assertEquals(6, trip.getChildCount() + tools.getChildCount());
        for (ViewGroup group : new ViewGroup[] {trip, tools}) {
            for (int i = 0; i < group.getChildCount(); i++) {
                AppRun.tap(group.getChildAt(i));
                assertTrue(String.valueOf(i), shadowOf(kit).getNextStartedActivity() != null);
            }
        }
        // A row with the focus (as a finger's first tap or the keys leave it) opens its tool once for a tap, and once for
        // the centre key.
        View row = trip.getChildAt(0);
        row.requestFocus();
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        row.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(kit).getNextStartedActivity() != null && shadowOf(kit).getNextStartedActivity() != null);
        assertEquals(null, shadowOf(kit).getNextStartedActivity());
        // The account's bar leads home; the home's other tabs open the promotions, the trips and the home with its inbox.
        // Deals twice: back on the home, its own tab is the marked one, and Deals opens the deals again.
        AppRun.tap(((ViewGroup) account.findViewById(R.id.navigationView)).getChildAt(0));
        open(account, shadowOf(account).getNextStartedActivity(), HomeActivity.class);
        int[] tabs = {1, 1, 2, 3};
        Class<?>[] screens = {PromotionsListActivity.class, PromotionsListActivity.class, TripListActivity.class, HomeActivity.class};
        for (int i = 0; i < screens.length; i++) {
            AppRun.tap(homeBar.getChildAt(tabs[i]));
            open(homeScreen, shadowOf(homeScreen).getNextStartedActivity(), screens[i]);
            assertEquals(0, ((com.ixnerex.eva.widget.navigation.NavigationView) homeBar).getSelectedIndex());
        }
        String inbox = account.getString(R.string.cmnNotifications);
        AppRun.until("the inbox", () -> ShadowDialog.getShownDialogs().stream()
                .anyMatch(each -> each.isShowing() && AppRun.withText(each.getWindow().getDecorView(), inbox) != null));
    }

    /** Opens the screen that the app's intent filters resolve the link to, which must be that one. */
    private static Activity open(Activity from, Intent link, Class<?> expected) {
        ResolveInfo resolved = from.getPackageManager().resolveActivity(link, 0);
        assertEquals(link.getDataString(), expected.getName(), resolved.activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) expected;
        Activity opened = Robolectric.buildActivity(screen, new Intent(link).setClassName(from, expected.getName())).setup().get();
        AppRun.until("the screen", () -> true);
        return opened;
    }
}
