package com.ixnerex.core.domain.commons;

/**
 * A city as the mobile API describes it. The same class as the older
 * {@link com.ixnerex.domain.commons.CityMapi}, under the name that the modules use.
 */
public class CityMapi extends com.ixnerex.domain.commons.CityMapi {

	private static final long serialVersionUID = 1L;
}
