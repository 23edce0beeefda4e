package com.ixnerex.home.domain;

/**
 * Chosen for "_type" "FareAlertOffer".
 */
public class FareAlertOffer  extends OfferItem  {


	private static final long serialVersionUID = 2465726097506688292L;

	
	/**
	 * Fare alerts are identified by their product instead of their link.
	 */
	@Override
	public String getId() {
		 return getProduct();
	}

}
