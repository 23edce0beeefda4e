package com.ixnerex.promotions.ui;

/**
 * Root Presenter interface of the application. BasePresenters contains a start method
 * for initializing the actual Presenter state from inside the Activity
 */
public interface BasePresenter {

    /**
     * Called by the implementing class to begin executing the business logic.
     */
    void start();

}
