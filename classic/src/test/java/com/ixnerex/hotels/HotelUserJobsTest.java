/*
 * Drives a signed-in user's hotel flows on a phone configuration against a test backend for the AR
 * site. The single test signs in, loads one hotel's detail through detail, then runs
 * wishlistHeart, priceAlerts, writeReview and hotelsApi in that order; the backend and userId
 * fields are set once at the start and read by the later steps. Each step counts the backend
 * store's items (wishlist, alerts or reviews) before acting and checks afterwards that exactly one
 * was added or removed. Request checks slice the backend's classic log from its size before a tap,
 * so only that tap's requests are inspected.
 */
package com.ixnerex.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.account.AccountRun;
import com.ixnerex.account.application.AccountDespegarUserManager;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.hotels.commons.wishlist.WishListActionProvider;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.hotels.ui.list.HotelListActivity;
import com.ixnerex.hotels.ui.pricealerts.CreateHotelPriceAlertActivity;
import com.ixnerex.hotels.ui.reviews.CreateReviewActivity;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.IHotelInfo;
import com.ixnerex.hotels.ui.pricealerts.PriceAlertSelectStarsActivity;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * C82, C49, C48, C50: a signed-in traveller's hotel jobs: the detail's wishlist heart, price alerts (from the detail and the
 * list), a review; the hotels API and a hotel price-alert push to the hotel's detail.
 */
@RunWith(AccountRun.Runner.class)
@Config(qualifiers = AppRun.PHONE)
public class HotelUserJobsTest {

    /**
     * Test backend taken from the site setup; its store and classic request log back every count
     * and request check below.
     */
    private Backend backend;
    /**
     * Id of the signed-in user, read once after sign-in; the wishlist and alert stores are keyed
     * by it.
     */
    private String userId;

    @Test
    public void signedInHotelJobs() throws Exception {
        backend = CheckoutTestSite.onSite("AR");
        AccountRun.signIn("viajera@travel.example", "viaje2027"); // and synced, as the app does on start
        // Read after sign-in so the store lookups in the later steps use the same user the app
        // acts for.
        userId = AccountDespegarUserManager.get().getCurrentUser().getId();
        // The same detail screen is shared by the wishlist, price-alert and API steps, so its menu
        // and started intents carry over between them.
        HotelDetailsActivity details = detail("310004");
        wishlistHeart(details);
        priceAlerts(details);
        writeReview();
        hotelsApi(details);
    }

