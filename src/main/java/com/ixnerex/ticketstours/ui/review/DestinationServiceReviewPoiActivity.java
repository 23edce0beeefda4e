/*
 * Launches the review screen for a point of interest whose reviews are already loaded. The whole
 * ReviewInformation travels in the intent, and the container hosts
 * DestinationServiceReviewPoiFragment.
 */
package com.ixnerex.ticketstours.ui.review;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;
import com.ixnerex.ticketstours.application.TicketsToursAppModule;
import com.ixnerex.ticketstours.domain.ReviewInformation;

import java.util.List;

public class DestinationServiceReviewPoiActivity extends DespegarFragmentContainerActivity {

    public static void start(Context context, ReviewInformation reviewInformation) {
        
        Intent intent = getStartIntent(context, reviewInformation);
        context.startActivity(intent);
    }

    public static Intent getStartIntent(Context context, ReviewInformation reviewInformation) {
        
        Intent intent = new Intent(context, DestinationServiceReviewPoiActivity.class);
        // Stored through the Serializable overload under the fragment's key, which matches the
        // fragment's getSerializable read, so the review list itself travels with the intent.
        intent.putExtra(DestinationServiceReviewPoiFragment.DESTINATION_POI_REVIEW_INFORMATION, reviewInformation);
        
        return intent;
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        
        // Same product types as the paginated review screen.
        return TicketsToursAppModule.PRODUCTS_TICKETS_TOURS;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        
        return DestinationServiceReviewPoiFragment.class;
    }     
}
