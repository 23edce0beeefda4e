/*
 * Named cache with a priority and minimum and maximum sizes.
 */
package com.ixnerex.commons.http.cache;

public interface Cache {

	public String getName();

	public Integer getPriority();

	public Float getMinimumSize();

	public Float getMaximumSize();

}
