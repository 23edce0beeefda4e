/*
 * Maps four product types (bus, transfer, cruise, vacation rental) to an analytics label and to a
 * web path. For the types that have a path, it builds an https link on the configured domain. Both
 * mappings return an empty string for any other type, including null. That empty path makes
 * getProductUri return null instead of a link.
 */
package com.ixnerex.home.plugable;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

public final class ExternalProductHelper {

    
    public static final String VACATION_RENTALS_TRACKING_NAME = "Alquileres";
    public static final String CRUISES_TRACKING_NAME = "Cruceros";
    public static final String BUSES_TRACKING_NAME = "Buses";

    public static final String TRANSFERS_TRACKING_NAME = "Traslados";
    
    private ExternalProductHelper() {

        super();
    }
    
    /**
     * Calls equals on the constant, not the argument, so a null productType falls through to the
     * empty string without throwing.
     */
    public static String getTrackingName(ProductType productType) {
    	if(ProductType.BUS.equals(productType)) {
            return BUSES_TRACKING_NAME;
        } else if(ProductType.TRANSFER.equals(productType)) {
            return TRANSFERS_TRACKING_NAME;
        } else if(ProductType.CRUISE.equals(productType)) {
            return CRUISES_TRACKING_NAME;
        } else if(ProductType.VACATION_RENTAL.equals(productType)) {
            return VACATION_RENTALS_TRACKING_NAME;
        }
    	return "";
    }

    /**
     * For BUS the result is an https URI whose authority is the domain base, with path buses/ and
     * query source=androidNoalert. For a type without a path it returns null.
     */
    public static Uri getProductUri(final ProductType productType, @NonNull final CurrentConfiguration currentConfiguration) {
        String productPath = getWebProductPath(productType);
        
        return StringUtils.isNotBlank(productPath)
                ? (new Uri.Builder().scheme("https").authority(currentConfiguration.getDomain().getBase()).appendEncodedPath(getWebProductPath(productType)).appendQueryParameter("source", "androidNoalert").build()) :
                null;
    }

    /**
     * Each path ends in a slash and is added with appendEncodedPath, so it must already be
     * URL-safe.
     */
    private static String getWebProductPath(ProductType productType) {
        if(ProductType.BUS.equals(productType)) {
            return "buses/";
        } else if(ProductType.TRANSFER.equals(productType)) {
            return "transfer/";
        } else if(ProductType.CRUISE.equals(productType)) {
            return "cruises/";
        } else if(ProductType.VACATION_RENTAL.equals(productType)) {
            return "vacation-rentals/";
        }
        
        return "";
    }
}
