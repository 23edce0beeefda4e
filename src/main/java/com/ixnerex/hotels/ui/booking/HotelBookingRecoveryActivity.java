/*
 * Opens a hotel booking recovery screen that hosts HotelBookingRecoveryFragment. The booking data
 * travels as intent extras under the key constants, and the fragment reads them back under the
 * same string values. Back presses are intercepted to show an exit-checkout confirmation. Both
 * dialog buttons send the same "goes back" analytics event, but only the continue button leaves
 * the screen. When the activity is recreated from saved state, any restored exit dialog is
 * dismissed and removed.
 */
package com.ixnerex.hotels.ui.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.v1.domain.MethodPaymentAdditionalWarning;
import com.ixnerex.checkout.v1.domain.TokenizationKey;
import com.ixnerex.checkout.v1.ui.AbstractBackToHomeActivity;
import com.ixnerex.checkout.v1.ui.ExitCheckoutDialog;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.HotelAvailabilityDetailMapi;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.booking.HotelDefinition;
import com.ixnerex.hotels.domain.booking.RecoveryPaymentMethod;

import java.io.Serializable;
import java.util.List;

public class HotelBookingRecoveryActivity extends AbstractBackToHomeActivity implements ExitCheckoutDialog.ExitCheckoutDialogListener {

    /**
     * These key values must stay equal to the literals the fragment passes to getArgument.
     * HTL_DEFINITION's value differs from its name: the fragment reads it as
     * "HTL_BOOKING_BOOKING_FORM".
     */
    public static final String HTL_BOOKING_ID = "HTL_BOOKING_ID";
    public static final String HTL_RECOVERY_PAYMENT_METHODS = "HTL_RECOVERY_PAYMENT_METHODS";
    public static final String HTL_DEFINITION = "HTL_BOOKING_BOOKING_FORM";
    public static final String HTL_SEARCH = "HTL_SEARCH";
    public static final String HTL_AVAILABILITY_DETAIL_MAPI = "HTL_AVAILABILITY_DETAIL_MAPI";
    public static final String HTL_TOKENIZATION_KEY = "HTL_TOKENIZATION_KEY";
    public static final String HTL_ADDITIONAL_FEES = "HTL_ADDITIONAL_FEES";
    public static final String HTL_DISPLAYED_PRICE_MSG = "HTL_DISPLAYED_PRICE_MSG";
    public static final String HTL_SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA = "showWorldPayWarningMessage";

    /**
     * The list is cast to Serializable for putExtra, so the list object passed in must be
     * serializable at runtime or the cast throws ClassCastException. The Boolean is boxed and may
     * be null.
     */
    public static void start(Context context, HotelDefinition hotelDefinition, HotelSearch hotelSearch,
            List<RecoveryPaymentMethod> recoveryPaymentMethods, TokenizationKey tokenizationKey,
            HotelAvailabilityDetailMapi hotelAvailabilityMapi, String bookingId, MethodPaymentAdditionalWarning aditionalFees,
            String displayedPriceMessage, Boolean showWorldPayWarningMessage) {
        Intent intent = new Intent(context, HotelBookingRecoveryActivity.class);
        intent.putExtra(HTL_DEFINITION, hotelDefinition);
        intent.putExtra(HTL_RECOVERY_PAYMENT_METHODS, (Serializable) recoveryPaymentMethods);
        intent.putExtra(HTL_SEARCH, hotelSearch);
        intent.putExtra(HTL_TOKENIZATION_KEY, tokenizationKey);
        intent.putExtra(HTL_AVAILABILITY_DETAIL_MAPI, hotelAvailabilityMapi);
        intent.putExtra(HTL_BOOKING_ID, bookingId);
        intent.putExtra(HTL_ADDITIONAL_FEES, aditionalFees);
        intent.putExtra(HTL_DISPLAYED_PRICE_MSG, displayedPriceMessage);
        intent.putExtra(HTL_SHOW_WORLD_PAY_WARNING_MESSAGE_EXTRA, showWorldPayWarningMessage);
        context.startActivity(intent);
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return HotelBookingRecoveryFragment.class;
    }
    
    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated after it was torn down. Any exit
        // dialog the fragment manager brings back is closed, so the user does not land on a stale
        // confirmation.
        if (savedInstanceState != null) {
            dismissExitDialogIfIsVisible();
        }
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return null;
    }

    /**
     * This calls super.onBackPressed to bypass this class's override. Without that, the
     * confirmation dialog would just open again instead of running the default back navigation.
     */
    @Override
    public void onExitCheckoutContinueClick() {
        trackDialog();
        super.onBackPressed();
    }

    private void trackDialog() {
        CheckoutAppModule.get().getCheckoutAnalyticsSender().trackPADSelectionGoesBack(HotelsAppModule.get().getName());
    }

    @Override
    public void onExitCheckoutCancelClick() {
        // Cancel records the same analytics event as continue but keeps the user on this screen.
        trackDialog();
    }

    @Override
    public void onDismissDialog() {
        // Do nothing

    }

    /**
     * Every back press asks for confirmation instead of leaving directly.
     */
    @Override
    public void onBackPressed() {
        ExitCheckoutDialog.show(this);
    }

    private void dismissExitDialogIfIsVisible() {
        // The lookup uses ExitCheckoutDialog's simple class name as the fragment tag. The cast
        // below requires whatever fragment is found under that tag to be an AlertDialogFragment.
        Fragment fragmentDialog = this.getSupportFragmentManager().findFragmentByTag(ExitCheckoutDialog.class.getSimpleName());
        if (fragmentDialog != null) {
            AlertDialogFragment warningAlertDialog = (AlertDialogFragment) fragmentDialog;
            warningAlertDialog.dismiss();
            // The fragment is also removed in its own committed transaction after the dismiss.
            this.getSupportFragmentManager().beginTransaction().remove(fragmentDialog).commit();
        }
    }
   
}
