/*
 * Single-method test that maps an input to a Boolean result.
 */
package com.ixnerex.commons.collections;

public interface Predicate<T> {

	public Boolean apply(T input);

}
