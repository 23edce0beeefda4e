/*
 * Fetches one page of reviews for a hotel. doExecute builds limit and page parameters from the
 * inherited page size and page number, calls the hotels API and keeps the response. getReviews and
 * getTotalCount read that response, so they are valid only after a run. Sorting and currency
 * filtering are not offered, so both of those getters return null.
 */
package com.ixnerex.hotels.usecase;

import com.ixnerex.hotels.application.HotelsAppModule;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.service.response.HotelReviewsResponse;
import com.ixnerex.shopping.api.BasicNameValuePair;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BaseMapiMultiResponseUseCase;

import java.util.ArrayList;
import java.util.List;

public class HotelReviewsUseCase extends BaseMapiMultiResponseUseCase {

    private static final long serialVersionUID = 2412836170917923816L;
    private long hotelId;
    private HotelReviewsResponse response;

    @Override
    protected void doExecute() {
        List<NameValuePair> params = new ArrayList<>();
        addNewPagingParams(params);
        this.response = HotelsAppModule.get().getHotelsApiService().getHotelReviews(hotelId, params);
    }
    
    /**
     * For example, a page size of 10 on page 2 adds limit=10 and page=2; subclasses can override
     * this to send other paging parameters.
     */
    protected void addNewPagingParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("limit", Integer.toString(getPageSize())));
        params.add(new BasicNameValuePair("page", Integer.toString(getPage())));
    }

    public void setHotelId(long hotelId) {
        this.hotelId = hotelId;
    }

    public List<Review> getReviews() {
        return this.response.getItems();
    }

    public int getTotalCount() {
        // This is the total from the response paging, not the number of reviews on the current
        // page.
        return response.getPaging().getTotal();
    }
    
    @Override
    public SortingValue getSortingValue() {
        return null;
    }
    
    @Override
    public CurrencyFilterValue getCurrencyFilterValue() {
        return null;
    }
    
}
