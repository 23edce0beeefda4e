/*
 * Launches the paginated review list for one tracking id. The intent carries the id and the total
 * comment count under the fragment's own keys, and the container base class is told which fragment
 * to host and which product types the screen belongs to.
 */
package com.ixnerex.ticketstours.ui.review;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;

import java.util.List;

public class DestinationServiceReviewActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, String trackingId, int totalComments) {
        
        // Builds the same intent that getStartIntent returns and starts it from the caller's
        // context.
        Intent intent = getStartIntent(context, trackingId, totalComments);
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context, String trackingId, int totalComments) {
        
        Intent intent = new Intent(context, DestinationServiceReviewActivity.class);
        // The keys are the fragment's constants, the names it reads its arguments and saved state
        // by, so both sides must change together.
        intent.putExtra(DestinationServiceReviewFragment.TRACKING_ID, trackingId);
        intent.putExtra(DestinationServiceReviewFragment.TOTAL_COMMENTS, totalComments);
        
        return intent;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        
        return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        
        return DestinationServiceReviewFragment.class;
    }     
}
