/*
 * Read-only provider data, limited to a display name and a logo URL.
 */
package com.ixnerex.insurance.domain;

public interface IProvider {

	String getName();

	String getLogoUrl();

}
