package com.ixnerex.home.domain;

/**
 * Chosen for "_type" "InsuranceOffer"; shows the insurer's logo instead of a picture.
 */
public class InsuranceOffer extends OfferItem {

	private static final long	serialVersionUID	= -1739468236440531277L;

	private String logo;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
