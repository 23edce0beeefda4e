package com.ixnerex.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.HotelSearchFragment;
import com.ixnerex.hotels.ui.booking.HotelBookingActivity;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.hotels.ui.list.HotelListActivity;
import com.ixnerex.hotels.ui.list.HotelLandingListActivity;
import com.ixnerex.hotels.ui.map.HotelResultsMapBaseFragment;
import com.ixnerex.hotels.ui.map.HotelShoppingMapActivity;
import com.ixnerex.hotels.ui.map.HotelLandingMapActivity;
import com.ixnerex.hotels.ui.reviews.HotelReviewsActivity;
import com.ixnerex.hotels.ui.rooms.HotelRoomsListActivity;

import java.util.Date;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** C38, C39, C41, C42, C43, C47, C44, C40: the hotels search form, the city's hotels (and their map), a hotel's detail and rooms, a hotel's reviews, a campaign's landing list and map, from the local backend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class HotelJobsTest {

    private static final Date CHECKIN = DateUtils.addDays(DateUtils.today(), 20);

    @Test
    public void searchListDetailRoomsAndReviews() {
        Backend backend = Backend.start();
        ClassicJobs.configuration();

        // Without a destination the search is one near the user: with no location known it asks for the permission, no list.
        HotelSearchActivity form = form(search(null));
        AppRun.tap(form.findViewById(R.id.search_button));
        Intent asked = shadowOf(form).getNextStartedActivity();
        assertTrue(String.valueOf(asked), asked == null || asked.getComponent() == null);

        form = form(search("RIO"));
        // The form's steppers are labelled, and each one's minus (a bar) is told apart from its plus (a cross).
        for (String label : new String[] {"Nights", "Rooms", "Adults", "Minors"}) {
            assertTrue(label, AppRun.withText(form.getWindow().getDecorView(), label) != null);
        }
        View stepper = form.findViewById(R.id.rooms);
        assertTrue(((android.widget.ImageView) stepper.findViewById(R.id.leftControl)).getDrawable().getIntrinsicHeight()
                < ((android.widget.ImageView) stepper.findViewById(R.id.rightControl)).getDrawable().getIntrinsicHeight());
        AppRun.click(form.findViewById(R.id.search_button), "Search"); // the button reads "Search"
        Intent list = shadowOf(form).getNextStartedActivity();
        assertEquals(HotelListActivity.class.getName(), list.getComponent().getClassName());
        HotelListActivity hotels = Robolectric.buildActivity(HotelListActivity.class, list).setup().get();
        RecyclerView rows = find(hotels.getWindow().getDecorView(), RecyclerView.class);
        ClassicJobs.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        assertTrue(backend.classic.log.toString().contains("hf/mobile/destination/RIO?"));
        View root = hotels.getWindow().getDecorView();
        // Rio's four hotels (and the list's footer), the cheapest first.
        assertEquals(5, rows.getAdapter().getItemCount());
        assertTrue(AppRun.withText(root, "Centro Business Rio") != null);

        // C41: the list's map button opens the results map, which asks the city's hotels for its markers.
        int before = backend.classic.log.size();
        assertTrue(((android.widget.ImageView) hotels.findViewById(R.id.fab)).getDrawable() != null);
        AppRun.tap(hotels.findViewById(R.id.fab));
        Intent map = shadowOf(hotels).getNextStartedActivity();
        assertEquals(HotelShoppingMapActivity.class.getName(), map.getComponent().getClassName());
        HotelShoppingMapActivity shownMap = Robolectric.buildActivity(HotelShoppingMapActivity.class, map).setup().get();
        // By Rio's id (5401 in base.json), which the list's answer gave for its city.
        assertTrue(ClassicJobs.waitFor(() -> backend.classic.log.subList(before, backend.classic.log.size()).toString()
                .contains("hf/mobile/destination/5401?")));
        // The answer came before the map was ready (no map service here): its hotels wait in the map's list for it.
        HotelResultsMapBaseFragment mapped = (HotelResultsMapBaseFragment) shownMap.getSupportFragmentManager().getFragments().stream()
                .filter(HotelResultsMapBaseFragment.class::isInstance).findFirst().get();
        assertTrue(ClassicJobs.waitFor(() -> !mapped.getHotelItems().isEmpty()));

        // C42: the cheapest hotel's detail.
        AppRun.click(root, "Centro Business Rio");
        Intent detail = shadowOf(hotels).getNextStartedActivity();
        // The list's footer offers San Pablo, the nearest other city with hotels; tapped, the list shows its hotel.
        rows.scrollToPosition(4);
        assertTrue(ClassicJobs.waitFor(() -> AppRun.withText(root, "More hotels in San Pablo") != null));
        AppRun.click(root, "More hotels in San Pablo");
        assertTrue(ClassicJobs.waitFor(() -> AppRun.withText(root, "Paulista Plaza") != null));
        HotelDetailsActivity details = Robolectric.buildActivity(HotelDetailsActivity.class, detail).setup().get();
        View shown = details.getWindow().getDecorView();
        ClassicJobs.waitFor(() -> backend.classic.log.toString().contains("hf/mobile/hotel/310004") && AppRun.withText(shown, "Centro Business Rio") != null);
        assertTrue(AppRun.withText(shown, "Centro Business Rio") != null);
        assertTrue(AppRun.withText(shown, "97.750") != null); // 3 nights for 2 at US$ 68, taxes, in pesos: per night
        // A hotel without reviews, notices or deals shows neither a rating, a see-comments button, a notice nor a deal's banner.
        assertFalse(shown.findViewById(R.id.ratingView).isShown() || shown.findViewById(R.id.reviewSeeMoreButton).isShown()
                || shown.findViewById(R.id.noticesContainer).isShown() || shown.findViewById(R.id.secretDealsBannerView).isShown()
                || shown.findViewById(R.id.crossSellingBannerView).isShown());
        // Its amenities by category: Wi-Fi under Internet, Parking under Services.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.amenitiesButton).getVisibility());
        AppRun.tap(shown.findViewById(R.id.amenitiesButton));
        Intent amenities = shadowOf(details).getNextStartedActivity();
        Activity amenityList = ClassicJobs.open(amenities);
        ClassicJobs.waitFor(() -> AppRun.withText(amenityList.getWindow().getDecorView(), "Parking") != null);
        assertTrue(AppRun.withText(amenityList.getWindow().getDecorView(), "Services") != null
                && AppRun.withText(amenityList.getWindow().getDecorView(), "Wi-Fi") != null);

        // C43: the hotel's rooms for two.
        AppRun.tap(shown.findViewById(R.id.roomsSeeMoreButton));
        HotelRoomsListActivity rooms = Robolectric.buildActivity(HotelRoomsListActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        View roomList = rooms.getWindow().getDecorView();
        // Each room type that holds two (the data has three), each with its meal plan and cancellation, expanded or not.
        assertTrue(ClassicJobs.waitFor(() -> AppRun.withText(roomList, "Superior room") != null));
        assertTrue(AppRun.withText(roomList, "Room only") != null && AppRun.withText(roomList, "Breakfast included") != null
                && AppRun.withText(roomList, "Non-refundable") != null);
        RecyclerView roomRows = find(roomList, RecyclerView.class);
        roomRows.scrollToPosition(roomRows.getAdapter().getItemCount() - 1);
        assertTrue(ClassicJobs.waitFor(() -> AppRun.withText(roomList, "Suite") != null));
        // The hotel has no installment tables, so its room cards show no payment line; San Telmo Hostel's room shows it.
        assertFalse(roomList.findViewById(R.id.hotelPaymentDescriptionContainer).isShown());
        View hostel = HotelUserJobsTest.detail("310103").getWindow().getDecorView();
        assertTrue(ClassicJobs.waitFor(() -> hostel.findViewById(R.id.hotelPaymentDescriptionContainer).isShown()));
        assertTrue(AppRun.withText(hostel.findViewById(R.id.hotelPaymentDescriptionContainer), "Pay now, in installments") != null);

        // C47: the reviews of a hotel that has some.
        HotelReviewsActivity.start(details, "310001");
        HotelReviewsActivity reviews = Robolectric.buildActivity(HotelReviewsActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        View reviewList = reviews.getWindow().getDecorView();
        ClassicJobs.waitFor(() -> AppRun.withText(reviewList, "Mariana") != null);
        assertTrue(AppRun.withText(reviewList, "Best of: Staff") != null && AppRun.withText(reviewList, "9.4") != null);
        assertNull(AppRun.withText(reviewList, "Paula")); // another hotel's review
        // C47: a newer review, posted with a best comment and no worst one (at the hotel's average), shows no "Worst of" band.
        backend.store.add("310001", "reviews", com.fasterxml.jackson.databind.node.JsonNodeFactory.instance.objectNode()
                .put("hotel", 310001).put("score", 9.1).put("date", java.time.LocalDate.now().toString()).put("title", "Great pool")
                .put("good", "The pool").put("name", "Lucas").put("country", "AR"));
        HotelReviewsActivity.start(details, "310001");
        View newer = Robolectric.buildActivity(HotelReviewsActivity.class, shadowOf(details).getNextStartedActivity()).setup().get()
                .getWindow().getDecorView();
        ClassicJobs.waitFor(() -> AppRun.withText(newer, "Lucas") != null);
        assertTrue(AppRun.withText(newer, "Best of: The pool") != null && AppRun.withText(newer, "Worst of: ") == null);

        // C44: buying the detail's room starts a booking the backend prices for the stay; a form without the guest's name is not sent.
        ClassicJobs.waitFor(() -> shown.findViewById(R.id.priceBoxButton) != null && shown.findViewById(R.id.priceBoxButton).isShown());
        AppRun.tap(shown.findViewById(R.id.priceBoxButton));
        Intent booking = shadowOf(details).getNextStartedActivity();
        assertEquals(HotelBookingActivity.class.getName(), booking.getComponent().getClassName());
        HotelBookingActivity screen = Robolectric.buildActivity(HotelBookingActivity.class, booking).setup().get();
        CheckoutTestSite.until("the booking form", () -> screen.findViewById(R.id.installmentDefinitionView) != null
                && backend.classic.log.stream().anyMatch(r -> r.startsWith("POST") && r.contains("mapi-hotels/bookings")));
        // The start's price for the stay: 3 nights, taxes, the total, under the price details' header.
        AppRun.expand(screen.findViewById(R.id.hotel_details_expandable_view));
        View bookingForm = screen.getWindow().getDecorView();
        assertTrue(AppRun.withText(bookingForm, "255.000") != null && AppRun.withText(bookingForm, "38.250") != null
                && AppRun.withText(bookingForm, "293.250") != null);
        int requests = backend.classic.log.size();
        AppRun.tap(screen.findViewById(R.id.conditionsCheckbox));
        AppRun.tap(screen.findViewById(R.id.purchaseButton));
        CheckoutTestSite.until("the form's errors", () -> ShadowDialog.getLatestDialog() != null);
        assertTrue(backend.classic.log.subList(requests, backend.classic.log.size()).stream().noneMatch(r -> r.startsWith("PATCH")));

        // C42: a stay the backend refuses (check-out before check-in, through the hotels API) leaves neither the price nor
        // the dates' box, so no Continue without a price; the error's dialog answers.
        Date from = DateUtils.addDays(DateUtils.today(), 50);
        int failing = backend.classic.log.size();
        Activity refused = ClassicJobs.open(HotelsApi.get().createHotelSearchIntent(details, "3",
                DateUtils.format(from, "dd-MM-yyyy"), DateUtils.format(DateUtils.addDays(from, -2), "dd-MM-yyyy"), "310001"));
        CheckoutTestSite.until("the refusal's dialog", () -> backend.classic.log.subList(failing, backend.classic.log.size())
                .toString().contains("hf/mobile/hotel/310001") && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(refused.findViewById(R.id.priceBox).isShown() || refused.findViewById(R.id.researchBox).isShown());
        AppRun.tap(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));

        // C40: a campaign link to a city's hotel landing ("rio") lists the city's hotels from the landing search.
        HotelLandingListActivity landing = Robolectric.buildActivity(HotelLandingListActivity.class, new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("https://mobile.ixnerex.com/hoteles/landing/rio"))).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The screen hands its link to its own handler, which opens the landing search of the link's city.
        HotelLandingListActivity campaign = Robolectric.buildActivity(HotelLandingListActivity.class,
                shadowOf(landing).getNextStartedActivity()).setup().get();
        ClassicJobs.waitFor(() -> AppRun.withText(campaign.getWindow().getDecorView(), "Centro Business Rio") != null);
        assertTrue(backend.classic.log.toString().contains("hf/mobile/landing/destination/RIO"));
        assertTrue(AppRun.withText(campaign.getWindow().getDecorView(), "Centro Business Rio") != null);
        // Its map asks the landing's hotels too.
        int listed = backend.classic.log.size();
        AppRun.tap(campaign.findViewById(R.id.fab));
        Intent landingMap = shadowOf(campaign).getNextStartedActivity();
        assertEquals(HotelLandingMapActivity.class.getName(), landingMap.getComponent().getClassName());
        Robolectric.buildActivity(HotelLandingMapActivity.class, landingMap).setup();
        assertTrue(ClassicJobs.waitFor(() -> backend.classic.log.subList(listed, backend.classic.log.size()).toString()
                .contains("hf/mobile/landing/destination/")));

        // C40: a hotel's landing link on the site's domain (/hoteles/h-<hotel id>) resolves to the landing list alone, whose
        // handler opens that hotel's landing: its city's (Cancún, 5802, found by the hotel's id), asked with the hotel.
        Intent hotelLink = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.ixnerex.com/hoteles/h-310302"));
        assertEquals(1, AppLibApplication.get().getPackageManager().queryIntentActivities(hotelLink, 0).size());
        Activity linked = ClassicJobs.open(hotelLink);
        assertEquals(HotelLandingListActivity.class, linked.getClass());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity hotelLanding = ClassicJobs.open(shadowOf(linked).getNextStartedActivity());
        assertEquals(HotelLandingListActivity.class, hotelLanding.getClass());
        ClassicJobs.waitFor(() -> AppRun.withText(hotelLanding.getWindow().getDecorView(), "Hotel Centro Cancún") != null);
        assertTrue(AppRun.withText(hotelLanding.getWindow().getDecorView(), "Hotel Centro Cancún") != null);
        assertTrue(backend.classic.log.toString(), backend.classic.log.stream()
                .anyMatch(r -> r.startsWith("GET /hf/mobile/landing/hotel/310302?")));
        assertTrue(backend.classic.log.toString(), backend.classic.log.stream()
                .anyMatch(r -> r.startsWith("GET /hf/mobile/landing/destination/5802?") && r.contains("&hotel_id=310302")));

        // Another hotel's landing (Rio's dearest, 310001): that hotel leads its city's list, featured, its band's text shown.
        Activity rioLink = ClassicJobs.open(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://www.ixnerex.com/hoteles/h-310001")));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity rioLanding = ClassicJobs.open(shadowOf(rioLink).getNextStartedActivity());
        RecyclerView rioRows = find(rioLanding.getWindow().getDecorView(), RecyclerView.class);
        String band = rioLanding.getString(R.string.htlFeaturedHotel);
        ClassicJobs.waitFor(() -> rioRows.findViewHolderForAdapterPosition(0) != null
                && AppRun.withText(rioRows.findViewHolderForAdapterPosition(0).itemView, band) != null);
        View first = rioRows.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(AppRun.withText(first, "Copacabana Palace Mar") != null && AppRun.withText(first, band) != null);
    }

    private static HotelSearch search(String city) {
        HotelSearch search = new HotelSearch(AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(),
                HotelSearchType.NORMAL_SEARCH);
        if (city != null) {
            search.setDestinationId(city);
            search.setDestinationName(city);
        }
        search.setCheckin(CHECKIN);
        search.setCheckout(DateUtils.addDays(CHECKIN, 3));
        search.setNights(3);
        search.setDistribution("2");
        search.setAdultCount(2);
        return search;
    }

    private static HotelSearchActivity form(HotelSearch search) {
        Intent intent = HotelSearchActivity.getStartIntent(AppLibApplication.get()).putExtra(HotelSearchFragment.HOTEL_SEARCH, search);
        HotelSearchActivity form = Robolectric.buildActivity(HotelSearchActivity.class, intent).setup().get();
        ClassicJobs.waitFor(() -> form.findViewById(R.id.search_button) != null
                && form.findViewById(R.id.search_button).getVisibility() == View.VISIBLE);
        return form;
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
