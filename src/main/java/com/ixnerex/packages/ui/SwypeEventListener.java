/*
 * Callback for swipe gestures that request the next or previous page.
 */
package com.ixnerex.packages.ui;

public interface SwypeEventListener {

    public void onSwypeToNextPage();

    public void onSwypeToPreviousPage();

}
