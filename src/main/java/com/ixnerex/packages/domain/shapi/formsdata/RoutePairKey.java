/*
 * Value key pairing an outbound index with an inbound index. Equality and hashing both use exactly
 * these two ints, so equal pairs collide as keys in hash maps and sets.
 */
package com.ixnerex.packages.domain.shapi.formsdata;

import java.io.Serializable;

public class RoutePairKey implements Serializable {

	private static final long	serialVersionUID	= 7847572589235045717L;

	private int outboundIndex;
	private int inboundIndex;

	/**
	 * Gives no way to build a key with unset indexes outside the class; the public constructor is
	 * the normal entry point.
	 */
	@SuppressWarnings("unused")
	private RoutePairKey() {

	}

	public RoutePairKey(int outboundIndex, int inboundIndex) {
		this.outboundIndex = outboundIndex;
		this.inboundIndex = inboundIndex;
	}

	public int getOutboundIndex() {
		return outboundIndex;
	}

	public int getInboundIndex() {
		return inboundIndex;
	}

	@Override
	public boolean equals(Object obj) {
		boolean res;
		if (obj == this) {
			res = true;
		} else if (!(obj instanceof RoutePairKey)) {
			res = false;
		} else {
			// Two keys are equal only when both indexes match; the order of the pair matters.
			RoutePairKey romance = (RoutePairKey) obj;
			res = (romance.getInboundIndex() == (this.getInboundIndex()) && romance
					.getOutboundIndex() == (this.getOutboundIndex()));
		}
		return res;
	}

	@Override
	public int hashCode() {
		// Start with a non-zero constant.
		int result = 17;

		// Example: inbound 2 and outbound 3 give (17*31+2)*31+3 = 16402, while inbound 3 and
		// outbound 2 give 16432, so swapped pairs usually hash apart.
		result = 31 * result + inboundIndex;

		result = 31 * result + outboundIndex;
		return result;
	}
}
