/*
 * Reports whether the exit-checkout dialog is on by reading the CHK_EXIT_DIALOG remote-config
 * string and treating any value other than that parameter's default, including null, as enabled.
 */
package com.ixnerex.checkout.ab;

import com.ixnerex.checkout.analytics.remoteconfig.CheckoutRemoteConfigParameter;
import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;

public class CheckoutABTestingUtils {

    public static boolean isExitCheckoutDialogEnabled(){
        final String exitCheckoutDialogAB = CheckoutABTestingUtils.getExitCheckoutDialogOption();
        boolean wasEnabled = !CheckoutRemoteConfigParameter.CHK_EXIT_DIALOG.getDefaultValue().equals(exitCheckoutDialogAB);
        return wasEnabled;
    }

    public static String getExitCheckoutDialogOption(){
        return FirebaseRemoteConfigHelper.getString(CheckoutRemoteConfigParameter.CHK_EXIT_DIALOG);
    }

}
