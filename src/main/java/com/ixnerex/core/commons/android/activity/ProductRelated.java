package com.ixnerex.core.commons.android.activity;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public interface ProductRelated {
    /**
     * <p>Specifies the product types that must be enabled when invoking an activity, so it can run correctly.</p>
     */
    List<ProductType> getRelatedProductTypes();

    /**
     * <p>Whether all product types specified in {@link #getRelatedProductTypes()} are required, or any of them.
     * <tt>true</tt> represents a conjunction (AND). <tt>false</tt> represents a disjunction (OR)</p>
     */
    boolean areAllRelatedProductTypesRequired();

    class ProductRelatedHelper {
        /**
         * The flag picks the check: with true every product must be enabled, with false one is
         * enough.
         */
        public static boolean isEnabled(CurrentConfiguration currentConfiguration, List<ProductType> relatedProductTypes, boolean areAllRelatedProductTypesRequired) {
            return (areAllRelatedProductTypesRequired && currentConfiguration.areAllProductsEnabled(relatedProductTypes))
                    || (!areAllRelatedProductTypesRequired && currentConfiguration.anyProductEnabled(relatedProductTypes));
        }

        /**
         * @see #isUnderMaintenance(List, boolean, List)
         */
        public static boolean isUnderMaintenance(ProductRelated productRelated, List<ProductType> underMaintenanceProducts) {
            return isUnderMaintenance(productRelated.getRelatedProductTypes(), productRelated.areAllRelatedProductTypesRequired(),
                    underMaintenanceProducts);
        }

        /**
         * <p>Returns whether any (or all) of the given related product types are under maintenance or not.</p>
         */
        public static boolean isUnderMaintenance(List<ProductType> relatedProductTypes, boolean areAllRelatedProductTypesRequired, List<ProductType> underMaintenanceProducts) {
            boolean isUnderMaintenance = false;
            // A null list on either side always means not under maintenance.
            if (relatedProductTypes != null && underMaintenanceProducts != null) {
                // When all products are required, one product under maintenance blocks the
                // activity. E.g. related [A, B] with [B] under maintenance gives true.
                if (areAllRelatedProductTypesRequired) {
                    for (ProductType relatedProductType : relatedProductTypes) {
                        if (underMaintenanceProducts.contains(relatedProductType)) {
                            isUnderMaintenance = true;
                            break;
                        }
                    }
                } else {
                    // When any product is enough, all of them must be under maintenance. E.g. [A,
                    // B] with [B] gives false. An empty related list gives true here.
                    isUnderMaintenance = underMaintenanceProducts.containsAll(relatedProductTypes);
                }
            }
            return isUnderMaintenance;
        }
    }
}
