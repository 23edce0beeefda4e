/*
 * Declares a view that can report its filter type as a string.
 */
package com.ixnerex.shopping.ui.filter;

public interface TypeFilterView {

    String getType();

}
