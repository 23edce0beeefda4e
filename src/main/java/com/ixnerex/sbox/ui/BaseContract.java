package com.ixnerex.sbox.ui;

import java.io.Serializable;

/**
 * Marker interface. This interface name pretends to be a base class for every use case contract interface so it
 * can be used easily by base classes of Presenters and Views to avoid repetitive code. Sub interfaces (at least
 * Presenter and View interfaces) should be created per specific use case.
 */
public interface BaseContract {

    /**
     * Serializable, so any state a presenter returns from getState can be written with Java
     * serialization.
     */
    interface BaseState extends Serializable {

    }

    interface BasePresenter {

        void start();

        void stop();
    }

    /**
     * restoreState is meant to receive a value previously produced by getState of the same
     * presenter type.
     */
    interface BaseStatefulPresenter<S extends BaseState> extends BasePresenter {

        S getState();

        void restoreState(S state);
    }

    interface BaseView <T extends BasePresenter> {

        void setPresenter(T presenter);
    }
}
