/*
 * Old reservation notification holding an idCro and a product type, with a toString that also
 * shows the inherited name.
 */
package com.ixnerex.communications.gcm.domain.old;

import com.ixnerex.core.domain.ProductType;

public class OldReservationPushNotification extends OldPushNotification {

	private String idCro;
	private ProductType productType;

	public String getIdCro() {
		return idCro;
	}

	public void setIdCro(String idCro) {
		this.idCro = idCro;
	}

	public ProductType getProductType() {
		return productType;
	}

	public void setProductType(ProductType productType) {
		this.productType = productType;
	}

	@Override
	public String toString() {
		// productType is printed through its own toString and without quotes, unlike the string
		// fields.
		final StringBuilder sb = new StringBuilder("OldReservationPushNotification{");
		sb.append("idCro='").append(idCro).append('\'');
		sb.append(", productType=").append(productType);
		sb.append(", name='").append(getName()).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
