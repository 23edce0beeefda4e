/*
 * Shows a paged list of reviews for the hotel passed in the arguments, loaded by
 * HotelReviewsUseCase. The instance is retained, so the use case, the reviews loaded so far and
 * the last appended page outlive view recreation. Each new view gets a fresh adapter refilled from
 * loadedReviews. Scrolling to the end raises the use case's page and runs it again, and
 * onFinishUseCase appends that page's reviews to both the adapter and loadedReviews.
 */
package com.ixnerex.ui.hotel.reviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.Review;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.usecase.hotel.HotelReviewsUseCase;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

public class HotelReviewsFragment extends AbstractListFragment<Review>{
    
    private HotelMapi hotel;
    private HotelSearch hotelSearch;
    private HotelReviewsUseCase hotelReviewsUseCase;
    private HotelReviewsAdapter hotelReviewsAdapter;
    private CurrentConfiguration currentConfiguration;
    // The pages already shown, kept with the retained instance for the adapter of the next view.
    private final List<Review> loadedReviews = new ArrayList<Review>();
    /**
     * The page whose reviews were last appended. It is null until the first finish, and
     * page.equals(null) is false, so the first page is always added.
     */
    private Integer lastAddedPage;
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields across configuration changes and onCreate is not
        // called again, so the use case and loaded pages are built only once.
        this.setRetainInstance(true);
        this.currentConfiguration = getArgument("currentConfiguration");
        this.hotelSearch = getArgument("hotelSearchExtra");
        this.hotel = getArgument("hotelExtra");
        this.hotelReviewsUseCase = new HotelReviewsUseCase();
        // hotel must be present in the arguments, since its id is set on the use case before any
        // run.
        this.hotelReviewsUseCase.setHotelId(hotel.getIdAsLong());
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hotel_reviews_fragment, container,false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new adapter is made for each view. When earlier pages exist, the countries map is set
        // before addAll, because binding a user with a country reads the map.
        this.hotelReviewsAdapter = new HotelReviewsAdapter(getActivity());
        if (!loadedReviews.isEmpty()) {
            hotelReviewsAdapter.setCountriesMap(hotelReviewsUseCase.getCountriesMap());
            hotelReviewsAdapter.addAll(loadedReviews);
        }
        // The header is added before setAdapter, as ListView requires on older platform versions;
        // it appears only when a search was passed.
        if(hotelSearch!=null){
            View reviewPromptMessageView = View.inflate(getActivity(), R.layout.review_prompt_message, null);
            getListView().addHeaderView(reviewPromptMessageView);
            RelativeLayout writeReview = (RelativeLayout) reviewPromptMessageView.findViewById(R.id.writeReview); 
            writeReview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAddReviewClick();
                }
            });
        }
        getListView().setAdapter(hotelReviewsAdapter);

        // Loads the next page when the user scrolls to the end of the list
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            
            // Starts at 0, which is SCROLL_STATE_IDLE, so onScroll calls caused by layout before
            // any user scroll do not trigger a load.
            private int scrollState;
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                this.scrollState = scrollState;
            }
            
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
                // Loads only while the list is scrolling, the last item is visible, no run is in
                // progress and the use case reports more pages. Example: first 15 + 6 visible = 21
                // total, which triggers page + 1. totalItemCount includes the header view when
                // present.
                if ((scrollState != SCROLL_STATE_IDLE)	&& (firstVisibleItem + visibleItemCount >= totalItemCount) && !hotelReviewsUseCase.isInProgress() && !hotelReviewsUseCase.isLastPage()) {
                    hotelReviewsUseCase.setPage(hotelReviewsUseCase.getPage() + 1);
                    executeUseCase(hotelReviewsUseCase);
                }
            }
        });
    }
    
    @Override
    public void onResume() {
        super.onResume();
        onResumeUseCase(this.hotelReviewsUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.reviews);
        // The casts assume the host activity is both an AppCompatActivity and an
        // AbstractFragmentActivity; onPause undoes both registrations.
        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(this.hotelReviewsUseCase, this);
        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        this.hotelReviewsUseCase.markAsNotNotified();
    }
    
    @Override
    public void onStartUseCase() {
        // View changes are posted through executeOnUIThread rather than made directly from the use
        // case callback.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }
    
    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                hotelReviewsAdapter.setCountriesMap(hotelReviewsUseCase.getCountriesMap());
                // New reviews are appended to those already in the adapter, so earlier pages stay
                // listed. A page handed over again to a new view is already there.
                Integer page = hotelReviewsUseCase.getPage();
                // Example: page 2 finishes with lastAddedPage 1, so its reviews are appended and 2
                // is recorded. If the same finish is delivered again to a recreated view, page
                // equals 2 and nothing is duplicated; the new adapter was already refilled from
                // loadedReviews in onViewCreated.
                if (!page.equals(lastAddedPage)) {
                    lastAddedPage = page;
                    loadedReviews.addAll(hotelReviewsUseCase.getReviews());
                    hotelReviewsAdapter.addAll(hotelReviewsUseCase.getReviews());
                }
                dismissLoading();
            }
        });
    }

	public void onAddReviewClick() {
		// Builds the ShareReviewActivity intent for this hotel, without a social id, and hands it
		// to LoginActivity.start instead of starting it directly.
		LoginActivity.start(getActivity(), currentConfiguration, ShareReviewActivity.getIntent(getActivity(), currentConfiguration, hotel), false, false);
	}
        
}
