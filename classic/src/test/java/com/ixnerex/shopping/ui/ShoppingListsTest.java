/*
 * Exercises a signed-in user's wishlist and price-alert grids against the local backend, whose
 * store keeps each user's items. One test method picks the AR site, signs in and runs the two jobs
 * in order, sharing the backend and user id held in fields. Items are added through the app's own
 * use cases; each grid activity is then built with Robolectric, polled until its rows appear, and
 * driven through its confirmation dialog. Every removal is checked both on screen and in the
 * backend store.
 */
package com.ixnerex.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixnerex.account.AccountRun;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.checkout.v1.ui.CheckoutJobsTest;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.usecase.wishlist.AddOrRemoveHotelItemFromWishListUseCase;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertHotel;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsGridActivity;
import com.ixnerex.shopping.ui.wishlist.WishlistGridActivity;
import com.ixnerex.shopping.usecase.pricealerts.AddOrUpdatePriceAlertUseCase;
import com.ixnerex.shopping.util.ShoppingDateUtils;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** C80-C81: a signed-in user's wishlist and price alerts, kept by the backend's replacement. */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class ShoppingListsTest {

    /**
     * Set by the test method before either job runs; both jobs read the store and the request log
     * through it.
     */
    private Backend backend;
    /**
     * The id signIn returns; store lookups pair it with a list name, wishlist or alerts.
     */
    private String userId;

    /** One test: the app holds one Application a process (its static registries), so the jobs run in turn. */
    @Test
    public void wishlistAndPriceAlerts() {
        backend = CheckoutTestSite.onSite("AR");
        userId = CheckoutTestSite.signIn("viajera@travel.example", "viaje2027");
        wishlistGridListsAndRemoves();
        priceAlertsGridListsAndRemoves();
    }

    /** C81: the wishlist grid lists the user's items, removes one after confirming and opens the other's detail, priced. */
    private void wishlistGridListsAndRemoves() {
        addToWishlist("310101");
        addToWishlist("310202");
        // Two adds leave two stored items, so the grid is expected to show exactly two rows.
        assertEquals(2, backend.store.items(userId, "wishlist").size());
        WishlistGridActivity grid = Robolectric.buildActivity(WishlistGridActivity.class,
                WishlistGridActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        // The grid fills asynchronously, so the adapter and both rows are polled for instead of
        // read at once.
        CheckoutTestSite.until("the wishlist", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(AppRun.withText(list, "Recoleta Grand") != null);
        assertTrue(AppRun.withText(list, "Brickell Bay Inn") != null);

        // The row's heart shows filled alone; it asks first; cancelled, the item stays; confirmed, it goes and the grid lists the other.
        assertTrue(list.getChildAt(0).findViewById(R.id.checkedState).isShown() && !list.getChildAt(0).findViewById(R.id.uncheckedState).isShown());
        // The first tap is cancelled with the negative button and the store still holds two; the
        // second tap is confirmed.
        AppRun.tap(list.getChildAt(0).findViewById(R.id.checkedState));
        AppRun.tap(question().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(2, backend.store.items(userId, "wishlist").size());
        AppRun.tap(list.getChildAt(0).findViewById(R.id.checkedState));
        AppRun.tap(question().getButton(DialogInterface.BUTTON_POSITIVE));
        // Removal completes after the dialog closes, so the adapter count is awaited before the
        // store is checked.
        CheckoutTestSite.until("the item removed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, backend.store.items(userId, "wishlist").size());
        assertTrue(AppRun.withText(list, "Brickell Bay Inn") != null);

        // The row opens the hotel's detail without dates: it takes the site's first check-in, one night, and is priced.
        int asked = backend.classic.log.size();
        AppRun.tap(list.getChildAt(0));
        Intent opened = org.robolectric.Shadows.shadowOf(grid).getNextStartedActivity();
        View detail = ClassicJobs.open(opened).getWindow().getDecorView();
        CheckoutTestSite.until("the hotel's priced detail", () -> AppRun.withText(detail, "Brickell Bay Inn") != null
                && detail.findViewById(R.id.priceBoxButton) != null && detail.findViewById(R.id.priceBoxButton).isShown());
        // A wishlist item has no dates, so the expected check-in is the configuration's minimum
        // anticipation for hotels and check-out is one day later, e.g. a check-in on the 10th
        // gives checkout_date on the 11th.
        Date checkin = AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration()
                .getMinAnticipationForProduct(ProductType.HOTEL);
        String request = backend.classic.log.subList(asked, backend.classic.log.size()).toString();
        assertTrue(request, request.contains("hf/mobile/hotel/310202") && request.contains("checkin_date=" + DateUtils.format(checkin, "yyyy-MM-dd"))
                && request.contains("checkout_date=" + DateUtils.format(DateUtils.addDays(checkin, 1), "yyyy-MM-dd")));
        String shown = CheckoutJobsTest.texts(detail);
        // The detail must show the check-in in the wishlist date format and no literal "null" from
        // an unset field.
        assertTrue(shown, shown.contains(ShoppingDateUtils.formatWishlistDate(checkin)) && !shown.contains("null"));
        assertFalse(detail.findViewById(R.id.researchBox).isShown());
    }

    /** C80: the price-alerts grid lists the user's alerts of this site and removes one after confirming. */
    private void priceAlertsGridListsAndRemoves() {
        addAlert("AR", 310101L);
        addAlert("AR", 310102L);
        // An alert made on another site isn't listed here.
        addAlert("BR", 310001L);
        // Three alerts are stored, yet the grid below must count two, the BR alert left out.
        assertEquals(3, backend.store.items(userId, "alerts").size());
        PriceAlertsGridActivity grid = Robolectric.buildActivity(PriceAlertsGridActivity.class,
                PriceAlertsGridActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The hotels' tab.
        AppRun.click(grid.getWindow().getDecorView(), grid.getString(R.string.shpHotelsProductNameUpperCase));
        CheckoutTestSite.until("the alerts", () -> AppRun.withText(grid.getWindow().getDecorView(), "Recoleta Grand") != null);
        // Looking up the list from the shown row's root view picks the list that actually holds
        // that row.
        RecyclerView list = (RecyclerView) AppRun.withText(grid.getWindow().getDecorView(), "Recoleta Grand").getRootView()
                .findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());

        // A long press asks whether to remove the alert; confirmed, it goes and the grid lists the other.
        View row = AppRun.withText(list, "Recoleta Grand");
        // Climbs from the text view to its first long-clickable ancestor, the row that takes the
        // long press.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppRun.tap(question().getButton(DialogInterface.BUTTON_POSITIVE));
        // The store falling from three alerts to two and the row leaving the screen are awaited
        // together.
        CheckoutTestSite.until("the alert removed", () -> backend.store.items(userId, "alerts").size() == 2
                && AppRun.withText(grid.getWindow().getDecorView(), "Recoleta Grand") == null);
        assertTrue(AppRun.withText(grid.getWindow().getDecorView(), "Palermo Soho Suites") != null);
    }

    /** The confirmation the screen shows now. */
    private static AlertDialog question() {
        // Waits until the latest dialog is a showing AlertDialog, so a tap right after a row
        // action never reaches one not yet shown or one already dismissed.
        CheckoutTestSite.until("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void addToWishlist(String hotelId) {
        AddOrRemoveHotelItemFromWishListUseCase add = new AddOrRemoveHotelItemFromWishListUseCase();
        add.setItemId(hotelId);
        // Flagged as not yet wishlisted, so the use case adds the item instead of removing it.
        add.setIsItemWishListed(false);
        add.run();
        // A null exception after run is taken as the add having succeeded.
        assertNull(add.getAbstractException());
    }

    private void addAlert(String site, long hotelId) {
        AddOrUpdatePriceAlertUseCase add = new AddOrUpdatePriceAlertUseCase();
        // A fixed-stay alert in ARS at 200000 for a stay from 30 to 33 days ahead; only the site
        // and hotel id vary between calls.
        add.setPriceAlert(PriceAlertHotel.createHotelPriceAlertByHotelIdFixedStayRequest(site, "ARS", new BigDecimal(200000),
                null, hotelId, DateUtils.addDays(DateUtils.today(), 30), DateUtils.addDays(DateUtils.today(), 33)));
        add.run();
        assertNull(add.getAbstractException());
    }
}
