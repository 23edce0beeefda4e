/*
 * Push notification that adds an identifier and a product type to the common PushNotification
 * fields, with no title or description text of its own.
 */
package com.ixnerex.communications.gcm.domain;

import com.ixnerex.core.domain.ProductType;

public class FenixPushNotification extends PushNotification {
    private String idCro;
    private ProductType productType;
    
    public String getIdCro() {
        return idCro;
    }
    
    public void setIdCro(final String idCro) {
        this.idCro = idCro;
    }

    public ProductType getProductType() {
        return productType;
    }
    
    public void setProductType(final ProductType productType) {
        this.productType = productType;
    }

    /**
     * Lists its own two fields, then the inherited name, type, module and status through getters,
     * because those fields are private in the base class.
     */
    @Override
    public String toString() {
        return "FenixPushNotification{" +
            "idCro='" + idCro + '\'' +
            ", productType=" + productType +
            ", name='" + getName() + '\'' +
            ", type='" + getType() + '\'' +
            ", module='" + getModule() + '\'' +
            ", status='" + getStatus() + '\'' +
            '}';
    }
}
