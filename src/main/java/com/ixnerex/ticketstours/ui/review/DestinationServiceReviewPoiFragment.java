/*
 * Shows a fixed, unpaginated review list from a ReviewInformation received whole, with a header
 * built from its total comments description. No use case runs: the loader is switched off at once
 * and the adapter is filled a single time in onViewCreated.
 */
package com.ixnerex.ticketstours.ui.review;

import android.os.Bundle;
import android.view.View;

import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.ticketstours.R;
import com.ixnerex.ticketstours.domain.ReviewInformation;

public class DestinationServiceReviewPoiFragment extends AbstractRecyclerFragment {

    public static final String DESTINATION_POI_REVIEW_INFORMATION = "review_information";

    private LoadingLayout loadingLayout;
    private ReviewInformation reviewInformation;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Arguments are used on first creation. After recreation, the copy stored by
        // onSaveInstanceState is used instead, hence the cast.
        if (savedInstanceState == null) {
            reviewInformation = getArgument(DESTINATION_POI_REVIEW_INFORMATION);
        } else {
            reviewInformation = (ReviewInformation)savedInstanceState.getSerializable(DESTINATION_POI_REVIEW_INFORMATION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        outState.putSerializable(DESTINATION_POI_REVIEW_INFORMATION, reviewInformation);

        super.onSaveInstanceState(outState);
    }

    @Override
    public Integer getContentFragmentLayout() {

        return R.layout.tkt_review_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        loadingLayout = (LoadingLayout)view.findViewById(R.id.loadingLayout);
        // The data is already complete, so no loading phase is shown.
        loadingLayout.setLoading(false);

        // Unlike on the paginated screen, the header is a separate setHeader row rather than the
        // first list item. reviewInformation must be non-null here.
        setAdapter(new RecyclerViewAdapter(new DestinationServiceReviewViewType(this)));
        getAdapter().setHeader(new DestinationServiceReviewPoiHeaderViewType(this, reviewInformation.getTotalCommentsDescription()));

        getAdapter().addItems(reviewInformation.getReviews());
    }

}
