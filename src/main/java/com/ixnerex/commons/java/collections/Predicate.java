/*
 * Tests one element and returns a boxed Boolean, so callers unboxing it must handle null.
 */
package com.ixnerex.commons.java.collections;

public interface Predicate<T> {

    Boolean apply(T element);
}
