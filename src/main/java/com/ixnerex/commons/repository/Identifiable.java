package com.ixnerex.commons.repository;

/**
 * Something a Repository stores, found by its id.
 */
public interface Identifiable {

    String getId();
}
