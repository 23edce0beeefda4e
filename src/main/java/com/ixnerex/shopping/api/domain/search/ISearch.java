/*
 * Root search contract: every search type here exposes a string id.
 */
package com.ixnerex.shopping.api.domain.search;

public interface ISearch {
    String getId();
}
