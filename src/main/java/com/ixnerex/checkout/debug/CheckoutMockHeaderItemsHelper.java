/*
 * Offers static entry points for applying mock header choices, setting up a confirm-booking button
 * and adding mock headers to an HTTP service, but every method here returns without touching its
 * arguments, so calling them has no effect.
 */
package com.ixnerex.checkout.debug;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.checkout.api.CheckoutMockHeader;
import com.ixnerex.checkout.v1.ui.SpinnerChoiceItem;
import com.ixnerex.commons.java.http.post.BodyEnclosingHttpService;

import java.util.List;

public class CheckoutMockHeaderItemsHelper {

    public static void onApplyCheckoutMockItems(List<SpinnerChoiceItem> spinnerItems) {
        // Do nothing
    }
    
    public static void initConfirmBookingButton(final Fragment fragment, final View btnConfirmBooking, List<? extends SpinnerChoiceItem> spinnerItems) {
        // Do nothing
    }
    
    public static void addMockHeaders(BodyEnclosingHttpService bodyEnclosingHttpService, CheckoutMockHeader[] checkoutMocks) {
        // Do nothing
    }
}