    /**
     * C50: other modules' hotel calls: the price alerts' hotels by id (a blank id dropped), and the search near a point
     * that opens the list of the nearest city's hotels.
     */
    private void hotelsApi(HotelDetailsActivity details) throws Exception {
        // The lookup runs off the main thread through supplyAsync and is joined with get(). The
        // LinkedHashSet keeps insertion order, so the blank id is dropped and the results come
        // back as 310001 then 310004, which the index checks below depend on.
        List<IHotelInfo> hotels = CompletableFuture.supplyAsync(() -> HotelsApi.get().getHotelsByIDs(
                new java.util.LinkedHashSet<>(List.of("310001", "", "310004")))).get();
        assertEquals(2, hotels.size());
        assertEquals("Copacabana Palace Mar", hotels.get(0).getName());
        assertEquals(5, hotels.get(0).getStars());
        assertEquals("Centro Business Rio", hotels.get(1).getName());

        // Twenty days ahead with a two-night stay; the point given after the dates is the search
        // location, not a city id.
        Date checkin = DateUtils.addDays(DateUtils.today(), 20);
        Intent near = HotelsApi.get().createHotelSearchIntent(details, "2", checkin, DateUtils.addDays(checkin, 2), -22.95, -43.2);
        HotelListActivity list = Robolectric.buildActivity(HotelListActivity.class, near).setup().get();
        // The list counts as loaded once the nearest city's hotel name appears anywhere in its
        // window.
        CheckoutTestSite.until("the hotels near the point", () -> AppRun.withText(list.getWindow().getDecorView(), "Centro Business Rio") != null);
        // The near-point search has to go through the destinations endpoint, which resolves the
        // point to a city.
        assertTrue(backend.classic.log.toString().contains("hf/mobile/destinations?"));

        // C49 from the list's bar: the alert form opens on the list's city (Rio) and its bar's Apply keeps an alert for it on
        // exact dates.
        int before = backend.store.items(userId, "alerts").size();
        // Opening the form from the list's menu item, rather than building it directly, is what
        // gives it the list's city.
        AppRun.tap(list.findViewById(R.id.menuPriceAlert));
        // opened consumes the list's started intent and checks it targets the alert form.
        CreateHotelPriceAlertActivity cityAlert = alertForm(opened(list));
        assertTrue(AppRun.withText(cityAlert.getWindow().getDecorView(), "Río de Janeiro") != null);
        AppRun.tap(cityAlert.findViewById(R.id.exactDate));
        AppRun.tap(cityAlert.findViewById(R.id.apply));
        CheckoutTestSite.until("the city's alert", cityAlert::isFinishing);
        // New alerts are appended, so the one just saved sits at index before and must carry the
        // city id.
        assertEquals(before + 1, backend.store.items(userId, "alerts").size());
        assertTrue(backend.store.items(userId, "alerts").get(before).toString().contains("RIO"));

        // A hotel's offer for dd-MM-yyyy dates opens its priced detail, through the API and through a price-alert push.
        Date from = DateUtils.addDays(DateUtils.today(), 40);
        // Both dates use the dd-MM-yyyy text form, 40 and 44 days ahead, so the API call and the
        // push take the same string dates.
        String in = DateUtils.format(from, "dd-MM-yyyy");
        String out = DateUtils.format(DateUtils.addDays(from, 4), "dd-MM-yyyy");
        pricedDetail(HotelsApi.get().createHotelSearchIntent(details, "1", in, out, "310002"), "Ipanema Praia Hotel");
        // Thirteen data pairs are more than Map.of accepts in one call (ten at most), so they are
        // split over two Map.of calls and merged into a mutable HashMap.
        java.util.Map<String, String> push = new java.util.HashMap<>(java.util.Map.of("type", "alert", "module", "HOTELS", "id", "h-77",
                "text_loc_key", "Pousada Santa Teresa", "social_id", userId, "country", "AR", "hotel_id", "310003"));
        push.putAll(java.util.Map.of("distribution", "2", "checkin", in, "checkout", out, "price", "90000", "currency_mask", "$"));
        List<android.app.Notification> shown = com.ixnerex.communications.gcm.PushNotificationTest.deliver(
                new com.google.firebase.messaging.RemoteMessage.Builder("app@gcm.invalid").setData(push).build());
        // The last notification shown is this push's; its content intent, as saved by the shadow,
        // must open the pushed hotel's priced detail.
        pricedDetail(shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent(), "Pousada Santa Teresa");
    }

    /** The detail an intent opens, priced (its price box's button shown) for the named hotel. */
    private static void pricedDetail(Intent intent, String hotel) {
        // The detail counts as priced only when the price box button exists and is shown and the
        // hotel's name is on screen.
        Activity screen = ClassicJobs.open(intent);
        View shown = screen.getWindow().getDecorView();
        CheckoutTestSite.until(hotel + "'s priced detail", () -> shown.findViewById(R.id.priceBoxButton) != null
                && shown.findViewById(R.id.priceBoxButton).isShown() && AppRun.withText(shown, hotel) != null);
    }

    private static Intent opened(Activity from) {
        // getNextStartedActivity consumes the intent, so each caller reads the screen's next start
        // only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(CreateHotelPriceAlertActivity.class, ClassicJobs.resolved(next));
        return next;
    }

