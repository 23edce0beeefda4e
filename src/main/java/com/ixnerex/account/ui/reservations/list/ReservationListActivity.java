/*
 * Hosts the reservation list fragment in a single container, passes the launching configuration on
 * to it, and opens the detail screen for any reservation the fragment reports as selected.
 * onCreate either creates the fragment from the intent extras or recovers the one restored by the
 * fragment manager, and in both cases registers itself as the fragment's listener. Menu choice,
 * activity results and the Facebook login callback are handed on to that fragment.
 */
package com.ixnerex.account.ui.reservations.list;

import android.content.Context;
import com.ixnerex.account.plugable.NavDrawerSection;
import com.ixnerex.account.plugable.NavDrawerSectionTag;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.reservations.shortdetail.AbstractShortDetailReservation;
import com.ixnerex.account.ui.reservations.detail.flights.ReservationDetailActivity;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.core.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;

import java.util.List;

public class ReservationListActivity extends DespegarAbstractFragmentActivity implements ReservationListFragment.ReservationListFragmentListener, NavDrawerSectionTag {

    private static final String CURRENT_RESERVATION_EXTRA = "current_reservation_extra";
    public static final String TRANSACTION_EXTRA = "transaction";
    
    private ReservationListFragment listFragment;
    private CurrentConfiguration currentConfiguration;
    
    private AbstractShortDetailReservation currentSelection;

	public static void start(Context context, CurrentConfiguration currentConfiguration) {
		context.startActivity(getStartIntent(context, currentConfiguration));
	}
	
	/**
	 * CLEAR_TOP finishes any activities sitting above an existing list screen in the task, so the
	 * list screen does not end up stacked twice.
	 */
	public static Intent getStartIntent(Context context, CurrentConfiguration currentConfiguration) {
		Intent intent = new Intent(context, ReservationListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("currentConfiguration", currentConfiguration);
		return intent;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acc_reservations_activity);
        
        // Read under the same key that getStartIntent writes; the cast assumes the activity was
        // started through that intent.
        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");

        
        // A null bundle means a fresh start; otherwise the fragment manager has already recreated
        // the fragment, and adding a new one would put a duplicate in the container.
        if (savedInstanceState == null) {
            listFragment = new ReservationListFragment();
            listFragment.setArguments(getIntent().getExtras());
            addFragment(listFragment, R.id.reservationListContainer, false);
        } else {
            listFragment = (ReservationListFragment) getSupportFragmentManager().findFragmentByTag(ReservationListFragment.class.getSimpleName());
            // The key is only written when a selection exists, so this may restore null.
            setCurrentReservation((AbstractShortDetailReservation) savedInstanceState.getSerializable(CURRENT_RESERVATION_EXTRA));
        }
        
        // Set on every creation, because a recreated activity is a new object and the fragment
        // must call back into this instance.
        listFragment.setReservationListFragmentListener(this);
    }
    
    @Override
    public Integer getMenuResourceId() {

    	// The base class's menu wins; the fragment's menu is used only when the base gives none
    	// and the fragment in the container implements FragmentIf.
    	Integer menuResourceId = super.getMenuResourceId();
    	
    	if (menuResourceId == null) {
    		
    	    Fragment fragment = getLeftFragment();
    	    if (fragment != null && fragment instanceof FragmentIf) {
    	        menuResourceId = ((FragmentIf)fragment).getMenuResourceId();
    	    }	
    	}
    	
    	return menuResourceId;
    }
    
    private Fragment getLeftFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.reservationListContainer);
	}

	
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentSelection != null) {
        	outState.putSerializable(CURRENT_RESERVATION_EXTRA, currentSelection);
        }
    }

    @Override
	public List<ProductType> getRelatedProductTypes() {
		return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
	}
    
    public void onFacebookLoginUseCaseFinished() {
        listFragment.onFacebookLoginUseCaseFinished();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Every result is forwarded to the list fragment after the base class has handled it.
    	getViewFragment().onActivityResult(requestCode, resultCode, data);
    }
    
    
    private Fragment getViewFragment() {
		return getFragment(ReservationListFragment.class);
	}

	private void setCurrentReservation(AbstractShortDetailReservation currentSelection) {
        this.currentSelection = currentSelection;
    }
    
    @Override
    public void onReservationSelected(AbstractShortDetailReservation item) {
    	// Only the transaction id and product type are passed, together with the configuration
    	// this screen was started with.
    	ReservationDetailActivity.start(this, currentConfiguration, item.getTransactionId(), item.getProductType());		
    }
    

    @Override
    public NavDrawerSection getNavDrawerSection() {
        return NavDrawerSection.RESERVATION_SECTION;
    }
}
