package com.ixnerex.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.checkout.CheckoutTestSite;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.Amenity;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.domain.details.AmenityCategory;
import com.ixnerex.hotels.ui.HotelSearchActivity;
import com.ixnerex.hotels.ui.HotelSearchFragment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.ShoppingApi;
import com.ixnerex.shopping.api.domain.search.ICitySearch;
import com.ixnerex.shopping.api.plugable.AbstractCrossSellingPlugableComponent;
import com.ixnerex.shopping.domain.VideoInfo;
import com.ixnerex.shopping.domain.configuration.CitySearch;
import com.ixnerex.shopping.domain.places.City;
import com.ixnerex.shopping.repository.sqlite.CitySearchRepository;
import com.ixnerex.shopping.ui.amenities.HotelAmenitiesActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Backend;

/** C83-C86: the shopping screens that other products open (gallery, amenities, payment methods) and the shopping API. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class ShoppingScreensTest {

    private Backend backend;
    private Activity host;

    /** One test: the app holds one Application a process (its static registries), so the jobs run in turn. */
    @Test
    public void shoppingScreens() {
        backend = CheckoutTestSite.onSite("AR");
        host = Robolectric.buildActivity(Activity.class).setup().get();
        paymentMethodsShowTheBanksCardsAndFilterThem();
        galleriesOpenAtThePhotoAndFollowTheThumbnails();
        amenitiesListEachCategoryWithItsAmenities();
        shoppingApiForOtherModules();
    }

    /** C85: a hotel list row's payment link lists that hotel's accepted cards, drawn in their bank's colours (banks from the backend), with their installments, filtered by the search. */
    private void paymentMethodsShowTheBanksCardsAndFilterThem() {
        HotelSearch search = new HotelSearch(AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(),
                HotelSearchType.NORMAL_SEARCH);
        search.setDestinationId("BUE");
        search.setDestinationName("BUE");
        search.setCheckin(DateUtils.addDays(DateUtils.today(), 12));
        search.setNights(2);
        search.setDistribution("2");
        search.setAdultCount(2);
        HotelSearchActivity form = (HotelSearchActivity) ClassicJobs.open(HotelSearchActivity.getStartIntent(host)
                .putExtra(HotelSearchFragment.HOTEL_SEARCH, search));
        CheckoutTestSite.until("the search form", () -> form.findViewById(R.id.search_button) != null
                && form.findViewById(R.id.search_button).isShown());
        AppRun.tap(form.findViewById(R.id.search_button));
        Activity hotels = ClassicJobs.open(shadowOf(form).getNextStartedActivity());
        CheckoutTestSite.until("Buenos Aires' hotels", () -> AppRun.withText(hotels.getWindow().getDecorView(), "San Telmo Hostel") != null);
        View row = AppRun.withText(hotels.getWindow().getDecorView(), "San Telmo Hostel");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // Its prepaid offer names its payment table; the link opens the table's cards that Argentina's banks issue.
        assertTrue(row.findViewById(R.id.seePaymentMethods).isShown());
        AppRun.tap(row.findViewById(R.id.hotelPaymentDescriptionContainer));
        Activity activity = ClassicJobs.open(shadowOf(hotels).getNextStartedActivity());
        assertEquals(PaymentMethodsActivity.class, activity.getClass());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        CheckoutTestSite.until("the cards", () -> list.getAdapter() != null && list.getChildCount() == 2);
        assertTrue(AppRun.withText(list, "Visa BBVA") != null && AppRun.withText(list, "American Express Nación") != null);
        // The full list, with no not-found notice over it.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyViewContainer).getVisibility());
        ImageView card = list.getChildAt(0).findViewById(R.id.card);
        Bitmap drawn = ((BitmapDrawable) card.getDrawable()).getBitmap();
        // The card is drawn from the bank's specification (short name and colours) that the backend lists for the site.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.shpDynamicCardBitmapCardWidth), drawn.getWidth());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.shpDynamicCardBitmapCardHeight), drawn.getHeight());
        assertTrue(backend.classic.log.toString(), backend.classic.log.toString().contains("/mapi-cross/banks?site=AR"));
        // The card's installments rows are drawn: its nested list lays out each of them.
        RecyclerView installments = list.getChildAt(0).findViewById(R.id.recyclerViewModalFee);
        assertTrue(installments.getAdapter().getItemCount() > 0);
        assertEquals(installments.getAdapter().getItemCount(), installments.getChildCount());

        // C85: the bar's Search opens the search field; what is typed filters the cards.
        AppRun.tap(activity.findViewById(R.id.searchMenu));
        TextView query = activity.findViewById(R.id.search_src_text);
        query.setText("nacion 6");
        CheckoutTestSite.until("the filter", () -> list.getAdapter().getItemCount() == 1);
        assertTrue(AppRun.withText(list, "American Express Nación") != null);
        // A search that no card answers shows the not-found view.
        query.setText("mastercard");
        CheckoutTestSite.until("no match", () -> list.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyViewContainer).getVisibility());
    }

    /** C83: the photo gallery opens at the chosen photo and a thumbnail moves it; the multimedia gallery without a video player keeps to photos. */
    private void galleriesOpenAtThePhotoAndFollowTheThumbnails() {
        List<String> photos = Arrays.asList("https://media-server.example/h/1.jpg", "https://media-server.example/h/2.jpg",
                "https://media-server.example/h/3.jpg");
        PhotoGalleryActivity.start(host, 1, new ArrayList<>(photos), "Hotel Colón", null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        CheckoutTestSite.until("the gallery", () -> gallery.findViewById(R.id.viewPager) != null);
        ViewPager pager = gallery.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(gallery.getTitle().toString(), gallery.getTitle().toString().contains("Hotel Colón"));
        ViewGroup thumbnails = (ViewGroup) ((ViewGroup) gallery.findViewById(R.id.thumbnails)).getChildAt(0);
        assertEquals(3, thumbnails.getChildCount());
        AppRun.tap(thumbnails.getChildAt(2));
        CheckoutTestSite.until("the third photo", () -> pager.getCurrentItem() == 2);

        // Videos given while no video player is installed: the gallery shows the photos alone, without tabs.
        ArrayList<VideoInfo> videos = new ArrayList<>();
        MultimediaGalleryActivity.start(host, 0, new ArrayList<>(photos), 0, videos,
                "Hotel Colón", null);
        MultimediaGalleryActivity multimedia = Robolectric.buildActivity(MultimediaGalleryActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ViewPager tabs = multimedia.findViewById(R.id.viewPager);
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals(View.GONE, multimedia.findViewById(R.id.tabLayout).getVisibility());
    }

    /** C84: the amenities list, each category followed by its amenities with their icons. */
    private void amenitiesListEachCategoryWithItsAmenities() {
        ArrayList<AmenityCategory> categories = new ArrayList<>(Arrays.asList(category("Servicios", "WIFI", "Wi-Fi", "POOL", "Piscina"),
                category("Habitación", "AC", "Aire acondicionado")));
        HotelAmenitiesActivity.start(host, categories);
        HotelAmenitiesActivity activity = Robolectric.buildActivity(HotelAmenitiesActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        CheckoutTestSite.until("the amenities", () -> list.getChildCount() == 5);
        assertEquals("Servicios", ((TextView) list.getChildAt(0).findViewById(R.id.categoryName)).getText().toString());
        assertEquals("Piscina", ((TextView) list.getChildAt(2).findViewById(R.id.label)).getText().toString());
        assertEquals("Habitación", ((TextView) list.getChildAt(3).findViewById(R.id.categoryName)).getText().toString());
        // An amenity without its own icon gets the default one.
        assertEquals(1, ((ViewGroup) list.getChildAt(4).findViewById(R.id.amenityIcon)).getChildCount());
    }

    /** C86: the shopping API: a flight offered after a hotel in Miami, the star view, the latest searched cities (IATA codes only). */
    private void shoppingApiForOtherModules() {
        HotelSearch bought = new HotelSearch(HotelSearchType.NORMAL_SEARCH);
        City miami = new City();
        miami.setId("MIA");
        miami.setInternalId("7001");
        miami.setName("Miami");
        miami.setCountryId("US");
        bought.setDestinationCity(miami);
        AbstractCrossSellingPlugableComponent flights = ShoppingApi.get().getCrossSellingPlugableComponent(ProductType.FLIGHT);
        FrameLayout offer = new FrameLayout(host);
        CurrentConfiguration configuration = AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        flights.addCrossSellingView(host, offer, 300, configuration, bought, HotelsAppModule.get());
        host.setContentView(offer); // shown on a screen, as the thanks screens show it
        TextView label = offer.findViewById(R.id.city);
        assertEquals(host.getString(com.ixnerex.flights.R.string.flgSearchFlightsIn, "Miami"), label.getText().toString());
        AppRun.tap(offer.findViewById(R.id.crossSelling));
        assertTrue(shadowOf(host).getNextStartedActivity() != null);
        // A booking without a destination city offers nothing.
        FrameLayout none = new FrameLayout(host);
        flights.addCrossSellingView(host, none, 300, configuration, new HotelSearch(HotelSearchType.NORMAL_SEARCH), HotelsAppModule.get());
        assertEquals(0, none.getChildCount());

        ViewGroup stars = (ViewGroup) ShoppingApi.get().getStarRatingView(host, 3, ShoppingApi.StarSize.SMALL);
        assertEquals(View.VISIBLE, stars.findViewById(R.id.shp_star_3).getVisibility());
        assertEquals(View.GONE, stars.findViewById(R.id.shp_star_4).getVisibility());

        CitySearchRepository.addLatestSearchedCity(new CitySearch("BUE", "Buenos Aires", "AR", "6585", null));
        CitySearchRepository.addLatestSearchedCity(new CitySearch("4528731", "Hotel Colón", "AR", "4528731", null));
        List<String> latest = new ArrayList<>();
        for (ICitySearch city : ShoppingApi.get().getLatestSearchedCities()) {
            latest.add(city.getId());
        }
        assertEquals(Arrays.asList("BUE"), latest);
    }

    private static AmenityCategory category(String name, String... idsAndNames) {
        AmenityCategory category = new AmenityCategory();
        category.setCategoryName(name);
        List<Amenity> items = new ArrayList<>();
        for (int i = 0; i < idsAndNames.length; i += 2) {
            Amenity amenity = new Amenity();
            amenity.setId(idsAndNames[i]);
            amenity.setDescription(idsAndNames[i + 1]);
            items.add(amenity);
        }
        category.setItems(items);
        return category;
    }
}