    /** C48: a review without its trip type is refused before it's sent; with it, it's kept for the hotel, scored. */
    private void writeReview() {
        HotelMapi hotel = new HotelMapi();
        hotel.setId("310004");
        hotel.setName("Centro Business Rio");
        hotel.setStars(3);
        hotel.setAddress("Av. Rio Branco 120");
        CreateReviewActivity form = Robolectric.buildActivity(CreateReviewActivity.class, CreateReviewActivity.getIntent(
                RuntimeEnvironment.getApplication(), AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(),
                hotel)).setup().get();
        // Runs pending main-thread work so the form's views are laid out before the fields are
        // filled.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Reviews are keyed by hotel id, not by user.
        int before = backend.store.items("310004", "reviews").size();
        ((TextView) form.findViewById(R.id.bestComment)).setText("Close to everything");
        ((TextView) form.findViewById(R.id.worstComment)).setText("Small rooms");
        ((android.widget.SeekBar) form.findViewById(R.id.cleaningSeekBar)).setProgress(2); // 60; the other five stay at 100
        // Recommend is set, but the trip type is left unset on purpose so the first finish is
        // refused.
        AppRun.tap(form.findViewById(R.id.recommendHotel));
        // Only requests logged after this point are checked, so no reviews call may follow the
        // refused finish.
        int requests = backend.classic.log.size();
        AppRun.tap(form.findViewById(R.id.finishButton));
        CheckoutTestSite.until("the refusal", () -> AppRun.withText(dialog(), "Choose the type of trip.") != null);
        assertTrue(backend.classic.log.subList(requests, backend.classic.log.size()).stream().noneMatch(r -> r.contains("reviews")));
        ShadowDialog.getLatestDialog().dismiss();

        // Clears the refusal dialog so that dialog() returns the thanks dialog and not the stale
        // one.
        ShadowDialog.reset();
        // Picking a trip type is the only change between the refused attempt and the accepted one.
        AppRun.tap(form.findViewById(R.id.coupleCheck));
        // Each rating bar is labelled; the finish button reads Confirm.
        assertTrue(AppRun.withText(form.getWindow().getDecorView(), "Cleanliness") != null
                && AppRun.withText(form.getWindow().getDecorView(), "Value for money") != null);
        // Clicked by its Confirm label, which also checks that the finish button reads that text.
        AppRun.click(form.getWindow().getDecorView(), "Confirm");
        CheckoutTestSite.until("the thanks", () -> AppRun.withText(dialog(), "Review sent") != null);
        assertEquals(before + 1, backend.store.items("310004", "reviews").size());
        JsonNode review = backend.store.items("310004", "reviews").get(before);
        assertEquals("Close to everything", review.path("good").asText());
        // Score traced from the bars: (60 + 5 × 100) / 6 ≈ 93.3, stored on a ten-point scale as
        // 9.3, within 0.001.
        assertEquals(9.3, review.path("score").asDouble(), 0.001);
    }

    /**
     * C49: a new alert takes its minimum stars from the stars screen; without its stay (nights and months, or exact
     * dates) it is refused before any request. The detail's alert, on exact dates, is the hotel's; the backend keeps it.
     */
    private void priceAlerts(HotelDetailsActivity details) {
        // A form opened with no hotel in its intent, used only for the stars choice and the
        // missing-stay refusal.
        CreateHotelPriceAlertActivity fresh = alertForm(new Intent(details, CreateHotelPriceAlertActivity.class));
        AppRun.tap(fresh.findViewById(R.id.hotelRatingContainer));
        Intent asked = shadowOf(fresh).getNextStartedActivity();
        PriceAlertSelectStarsActivity starsScreen = Robolectric.buildActivity(PriceAlertSelectStarsActivity.class, asked).setup().get();
        android.widget.ExpandableListView stars = starsScreen.findViewById(R.id.expandablelistview);
        // Clicks child 4 of group 0, the entry after the leading "any" one; the plural check below
        // confirms it reads as a minimum of 4 stars.
        stars.performItemClick(null, stars.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForChild(0, 4)), 0); // after "any"
        shadowOf(starsScreen).clickMenuItem(R.id.apply);
        assertTrue(starsScreen.isFinishing());
        // The stars screen is not started for real, so its result intent is handed back to the
        // form by hand.
        shadowOf(fresh).receiveResult(asked, Activity.RESULT_OK, shadowOf(starsScreen).getResultIntent());
        assertEquals(fresh.getResources().getQuantityString(R.plurals.htlPriceAlertMinStars, 4, 4),
                ((TextView) fresh.findViewById(R.id.priceAlertStars)).getText().toString());
        int requests = backend.classic.log.size();
        // With stars chosen but no stay, apply must show the dates message and must not send any
        // subscriptions/alerts request.
        shadowOf(fresh).clickMenuItem(R.id.apply);
        CheckoutTestSite.until("the refusal", () -> AppRun.withText(dialog(), fresh.getString(R.string.htlValidateMsgPriceAlertDates)) != null);
        assertTrue(backend.classic.log.subList(requests, backend.classic.log.size()).stream().noneMatch(r -> r.contains("subscriptions/alerts")));

