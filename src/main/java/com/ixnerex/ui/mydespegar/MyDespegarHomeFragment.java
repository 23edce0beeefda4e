/*
 * Shows the home menu in the activity's options container. Each of the five entries opens its own
 * activity and passes along the same configuration. The price alerts entry is hidden when the
 * application context reports that feature as disabled. The fragment keeps its instance across
 * configuration changes and forces the soft keyboard to stay hidden.
 */
package com.ixnerex.ui.mydespegar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixnerex.AndroidApplication;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.ui.mydespegar.creditcards.MyDespegarCreditCardListActivity;
import com.ixnerex.ui.mydespegar.pricealerts.PriceAlertsGridActivity;
import com.ixnerex.ui.mydespegar.reservations.ReservationListActivity;
import com.ixnerex.ui.mydespegar.travellers.TravellerListActivity;
import com.ixnerex.ui.mydespegar.wishlist.WishlistGridActivity;
import com.gm.despegar.R;

public class MyDespegarHomeFragment extends AbstractFragment {

	private CurrentConfiguration currentConfiguration;
    	
    /**
     * The configuration is stored in the arguments, and onCreate reads it back with getExtra under
     * the same key.
     */
    public static MyDespegarHomeFragment newInstance(CurrentConfiguration currentConfiguration) {
    	Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        
        MyDespegarHomeFragment myDespegarProfileOptionsFragment = new MyDespegarHomeFragment();
        myDespegarProfileOptionsFragment.setArguments(args);
        
        return myDespegarProfileOptionsFragment;
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A retained fragment skips onCreate when its activity is recreated, so the configuration
		// field keeps its value.
		this.setRetainInstance(true);
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
        // This sets the mode on the whole host window, not only on this fragment, so it stays in
        // effect until something changes it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.mydespegar_profile_options_view, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
		// Each listener reads currentConfiguration and getActivity() at click time, not when the
		// listener is created.
		View reservationsButton = findView(R.id.myDespegarReservations);
		reservationsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReservationListActivity.start(getActivity(), currentConfiguration);
			}
		});
		

		View passengersButton = findView(R.id.myDespegarPassengers);
		passengersButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TravellerListActivity.start(getActivity(), currentConfiguration);
			}
		});
		

		View creditCardsButton = findView(R.id.myDespegarCards);
		creditCardsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyDespegarCreditCardListActivity.start(getActivity(), currentConfiguration);
			}
		});
		

		View wishlistButton = findView(R.id.myDespegarWishlist);
		wishlistButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WishlistGridActivity.start(getActivity(), currentConfiguration);
			}
		});

		View priceAlertsButton = findView(R.id.myDespegarPriceAlerts);
		priceAlertsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PriceAlertsGridActivity.start(getActivity(), currentConfiguration);
			}
		});

        // The price alerts button keeps its click listener but is removed from the layout; GONE
        // means it takes no space.
        if (!AndroidApplication.get().getDespegarApplicationContext().isPriceAlertsEnabled()) {
        	priceAlertsButton.setVisibility(View.GONE);
        }
    }
        	
}
