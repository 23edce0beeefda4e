/*
 * A view that receives the presenter driving it through setPresenter.
 */
package com.ixnerex.promotions.ui;

public interface BaseView<T extends BasePresenter> {

    void setPresenter(T presenter);
}
