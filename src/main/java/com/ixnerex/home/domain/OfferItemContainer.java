/*
 * Wrapper that places an OfferItem in a home module. It adds the container's own id, a priceable
 * flag, a grid Span (1×1 by default) and the module's offer count, which HomeModuleItem.setOffers
 * writes. Equality and hashing cover all five, with the offer compared through OfferItem's
 * id-based equals.
 */
package com.ixnerex.home.domain;

import java.io.Serializable;

public class OfferItemContainer implements Serializable {

	private static final long	serialVersionUID	= 6643128205390574827L;

	private String id;

	private OfferItem offer;

	private boolean priceable;

	/**
	 * Starts as a 1×1 span, so containers whose span is never set still have one to compare and
	 * hash.
	 */
	private Span span = new Span();

    private int count;

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public OfferItem getOffer() {
		return offer;
	}

	public void setOffer(OfferItem offer) {
		this.offer = offer;
	}

	public boolean isPriceable() {
		return priceable;
	}

	public void setPriceable(boolean priceable) {
		this.priceable = priceable;
	}

	public Span getSpan() {
		return span;
	}

	public void setSpan(Span span) {
		this.span = span;
	}

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Compares the primitives first, then id, offer and span through their own equals. This side's
     * id, offer and span must be non-null. Because count is included, identical offers in modules
     * of different sizes are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OfferItemContainer)) return false;

        OfferItemContainer that = (OfferItemContainer) o;

        if (isPriceable() != that.isPriceable()) return false;
        if (getCount() != that.getCount()) return false;
        if (!getId().equals(that.getId())) return false;
        if (!getOffer().equals(that.getOffer())) return false;
        return getSpan().equals(that.getSpan());

    }

    /**
     * Uses the same five fields as equals. The offer part comes from OfferItem.hashCode.
     */
    @Override
    public int hashCode() {
        int result = getId().hashCode();
        result = 31 * result + getOffer().hashCode();
        result = 31 * result + (isPriceable() ? 1 : 0);
        result = 31 * result + getSpan().hashCode();
        result = 31 * result + getCount();
        return result;
    }
}
