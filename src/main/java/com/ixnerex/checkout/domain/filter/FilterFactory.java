/*
 * Single shared factory that returns new, unshared filter contexts and containers on every call.
 */
package com.ixnerex.checkout.domain.filter;

public class FilterFactory implements IFilterFactory {

    private static final FilterFactory INSTANCE = new FilterFactory();

    public static FilterFactory get() {
        return INSTANCE;
    }

    @Override
    public IFilterContext createFilterContext() {
        return new FilterContext();
    }

    @Override
    public IFilterContainer createFilterContainer() {
        return new FilterContainer();
    }

    @Override
    public IFilterContext createBookingDatesFilterContext(IFilterContext filterContext) {
        // The cast requires a FilterContext, such as one from createFilterContext; another
        // IFilterContext implementation throws ClassCastException.
        return FilterContext.createBookingDatesFilterContext((FilterContext) filterContext);
    }
}
