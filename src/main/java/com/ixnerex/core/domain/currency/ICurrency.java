package com.ixnerex.core.domain.currency;

import java.io.Serializable;

/**
 * A currency as prices show it: its code (id), the mask printed before amounts and its ratio to
 * the US dollar.
 */
public interface ICurrency extends Serializable {

	String getId();

	String getMask();

	/**
	 * @return how many units of this currency one US dollar buys
	 */
	Number getRatio();

	default String getSymbol() {
		return getMask();
	}

	default String getDescription() {
		return getId();
	}
}
