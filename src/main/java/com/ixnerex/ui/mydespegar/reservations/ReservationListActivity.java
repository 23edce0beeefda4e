/*
 * Lists the user's reservations and shows the chosen one's details. On a 10-inch landscape screen
 * the details appear beside the list; elsewhere they open in ReservationDetailActivity. The list
 * fragment reports selections and refreshes to this activity, which keeps the chosen reservation
 * in currentSelection, saves it across recreation and uses it to keep the detail pane and its "no
 * selection" placeholder in step. The placeholder view is looked up only in the two-pane case, so
 * the pane-handling methods check ScreenUtils.is10InchesLand before touching it.
 */
package com.ixnerex.ui.mydespegar.reservations;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.AbstractReservation;
import com.ixnerex.domain.mydespegar.flights.FlightReservation;
import com.gm.despegar.R;

import java.util.List;

public class ReservationListActivity extends DespegarAbstractFragmentActivity {
    
    public static final String TRANSACTION_EXTRA = "transaction";
    public static final String ADD_FROM_FACEBOOK_EXTRA = "addFromFacebook";
    /**
     * Returned by onReservationListRefreshed when no row should be checked.
     */
    public static final Integer NON_SELECTED_ITEM = -1;
    private static final String CURRENT_RESERVATION_EXTRA = "current_reservation_extra";
    
