package com.ixnerex.core.domain.commons;

/**
 * A price as the mobile API describes it. The same class as the older
 * {@link com.ixnerex.domain.commons.PriceMapi}, under the name that the modules use.
 */
public class PriceMapi extends com.ixnerex.domain.commons.PriceMapi {

	private static final long serialVersionUID = 1L;
}
