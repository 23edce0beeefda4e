/*
 * Shows a paged, endlessly scrolling list of a hotel's reviews. onCreate builds a
 * HotelReviewsUseCase for the hotel id. The fragment registers as its listener while resumed and
 * unregisters on pause. Reaching the list end raises the page and runs the use case again.
 * onFinishUseCase appends each new page to both the adapter and loadedReviews, and shows a loading
 * footer while more reviews remain. The retained instance lets onViewCreated rebuild the adapter
 * from loadedReviews.
 */
package com.ixnerex.hotels.ui.reviews;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelMapi;
import com.ixnerex.hotels.domain.Review;
import com.ixnerex.hotels.usecase.HotelReviewsUseCase;

public class HotelReviewsFragment extends AbstractListFragment<Review> {

    private HotelReviewsAdapter hotelReviewsAdapter;
    private LoadingLayout loadingContainer;
    private ViewGroup listFooterContainer;
    private boolean loadingNextPage = false;
    private HotelReviewsUseCase hotelReviewsUseCase;
    private HotelMapi hotel;
    private String hotelId;
    /**
     * Mirrors the adapter's contents so a new adapter, created after the view is rebuilt, can be
     * refilled without reloading.
     */
    private final List<Review> loadedReviews = new ArrayList<Review>();
    /**
     * Stays null until the first page is added; it stops the same page from being appended twice
     * if finish is reported again for it.
     */
    private Integer lastAddedPage;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the use case, its page and loadedReviews across
        // configuration changes, while the view and adapter are recreated.
        this.setRetainInstance(true);
        this.hotel = getArgument("hotelExtra");
        this.hotelId = getArgument("hotelIdExtra");
        hotelReviewsUseCase = new HotelReviewsUseCase();
        // The hotel object's id wins; otherwise the string is parsed, and Long.parseLong throws
        // NumberFormatException for a null or non-numeric id.
        hotelReviewsUseCase.setHotelId(hotel != null ? hotel.getIdAsLong() : Long.parseLong(hotelId));
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.htl_reviews_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hotelReviewsAdapter = new HotelReviewsAdapter(getActivity());
        // The total is set before the items are added, so hasMoreReviewsToGet is correct as soon
        // as scrolling resumes.
        if (!loadedReviews.isEmpty()) {
            hotelReviewsAdapter.setTotalReviews(hotelReviewsUseCase.getTotalCount());
            hotelReviewsAdapter.addAll(loadedReviews);
        }
        if (hotel != null) {
            getActivity().setTitle(hotel.getName());
        }
        
        listFooterContainer = (ViewGroup) inflate(R.layout.htl_list_footer_container);
        // The footer is added before setAdapter and is not selectable; it stays hidden until
        // onFinishUseCase finds more reviews to fetch.
        getListView().addFooterView(listFooterContainer, null, false);
        listFooterContainer.setVisibility(View.GONE);

        getListView().setAdapter(hotelReviewsAdapter);
        getListView().setOnScrollListener(new OnScrollListener() {
            private int scrollState;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the user scrolls to the end of the list
                if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    // totalItemCount includes the footer. For example, first 10 plus 8 visible
                    // against a total of 18 reaches the end.
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        // All three guards are needed to avoid duplicate requests: loadingNextPage
                        // is set here and only cleared in onFinishUseCase.
                        if (!hotelReviewsUseCase.isInProgress() && hotelReviewsAdapter.hasMoreReviewsToGet() && !loadingNextPage) {
                            loadingNextPage = true;
                            hotelReviewsUseCase.setPage(hotelReviewsUseCase.getPage() + 1);
                            UseCaseHelper.executeUseCase(hotelReviewsUseCase);
                        }
                    }
                }
            }
        });

        loadingContainer = findView(R.id.loadingContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        UseCaseHelper.registerUseCase(hotelReviewsUseCase, this, UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(hotelReviewsUseCase, this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hotelReviewsUseCase.markAsNotNotified();
    }

    @Override
    public void onStartUseCase() {
    	// The full-screen loading state is only for the first page; later pages rely on the list
    	// footer instead.
    	if (hotelReviewsUseCase.isFirstPage()) {
            executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    loadingContainer.setLoading(true);
                }
            });
    	}
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread so the flag, the adapter and the views change together
                // with list drawing.
                loadingNextPage = false;
                hotelReviewsAdapter.setTotalReviews(hotelReviewsUseCase.getTotalCount());
                Integer page = hotelReviewsUseCase.getPage();
                // On the first finish lastAddedPage is null, so equals returns false and the page
                // is added.
                if (!page.equals(lastAddedPage)) {
                    lastAddedPage = page;
                    loadedReviews.addAll(hotelReviewsUseCase.getReviews());
                    hotelReviewsAdapter.addAll(hotelReviewsUseCase.getReviews());
                }
                // The footer is emptied first so that repeated finishes never inflate a second
                // loading view into it.
                listFooterContainer.removeAllViews();
                listFooterContainer.setOnClickListener(null);

                // The footer spinner appears only when some reviews are shown and fewer than the
                // total are loaded.
                if (!hotelReviewsAdapter.isEmpty() && hotelReviewsAdapter.getCount() < hotelReviewsUseCase.getTotalCount()) {
                    LayoutInflater.from(getActivity()).inflate(R.layout.loading_footer, listFooterContainer, true);
                    listFooterContainer.setVisibility(View.VISIBLE);
                } else {
                    listFooterContainer.setVisibility(View.GONE);
                }

                loadingContainer.setLoading(false);
            }
        });
    }
}
