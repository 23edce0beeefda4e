/*
 * Turns a deep-link Uri into an Intent that opens PromotionsListActivity, optionally limited to
 * one product type taken from the "pt" query parameter. The main intent carries parsed
 * PromotionsParameters. It carries null when the parameter is absent, the mapper returns no
 * ProductType, or that product is disabled in the cached current configuration. The default intent
 * passes null for both optional arguments.
 */
package com.ixnerex.promotions.uri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.promotions.domain.PromotionsProductTypeMapper;
import com.ixnerex.promotions.ui.list.PromotionsListActivity;

public class LandingSalesCampaignUriHandler extends AbstractUriHandler {

    private static final String QUERY_KEY = "pt";

    @Override
    public Intent createMainIntent(Context context, Uri uri) {
        return PromotionsListActivity.getStartIntent(context, null, parseParams(uri));
    }

    @Override
    public Intent createDefaultIntent(Context context, Uri uri) {
        return PromotionsListActivity.getStartIntent(context, null, null);
    }

    @Nullable
    private PromotionsParameters parseParams(@NonNull Uri uri) {
        String productAlias = getQueryParameter(uri);
        // Passes whether the alias is non-blank as the mapper's second argument; a null or blank
        // alias still reaches the mapper.
        ProductType productType = PromotionsProductTypeMapper.getInstance().getProductType(productAlias, StringUtils.isNotBlank(productAlias));
        return isValidProduct(productType) ? new PromotionsParameters(productType) : null;
    }

    @Nullable
    private String getQueryParameter(@NonNull Uri uri) {
        // Tries lowercase "pt" first, then "PT"; mixed casing such as "Pt" is not matched and
        // yields null.
        return uri.getQueryParameter(QUERY_KEY) != null ? uri.getQueryParameter(QUERY_KEY)
                : uri.getQueryParameter(QUERY_KEY.toUpperCase()) != null ? uri.getQueryParameter(QUERY_KEY.toUpperCase())
                : null;
    }

    private boolean isValidProduct(@Nullable ProductType productType) {
        CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        // The null check short-circuits, so isProductEnabled is only ever called with a real
        // product type.
        return productType != null && currentConfiguration.isProductEnabled(productType);
    }

}
