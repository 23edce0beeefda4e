/*
 * Home product whose selection opens a web page for its product type through an ACTION_VIEW
 * intent, then records an analytics event.
 */
package com.ixnerex.home.plugable;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.home.application.HomeAppModule;

public class ExternalHomeProduct extends AbstractPlugableHomeProduct {

    public ExternalHomeProduct(ProductType product, int nameResId, int drawableResId) {
        super(product, nameResId, drawableResId);
    }

    private static final long serialVersionUID = -5583904955922940580L;

    /**
     * Builds the link from the cached configuration's domain. Tracking runs after startActivity,
     * so an exception from that call skips it. On the normal path the method returns true.
     */
    @Override
    public boolean onItemSelected(Context context) {
        final CurrentConfiguration currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        final Uri uri = ExternalProductHelper.getProductUri(getProductType(), currentConfiguration);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        
        context.startActivity(intent);

        HomeAppModule.get().getAnalyticsSender().trackOpenProductExternallyDialogAccepted(ExternalProductHelper.getTrackingName(this.getProductType()));
        return true;
    }

}
