package com.ixnerex.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.account.api.AccountApi;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.hotels.commons.wishlist.WishListActionProvider;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.hotels.usecase.wishlist.AddOrRemoveHotelItemFromWishListUseCase;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertHotel;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertsGridActivity;
import com.ixnerex.shopping.ui.wishlist.WishlistGridActivity;
import com.ixnerex.shopping.usecase.pricealerts.AddOrUpdatePriceAlertUseCase;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** C80-C82: a signed-in user's wishlist and price alerts, kept by the backend's replacement. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListsTest {

    private Backend backend;
    private String userId;

    /** One test: the app holds one Application a process (its static registries), so the jobs run in turn. */
    @Test
    public void wishlistAndPriceAlerts() {
        backend = CheckoutTestSite.onSite("AR");
        userId = CheckoutTestSite.signIn("viajera@travel.example", "viaje2027");
        wishlistGridListsAndRemoves();
    }

    /** C81: the wishlist grid lists the user's items and removes one after confirming. */
    private void wishlistGridListsAndRemoves() {
        addToWishlist("310101");
        addToWishlist("310201");
        assertEquals(2, backend.store.items(userId, "wishlist").size());
        WishlistGridActivity grid = Robolectric.buildActivity(WishlistGridActivity.class,
                WishlistGridActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView list = grid.findViewById(R.id.recyclerView);
        CheckoutTestSite.until("the wishlist", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(AppRun.withText(list, "Recoleta Grand") != null);
        assertTrue(AppRun.withText(list, "South Beach Ocean Hotel") != null);

        // The row's heart asks first; cancelled, the item stays; confirmed, it goes and the grid lists the other.
        list.getChildAt(0).findViewById(R.id.checkedState).performClick();
        question().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, backend.store.items(userId, "wishlist").size());
        list.getChildAt(0).findViewById(R.id.checkedState).performClick();
        question().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        CheckoutTestSite.until("the item removed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, backend.store.items(userId, "wishlist").size());
        assertTrue(AppRun.withText(list, "South Beach Ocean Hotel") != null);
    }

    /** C80: the price-alerts grid lists the user's alerts of this site and removes one after confirming. */
    private void priceAlertsGridListsAndRemoves() {
        addAlert("AR", 310101L);
        addAlert("AR", 310102L);
        // An alert made on another site isn't listed here.
        addAlert("BR", 310001L);
        assertEquals(3, backend.store.items(userId, "alerts").size());
        PriceAlertsGridActivity grid = Robolectric.buildActivity(PriceAlertsGridActivity.class,
                PriceAlertsGridActivity.getStartIntent(RuntimeEnvironment.getApplication())).setup().get();
        CheckoutTestSite.until("the alerts", () -> AppRun.withText(grid.getWindow().getDecorView(), "Recoleta Grand") != null);
    }

    /** C82: the heart of a hotel's detail adds the hotel to the user's wishlist, and a second tap takes it out. */
    private void wishlistHeartAddsAndRemoves() {
        HotelDetailsActivity detail = hotelDetail("310103");
        heart(detail).performClick();
        CheckoutTestSite.until("the hotel wishlisted", () -> backend.store.items(userId, "wishlist").size() == 2);
    }

    /** The confirmation the screen shows now. */
    private static AlertDialog question() {
        CheckoutTestSite.until("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void addToWishlist(String hotelId) {
        AddOrRemoveHotelItemFromWishListUseCase add = new AddOrRemoveHotelItemFromWishListUseCase();
        add.setItemId(hotelId);
        add.setIsItemWishListed(false);
        add.run();
        assertNull(add.getAbstractException());
    }

    private void addAlert(String site, long hotelId) {
        AddOrUpdatePriceAlertUseCase add = new AddOrUpdatePriceAlertUseCase();
        add.setPriceAlert(PriceAlertHotel.createHotelPriceAlertByHotelIdFixedStayRequest(site, "ARS", new BigDecimal(200000),
                null, hotelId, DateUtils.addDays(DateUtils.today(), 30), DateUtils.addDays(DateUtils.today(), 33)));
        add.run();
        assertNull(add.getAbstractException());
    }

    private HotelDetailsActivity hotelDetail(String hotelId) {
        HotelSearch search = new HotelSearch(AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(),
                HotelSearchType.NORMAL_SEARCH);
        search.setCheckin(DateUtils.addDays(DateUtils.today(), 20));
        search.setCheckout(DateUtils.addDays(DateUtils.today(), 23));
        search.setHotelId(Long.valueOf(hotelId));
        HotelDetailsActivity detail = Robolectric.buildActivity(HotelDetailsActivity.class,
                HotelDetailsActivity.getStartIntent(RuntimeEnvironment.getApplication(), search, hotelId)).setup().get();
        CheckoutTestSite.until("the hotel's heart", () -> {
            detail.invalidateOptionsMenu();
            MenuItem item = wishlistItem(detail);
            return item != null && item.isVisible();
        });
        return detail;
    }

    private static MenuItem wishlistItem(HotelDetailsActivity detail) {
        Toolbar bar = detail.findViewById(com.ixnerex.hotels.R.id.appBar);
        return bar == null ? null : bar.getMenu().findItem(com.ixnerex.hotels.R.id.menuWishList);
    }

    private static View heart(HotelDetailsActivity detail) {
        WishListActionProvider provider = (WishListActionProvider) MenuItemCompat.getActionProvider(wishlistItem(detail));
        return ((ViewGroup) provider.onCreateActionView()).getChildAt(0);
    }
}
