/*
 * Builds the Intent for PromotionLandingActivity from a deep link, passing on the value of the
 * "promotionlandingid" query parameter.
 */
package com.ixnerex.promotions.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.promotions.ui.PromotionLandingActivity;

public class PromotionLandingUriHandler extends AbstractUriHandler {

    public static final String PROMOTION_LANDING_ID = "promotionlandingid";

    @Override
    public Intent createMainIntent(Context context, Uri uri) {
        return PromotionLandingActivity.getStartIntent(context, getPromotionLandingId(uri));
    }

    private String getPromotionLandingId(Uri uri) {
        // The key lookup is case-sensitive. It returns null when the key is absent, and that null
        // reaches getStartIntent unchanged.
        return uri.getQueryParameter(PROMOTION_LANDING_ID);
    }

}
