/*
 * Fetches user reviews for one service page by page, keyed by the tracking id set before
 * population. Each doPopulate call requests the given page, records the page index and reads the
 * totals on page 1. It returns that page's reviews as a PagedResult and also holds them for
 * getReviews. A page with no items marks the end of the list.
 */
package com.ixnerex.ticketstours.usecase;

import com.ixnerex.commons.android.search.SortingType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.search.PagedResult;
import com.ixnerex.shopping.api.NameValuePair;
import com.ixnerex.shopping.domain.currencies.CurrencyFilterValue;
import com.ixnerex.shopping.domain.sorting.SortingValue;
import com.ixnerex.shopping.usecase.BasePaginatedResponseUseCase;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.ReviewResponse;
import com.ixnerex.ticketstours.domain.UserReview;

import java.util.ArrayList;
import java.util.List;

public class DestinationServiceReviewUseCase extends BasePaginatedResponseUseCase<UserReview>{

	private List<UserReview> items;
	

	private boolean isLastPage;
	private int totalItemCount = 0;
	private int totalReviewCount = 0;
 	private int totalReviewShowingCount = 0;
 	private int totalComments;
	private String trackingId;
	private int pageIndex;

	public DestinationServiceReviewUseCase() {
		this.clear();
	}

	@Override
	protected PagedResult<UserReview> doPopulate(int page, SortingType sortingType) {

		// Remembered so isFirstPage reports whether the latest request was for page 1.
		pageIndex = page;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		this.addPagingParams(params, page);

		ReviewResponse reviewResponse = TicketsToursAppModule.get().getMobileDestinationServiceApiService().getDestinationServiceReview(trackingId, params);

		if (page == 1) {
			totalItemCount = reviewResponse.getPaging().getTotal();
			totalReviewShowingCount = 0;
			totalReviewCount = reviewResponse.getPaging().getTotal();
			// clear() does not reset totalComments, so the value from page 1 is kept while later
			// pages load.
			totalComments = reviewResponse.getTotal();
		}

		// clear() gives items a new list on every call, so getReviews holds only the most recently
		// fetched page.
		this.clear();

		PagedResult<UserReview> pagedResult = new PagedResult<UserReview>(isLastPage);

		if (reviewResponse.hasItems()) {
			items.addAll(reviewResponse.getItems());
			pagedResult.addResults(reviewResponse.getItems());
			// For example, a page of 10 reviews sets the showing count to 10 and raises
			// totalReviewCount to 10 if it was lower.
			totalReviewShowingCount = items.size();
			if (totalReviewShowingCount > totalReviewCount) {
				totalReviewCount = totalReviewShowingCount;
			}
		} else {
			// An empty page is the signal that no further pages exist, and isLastPage reports it
			// to the paging base class.
			isLastPage = true;
		}

		if (isLastPage) {
			totalReviewCount = totalReviewShowingCount;
		}

		return pagedResult;

	}

	public void clear() {
		isLastPage = false;
		totalItemCount = 0;
		totalReviewShowingCount = 0;
		totalReviewCount = 0;

		items = Lists.newArrayList();
	}

	@Override
	public SortingValue getSortingValue() {
		// No existe Sorting para tours
		return null;
	}

	@Override
	public CurrencyFilterValue getCurrencyFilterValue() {
		// No existe Currency filter para tours
		return null;
	}

	public String getTrackingId() {
		return trackingId;
	}

	public void setTrackingId(String trackingId) {
		this.trackingId = trackingId;
	}

	public List<UserReview> getReviews() {
		return items;
	}

	public boolean isFirstPage() {
		return pageIndex == 1;
	}

	public int getTotalComments() {
		return totalComments;
	}

	
	@Override
	public boolean isLastPage() {
		return isLastPage;
	}
}
