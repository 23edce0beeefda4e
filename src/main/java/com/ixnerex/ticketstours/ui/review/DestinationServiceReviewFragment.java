/*
 * Shows a paginated list of user reviews for one tracking id, with a header row holding a
 * pluralized comment count above them. The id and count come from arguments on first creation and
 * from saved state after recreation. The id goes to a use case built in onCreate, which the
 * paginated base class pages through. The use case is registered in onResume and unregistered in
 * onPause; its start shows the full loading layout only on the initial load, and its finish hides
 * that loader and rebinds the list.
 */
package com.ixnerex.ticketstours.ui.review;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.recycler.AbstractPaginatedRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.android.usecase.AbstractPaginatedUseCase;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.UserReview;
import com.ixnerex.ticketstours.usecase.DestinationServiceReviewUseCase;

import java.util.LinkedList;
import java.util.List;

public class DestinationServiceReviewFragment extends AbstractPaginatedRecyclerFragment<UserReview> {

    public static final String TRACKING_ID = "trackingId";
    public static final String TOTAL_COMMENTS = "total_comments";
    private DestinationServiceReviewViewType destinationServiceReviewViewType;
    private DestinationServiceReviewUseCase destinationServiceReviewUseCase;
    private LoadingLayout loadingLayout;
    private int totalComments;
    private String trackingId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
        // A null bundle means first creation, so the values come from arguments; otherwise they
        // come from what onSaveInstanceState stored under the same keys.
        if (savedInstanceState == null) {
            trackingId = getArgument(TRACKING_ID);
            totalComments = getArgument(TOTAL_COMMENTS);
        } else {
            trackingId = savedInstanceState.getString(TRACKING_ID);
            totalComments = savedInstanceState.getInt(TOTAL_COMMENTS);
        }

        // A new use case is built on each onCreate, and only the tracking id is carried into it.
        destinationServiceReviewUseCase = new DestinationServiceReviewUseCase();
        destinationServiceReviewUseCase.setTrackingId(trackingId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        
        outState.putString(TRACKING_ID, trackingId);
        outState.putInt(TOTAL_COMMENTS, totalComments);
        
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public Integer getContentFragmentLayout() {
        
        return R.layout.tkt_review_fragment;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        
        super.onViewCreated(view, savedInstanceState);
        // This is the only place the field is set. The runnables in onStartUseCase and
        // onFinishUseCase dereference it, so they need the view to exist.
        loadingLayout = (LoadingLayout) findView(R.id.loadingLayout);
    }
    
    @Override
    protected AbstractPaginatedUseCase<UserReview> getPaginatedUseCase() {

        return destinationServiceReviewUseCase;
    }
    
    @Override
    protected RecyclerViewAdapter createAdapter(List<UserReview> list) {
        
        // Two lists go to the adapter: view types and items. Item 0 is the header String and the
        // reviews follow it, so 3 reviews make a list of 4 items.
        List<Object> recyclerList = new LinkedList<Object>();
        List<RecyclerViewType> recyclerViewTypes = new LinkedList<RecyclerViewType>();
        
        destinationServiceReviewViewType = new DestinationServiceReviewViewType(this);       
        DestinationServiceReviewViewTypeHeader destinationServiceReviewViewTypeHeader = new DestinationServiceReviewViewTypeHeader(this);
        
        recyclerViewTypes.add(destinationServiceReviewViewTypeHeader);

        // The count is passed twice, once to pick the plural form and once as the format argument;
        // under English plural rules, 1 selects the "one" quantity and 12 the "other".
        recyclerList.add(0, getContext().getResources().getQuantityString(R.plurals.tktComments, totalComments, totalComments));
        recyclerViewTypes.add(destinationServiceReviewViewType);
        recyclerList.addAll(list);
        
        return new RecyclerViewAdapter(recyclerViewTypes, recyclerList);
    }
    
    @Override
    public void onResume() {

        super.onResume();
        // Paired with the unregister in onPause, so the use case is registered only while the
        // fragment is resumed.
        UseCaseHelper.registerUseCase(destinationServiceReviewUseCase, this, UseCaseTrigger.ONCE);
    }
    
    @Override
    public void onPause() {
        
        super.onPause();
        UseCaseHelper.unregisterUseCase(destinationServiceReviewUseCase, this);
    }
    
    @Override
    public void onDetach() {
        
        super.onDetach();
        destinationServiceReviewUseCase.markAsNotNotified();
    }
    
    @Override
    public void onStartUseCase() {
        
        // On the initial load, the whole loading layout is shown in place of the base class
        // handling; later pages get that handling through super.onStartUseCase.
        if (destinationServiceReviewUseCase.isInitialLoad()) {
            executeOnUIThread(new Runnable() {

                @Override
                public void run() {

                	loadingLayout.setLoading(true);
                }
            });            
        } else {
            super.onStartUseCase();
        }
    }
    
    @Override
    public void onFinishUseCase() {
        
        super.onFinishUseCase();
        
        // After super, this runs on the UI thread. It hides the loader, rebuilds the menu, shows
        // the list and notifies the adapter, so every row rebinds, the header included.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {

                loadingLayout.setLoading(false);                
                getActivity().invalidateOptionsMenu();
                
                getRecyclerView().setVisibility(View.VISIBLE);
                getAdapter().notifyDataSetChanged();
            }
        });
    }
}
