/*
 * Callback that NoResultsView invokes when its new-search button is clicked.
 */
package com.ixnerex.shopping.ui;

public interface NoResultsViewInterface {

    void onNewSearchClick();

}
