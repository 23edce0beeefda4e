package com.ixnerex.promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.net.Uri;

import com.ixnerex.AppLibApplication;
import com.ixnerex.AppRun;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.service.PromotionsMobileApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.Backend;

/**
 * C118: the promotions the local backend offers (a public one for hotels; a flights one once a link brought its
 * discount token) and the coupon's validity (refused for a product it doesn't cover).
 */
@RunWith(RobolectricTestRunner.class)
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
    }
}
