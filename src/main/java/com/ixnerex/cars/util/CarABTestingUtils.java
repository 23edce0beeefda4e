/*
 * Reads the car result banner remote-config parameter. The banner is on only when the value is
 * exactly "A"; any other value, including null, turns it off.
 */
package com.ixnerex.cars.util;

import com.ixnerex.commons.firebase.remoteconfig.FirebaseRemoteConfigHelper;
import com.ixnerex.shopping.analytics.remoteconfig.ShoppingRemoteConfigParameter;

public class CarABTestingUtils {

    public static boolean isCarBannerEnabled() {
        return "A".equals(FirebaseRemoteConfigHelper.getString(ShoppingRemoteConfigParameter.AND_CARS_RESULT_BANNER));
    }
}
