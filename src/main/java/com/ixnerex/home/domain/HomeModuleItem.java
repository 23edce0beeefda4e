/*
 * One module of the home screen: an optional subtitle label and its list of offer containers.
 * Assigning offers also writes the module's offer count into every container.
 */
package com.ixnerex.home.domain;

import java.io.Serializable;
import java.util.List;

public class HomeModuleItem implements Serializable {

	private HomeFormattableLabel subtitles;
	private List<OfferItemContainer> offers;

	public HomeFormattableLabel setSubtitles() {
		return subtitles;
	}
	public void setSubtitles(HomeFormattableLabel subtitles) {
		this.subtitles = subtitles;
	}

	public List<OfferItemContainer> getOffers() {
		return offers;
	}
	/**
	 * The list must be non-null because it is iterated. Each container receives a snapshot of the
	 * size: with 3 offers, each count becomes 3. Adding to or removing from the list later does
	 * not update the counts.
	 */
	public void setOffers(List<OfferItemContainer> offers) {
		this.offers = offers;
		for (OfferItemContainer offerItemContainer : this.offers) {
			offerItemContainer.setCount(this.offers.size());
		}
	}

    /**
     * Only the offers take part in equality, so modules that differ only in subtitles compare
     * equal. The offer list must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HomeModuleItem)) return false;

        HomeModuleItem that = (HomeModuleItem) o;

        return getOffers().equals(that.getOffers());

    }

    @Override
    public int hashCode() {
        return getOffers().hashCode();
    }
}
