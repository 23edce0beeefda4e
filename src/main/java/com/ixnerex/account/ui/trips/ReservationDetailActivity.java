/*
 * Hosts the reservation detail fragment for one reservation id. The id comes from the path of an
 * opened link or from the extra that getStartIntent sets. innerOnCreate resolves the id and swaps
 * in a new intent that holds it. The URI handler decides which links this screen accepts, and back
 * presses add a slide transition and a tracking call.
 */
package com.ixnerex.account.ui.trips;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.application.AccountAppModule;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.trips.ReservationType;
import com.ixnerex.commons.uri.AbstractUriHandler;
import com.ixnerex.commons.uri.UriHandler;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.activity.DespegarFragmentContainerActivity;

import java.util.List;

public class ReservationDetailActivity extends DespegarFragmentContainerActivity {

    /**
     * Extra key shared with the fragment, which reads the id under this same name.
     */
    public static final String      RESERVATION_ID                  = "RESERVATION_ID";
    private String                  reservationId;
    /**
     * Number of path segments an accepted link must have; the id is read from the last one, at
     * index 4.
     */
    private static final int        RESERVATION_INTERNAL_LINK_SIZE  = 5;
    private static final String     BACK_TRACKER_LABEL              = "go-dash";

    /**
     * Builds the intent with getStartIntent and starts it from the given context.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration, String reservationId) {
        context.startActivity(getStartIntent(context, currentConfiguration, reservationId));
    }

    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration, String reservationId) {
        Intent intent = new Intent(context, ReservationDetailActivity.class);
        intent.putExtra("currentConfiguration", currentConfiguration);
        intent.putExtra(RESERVATION_ID, reservationId);
        return intent;
    }

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        // The id is resolved only on a fresh start, and link data in the intent takes priority
        // over the extra.
        if (savedInstanceState == null) {
            if (getIntent().getData() != null) {
                // The reservation id is the last segment of the internal link
                reservationId = getIntent().getData().getPathSegments().get(RESERVATION_INTERNAL_LINK_SIZE - 1);
            } else {
                reservationId = (String) getExtra(RESERVATION_ID);
            }
        }
        // Replaces the launching intent so later getIntent calls see the resolved id under
        // RESERVATION_ID.
        Intent intent = new Intent(getApplicationContext(), ReservationDetailFragment.class);
        intent.putExtra(RESERVATION_ID, reservationId);
        setIntent(intent);
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }

    @Override
    protected Class<? extends Fragment> getFragmentClass() {
        return ReservationDetailFragment.class;
    }

    @Override
    public UriHandler createUriHandler() {
        return new AbstractUriHandler() {
            @Override
            public Boolean matches(Uri uri) {
                // myadespegar/reservations/car/12321
                List<String> pathSegments = uri.getPathSegments();
                // Paths of any other length are rejected before index 3 is read, so get(3) cannot
                // go out of range.
                if (pathSegments.size() != RESERVATION_INTERNAL_LINK_SIZE) {
                    return false;
                }
                // Index 3 holds the type. CRUISE or CAR returns false, and any other resolved type
                // returns true.
                ReservationType reservationType = ReservationType.fromPath(pathSegments.get(3));
                return (reservationType != ReservationType.CRUISE && reservationType != ReservationType.CAR);
            }
        };
    }

    @Override
    public void onBackPressed() {
        // Super runs first, then the slide-out transition is set and the back action to the
        // dashboard is tracked.
        super.onBackPressed();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        AccountAppModule.get().getAnalyticsSender().trackDashboardBack(BACK_TRACKER_LABEL);
    }

}