        int before = backend.store.items(userId, "alerts").size();
        AppRun.tap(details.findViewById(R.id.menuPriceAlert));
        // Opened from the detail's own menu item, so the form is tied to hotel 310004, which the
        // saved alert must contain.
        CreateHotelPriceAlertActivity hotel = alertForm(shadowOf(details).getNextStartedActivity());
        AppRun.tap(hotel.findViewById(R.id.exactDate));
        AppRun.tap(hotel.findViewById(R.id.apply));
        CheckoutTestSite.until("the hotel's alert", hotel::isFinishing);
        assertEquals(before + 1, backend.store.items(userId, "alerts").size());
        assertTrue(backend.store.items(userId, "alerts").get(before).toString().contains("310004"));
    }

    private static CreateHotelPriceAlertActivity alertForm(Intent intent) {
        CreateHotelPriceAlertActivity form = Robolectric.buildActivity(CreateHotelPriceAlertActivity.class, intent).setup().get();
        // Waits until the max-price field is built, which the wait names as the loaded currencies;
        // the form is not usable before then.
        CheckoutTestSite.until("the alert form's currencies", () -> form.findViewById(R.id.adultMaxPriceAmount) != null);
        return form;
    }

    private static View dialog() {
        // With no dialog shown it returns an empty view, so text lookups find nothing and the
        // polling callers keep waiting instead of failing on null.
        return ShadowDialog.getLatestDialog() == null ? new View(RuntimeEnvironment.getApplication())
                : ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** C82: the detail's heart adds the hotel to the user's wishlist, and a second tap removes it. */
    private void wishlistHeart(HotelDetailsActivity details) {
        int before = backend.store.items(userId, "wishlist").size();
        // The heart is the first child of the action view the provider creates; tapping it adds
        // the hotel.
        AppRun.tap(((ViewGroup) heart(details).onCreateActionView()).getChildAt(0));
        CheckoutTestSite.until("the hotel in the wishlist", () -> backend.store.items(userId, "wishlist").size() == before + 1);
        assertEquals("310004", backend.store.items(userId, "wishlist").get(before).path("product").path("id").asText());
        // The menu prepared again (as the overflow does when it opens) keeps the heart filled: the next tap removes.
        details.supportInvalidateOptionsMenu();
        // Idling the main looper lets the invalidated menu be prepared again before the heart is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View filled = ((ViewGroup) heart(details).onCreateActionView()).getChildAt(0);
        // The new heart is tapped only once enabled, and its description must then offer removal.
        CheckoutTestSite.until("the heart back", filled::isEnabled);
        assertEquals(details.getString(R.string.shpRemoveFromWishList), filled.getContentDescription());
        AppRun.tap(filled);
        CheckoutTestSite.until("the hotel out of the wishlist", () -> backend.store.items(userId, "wishlist").size() == before);
    }

    private static WishListActionProvider heart(HotelDetailsActivity details) {
        // The menu is taken from the toolbar found in the window, and the wait makes sure the
        // wishlist item exists and is visible.
        Menu menu = HotelJobsTest.find(details.getWindow().getDecorView(), android.support.v7.widget.Toolbar.class).getMenu();
        CheckoutTestSite.until("the heart", () -> menu.findItem(R.id.menuWishList) != null
                && menu.findItem(R.id.menuWishList).isVisible());
        return (WishListActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.menuWishList));
    }

    /** A hotel's detail for 3 nights, 2 adults, 20 days ahead, loaded. */
    static HotelDetailsActivity detail(String hotelId) {
        // Stay of 20 to 23 days ahead: 3 nights, with distribution "2" matching the adult count of
        // 2.
        Date checkin = DateUtils.addDays(DateUtils.today(), 20);
        HotelSearch search = new HotelSearch(AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(),
                HotelSearchType.NORMAL_SEARCH);
        search.setDestinationId("RIO");
        search.setDestinationName("RIO");
        search.setCheckin(checkin);
        search.setCheckout(DateUtils.addDays(checkin, 3));
        search.setNights(3);
        search.setDistribution("2");
        search.setAdultCount(2);
        HotelDetailsActivity details = Robolectric.buildActivity(HotelDetailsActivity.class,
                HotelDetailsActivity.getStartIntent(AppLibApplication.get(), search, hotelId)).setup().get();
        View shown = details.getWindow().getDecorView();
        // The detail counts as loaded once its price box button is shown, which means prices
        // arrived for the search.
        CheckoutTestSite.until("the detail", () -> shown.findViewById(R.id.priceBoxButton) != null
                && shown.findViewById(R.id.priceBoxButton).isShown());
        return details;
    }
}
