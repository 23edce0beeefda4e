package com.ixnerex.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.ClassicJobs;
import com.ixnerex.checkout.v1.ui.CheckoutJobsTest;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.ui.details.HotelDetailsActivity;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.service.PromotionsMobileApiService;
import com.ixnerex.promotions.ui.PromotionLandingActivity;
import com.ixnerex.promotions.ui.list.PromotionsListActivity;
import com.ixnerex.promotions.uri.PromotionsParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Date;

import backend.Backend;

/**
 * C118: the promotions the local backend offers (a public one for hotels; a flights one once a link brought its
 * discount token) and the coupon's validity (refused for a product it doesn't cover); a hotel's detail shows the
 * promotion's banner; a landing's link opens it (C119); the catalog's link lists the campaign's hotels (C120), and
 * a later link for hotels, once the catalog was turned, brings back their tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppRun.PHONE)
public class PromotionsJobsTest {

    @Test
    public void promotionsAndCoupon() {
        Backend.start();
        AppLibApplication.get().changeSite("AR");
        AppLibApplication.get().getConfigurationHelper().reloadCurrentConfiguration();

        // C118: without a token only the public promotion applies.
        PromotionsContainerManager promotions = PromotionsContainerManager.get();
        assertEquals("P-HOT20", promotions.getPromotion(ProductType.HOTEL, true).getId());
        assertNull(promotions.getPromotion(ProductType.FLIGHT, true));
        // A link with the discount token: the flights promotion with its coupon.
        promotions.onStartAppFromUri(Uri.parse("https://mobile.ixnerex.com/?discounttoken=VERANO"));
        AppRun.until("the token stored", () -> {
            Promotion flights = promotions.getPromotion(ProductType.FLIGHT, true);
            return flights != null;
        });
        Promotion flights = promotions.getPromotion(ProductType.FLIGHT, true);
        assertEquals("VERANO10", flights.getCoupon().getId());
        new PromotionsMobileApiService().validateDiscount("VERANO10", "a@b.com", "ARS", Arrays.asList(ProductType.FLIGHT));
        try {
            new PromotionsMobileApiService().validateDiscount("VERANO10", "a@b.com", "ARS", Arrays.asList(ProductType.CAR));
            fail("a coupon for flights and hotels validated for cars");
        } catch (AbstractException expected) {
            // refused by the backend
        }

        // C118: a hotel's detail shows the hotel promotion's detail banner.
        Date checkin = DateUtils.addDays(DateUtils.today(), 25);
        HotelSearch search = new HotelSearch(AppLibApplication.get().getConfigurationHelper().getCachedCurrentConfiguration(),
                HotelSearchType.NORMAL_SEARCH);
        search.setDestinationId("RIO");
        search.setDestinationName("RIO");
        search.setCheckin(checkin);
        search.setCheckout(DateUtils.addDays(checkin, 2));
        search.setNights(2);
        search.setDistribution("1");
        search.setAdultCount(1);
        Activity detail = open(HotelDetailsActivity.getStartIntent(AppLibApplication.get(), search, "310004"), HotelDetailsActivity.class);
        AppRun.until("the detail banner", () -> AppRun.withText(detail.getWindow().getDecorView(), "en este hotel") != null);

        // C119: the landing's link (as the home's promotion banners give it) opens the landing: header, body and terms.
        Activity landing = follow(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://mobile.ixnerex.com/promociones?promotionlandingid=verano")).setPackage(AppLibApplication.get().getPackageName()),
                PromotionLandingActivity.class);
        AppRun.until("the landing", () -> AppRun.withText(landing.getWindow().getDecorView(), "Tu próximo viaje") != null);
        assertNotNull(AppRun.withText(landing.getWindow().getDecorView(), "Hasta 20% off"));
        assertNotNull(AppRun.withText(landing.getWindow().getDecorView(), "Promoción válida hasta agotar cupos."));

        // C120: the catalog's link for hotels lists the campaign's hotels from the site's city.
        Activity catalog = follow(new Intent(Intent.ACTION_VIEW, Uri.parse("https://mobile.ixnerex.com/ofertas?pt=hotels"))
                .setPackage(AppLibApplication.get().getPackageName()), PromotionsListActivity.class);
        AppRun.until("the campaign's hotels", () -> CheckoutJobsTest.texts(catalog.getWindow().getDecorView()).contains("Hoteles en "));
        // Its legal footer is a row of its own, below the hotels; a tap shows the campaign's terms.
        RecyclerView list = shownList(catalog.getWindow().getDecorView());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppRun.until("the legal footer", () -> AppRun.withText(list, "Terms and conditions of the campaign") != null);
        View footer = (View) AppRun.withText(list, "Terms and conditions of the campaign").getParent();
        assertTrue(footer.getHeight() < list.getHeight());
        AppRun.tap(footer);
        AppRun.until("the campaign's terms", () -> ShadowDialog.getLatestDialog() != null
                && CheckoutJobsTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Precios por persona en "));
        // Turned (recreated from its saved state), the catalog still takes a link for hotels back to their tab.
        ActivityController<PromotionsListActivity> turned = Robolectric.buildActivity(PromotionsListActivity.class,
                catalog.getIntent()).setup().recreate();
        ViewPager pager = turned.get().findViewById(R.id.fragmentPager);
        AppRun.until("the tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        int hotels = pager.getCurrentItem();
        pager.setCurrentItem(hotels == 0 ? 1 : 0);
        turned.newIntent(PromotionsListActivity.getStartIntent(turned.get(), null, new PromotionsParameters(ProductType.HOTEL)));
        assertEquals(hotels, pager.getCurrentItem());
    }

    private static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.isShown()) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen that the app's filters resolve the link to (which hands it to its screen): that screen, opened. */
    private static Activity follow(Intent link, Class<? extends Activity> expected) {
        Activity first = open(link, expected);
        Intent next = shadowOf(first).getNextStartedActivity();
        return next == null ? first : open(next, expected);
    }

    private static Activity open(Intent intent, Class<? extends Activity> expected) {
        assertEquals(String.valueOf(intent), expected, ClassicJobs.resolved(intent));
        return ClassicJobs.open(intent);
    }
}
