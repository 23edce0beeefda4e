package com.ixnerex.checkout.domain.filter;

/**
 * Creates the filter contexts and containers, so other modules need not know the implementations.
 */
public interface IFilterFactory {

    IFilterContext createFilterContext();

    IFilterContainer createFilterContainer();

    /**
     * A context holding only the booking start and end dates of the given one.
     */
    IFilterContext createBookingDatesFilterContext(IFilterContext filterContext);
}