    private View reservationDetailFrame;
    private TextView noSelectedReservation;
    private CurrentConfiguration currentConfiguration;
    /**
     * The reservation last shown in the pane or opened, or null when nothing is selected; it is
     * saved in onSaveInstanceState and restored in onCreate.
     */
    private AbstractReservation currentSelection;
    
    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        ReservationListActivity.start(context, currentConfiguration, null);
    }

    private static void start(Context context, CurrentConfiguration currentConfiguration, Boolean addFromFacebook) {
        context.startActivity(getStartIntent(context, currentConfiguration));
    }
    
    public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
    	Intent intent = new Intent(context, ReservationListActivity.class);
    	// CLEAR_TOP brings an existing list instance forward and drops the activities above it,
    	// instead of stacking a second list.
    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydespegar_reservations_activity);
        setTitle(R.string.myReservations);
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        reservationDetailFrame = findView(R.id.reservationDetailFrameContainer);
        // The placeholder is looked up only here, so it stays null on other screens, and every use
        // of it must sit behind the same screen check.
        if (ScreenUtils.is10InchesLand()) {
        	noSelectedReservation = (TextView) findView(R.id.textViewNoSelectedReservation);
        }
        // On first creation the list fragment is added with the intent's extras as arguments; on
        // recreation the fragment manager restores the fragments, and only the selection is read
        // back.
        if (savedInstanceState == null) {
            Fragment listFragment = new ReservationListFragment();
            listFragment.setArguments(getIntent().getExtras());
            addFragment(listFragment, R.id.reservationListContainer, false);
        } else {
        	currentSelection = (AbstractReservation) savedInstanceState.getSerializable(CURRENT_RESERVATION_EXTRA);
        	// A restored selection means a reservation is chosen, so the placeholder is hidden.
        	if (ScreenUtils.is10InchesLand() && currentSelection != null) {
        		noSelectedReservation.setVisibility(View.GONE);
        	}
        } 
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	if (currentSelection != null) {
    		outState.putSerializable(CURRENT_RESERVATION_EXTRA, currentSelection);
    	}
    }
    
    public void onReservationSelected(AbstractReservation reservation) {
		this.currentSelection = reservation;
		// In two-pane mode the pane is updated in place; otherwise the detail screen opens with
		// isStorableReservation true.
		if (ScreenUtils.is10InchesLand()) {
			noSelectedReservation.setVisibility(View.GONE);
			changeReservationDetailsFragment(reservation);
		} else {
			ReservationDetailActivity.start(this, currentConfiguration, reservation, true);
		}
	}
    
    public Integer onReservationListRefreshed(List<AbstractReservation> reservations) {
    	Integer result = NON_SELECTED_ITEM;
    	// Works only in two-pane mode with a selection, and matches by id, not by reference,
    	// stopping at the first hit. For example, ids [A, B, C] with B selected return 1 and
    	// reload B's details; if B is missing, the pane is cleared and -1 is returned.
    	if (currentSelection != null && ScreenUtils.is10InchesLand()) {
        	boolean found = false;
        	for (int i = 0; i < reservations.size() && !found; i++) {
        		if (reservations.get(i).getId().equals(currentSelection.getId())) {
        			found = true;
        			result = i;
        		}
        	}
        	if (found) {
        		refreshReservationDetailsFragment(currentSelection);
        	} else {
        		clearReservationDetailsFragment();
        	}
    	}
    	return result;
    }
    
    public void onFacebookLogoutFinished() {
        // After logout the pane is cleared only if a reservation is showing in two-pane mode.
        if (ScreenUtils.is10InchesLand() && currentSelection != null) {
        	clearReservationDetailsFragment();
        }
    }

    public void clearReservationDetailsFragment() {
    	noSelectedReservation.setVisibility(View.VISIBLE);
    	// Removes the details fragment matching the selection's type; anything that is not a
    	// flight is treated as a hotel, as when the pane is filled.
    	if (currentSelection instanceof FlightReservation) {
        	removeFragment(FlightReservationDetailFragment.class);
    	} else {
        	removeFragment(HotelReservationDetailFragment.class);
    	}
		currentSelection = null;
    }
    
    private void changeReservationDetailsFragment(AbstractReservation reservation) {
    	AbstractReservationDetailsFragment fragment = (AbstractReservationDetailsFragment) getSupportFragmentManager().findFragmentByTag(reservation.getProductType().getMyDespegarDetailsFragmentClass().getSimpleName());
    	// Replaces the pane only if no details fragment with this tag exists or it shows a
    	// different product id, so tapping the current row again does nothing.
    	if (fragment == null || !fragment.getProductId().equals(reservation.getProductId())) {
    		refreshReservationDetailsFragment(reservation);
    	}
    }
    
    private void refreshReservationDetailsFragment(AbstractReservation reservation) {
    	// The pane always gets a new fragment, whose arguments use the same keys as
    	// ReservationDetailActivity's intent with isStorableReservation true.
    	AbstractReservationDetailsFragment fragment = (AbstractReservationDetailsFragment) getSupportFragmentManager().findFragmentByTag(reservation.getProductType().getMyDespegarDetailsFragmentClass().getSimpleName());
		Bundle arguments = new Bundle();
        arguments.putSerializable("currentConfiguration", currentConfiguration);
        arguments.putSerializable(ReservationDetailActivity.IS_STORABLE_RESERVATION, true);
        arguments.putSerializable(ReservationDetailActivity.RESERVATION_EXTRA, reservation);
		// The legacy details fragments read the legacy reservation passed above (the product type
		// builds the account module's ones); the tag is the same simple class name either way.
		fragment = reservation instanceof FlightReservation ? new FlightReservationDetailFragment() : new HotelReservationDetailFragment();
		fragment.setArguments(arguments);
		replaceFragment(fragment, R.id.reservationDetailContainer, false);
    }
    
    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    public void updateView(int visibility) {
        if (ScreenUtils.is10InchesLand()) {
            // Works only in two-pane mode. The placeholder takes the requested visibility only
            // when nothing is selected and stays hidden otherwise, while the detail frame always
            // follows the request.
            if (null == currentSelection) {
                findViewById(R.id.textViewNoSelectedReservation).setVisibility(visibility);
            } else {
                findViewById(R.id.textViewNoSelectedReservation).setVisibility(View.GONE);    
            }
            reservationDetailFrame.setVisibility(visibility);
        }        
    }
    
    public void onFacebookLoginUseCaseFinished() {
        getMyDespegarReservationsFragment().onFacebookLoginUseCaseFinished();
    }

    public void uncheckSelectedItem() {
        getMyDespegarReservationsFragment().uncheckSelectedItem();
    }

    private ReservationListFragment getMyDespegarReservationsFragment() {
        return (ReservationListFragment) getFragment(ReservationListFragment.class);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results are forwarded to the list fragment after the base handling.
    	getViewFragment().onActivityResult(requestCode, resultCode, data);
    }
    
    private Fragment getViewFragment() {
    	return getFragment(ReservationListFragment.class);
    }
}
