/*
 * Hosts the login fragment in a plain container and decides where back navigation goes. The static
 * start helpers pack the configuration, an optional follow-up intent and display flags into intent
 * extras. onCreate reads the back-to-home flag and passes all extras to LoginFragment as its
 * arguments. Activity results are forwarded to that fragment.
 */
package com.ixnerex.ui.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.ui.home.HomeActivity;
import com.gm.despegar.R;

import java.util.List;

public class LoginActivity extends DespegarAbstractFragmentActivity {

    public static  String SHOW_MANUAL_RESERVATION_OPTION = "showManualReservationOption";

    public static  String NEXT_INTENT = "nextIntent";
    
    public static  String SUB_TITLE_EXTRA = "subTitleExtra";
    
    public static final String VERIFY_TOKEN_EXPIRATION = "verifyTokenExpiration";

    public static final int CODE_REQUEST = 0;
    
    private Boolean hasBackToHome;
    
    public static String HAS_BACK_TO_HOME = "hasBackToHome";

    public static void start(Context context, CurrentConfiguration currentConfiguration, Intent nextIntent, Boolean shouldShowManualReservationOption, boolean hasBacktoHome) {
	Intent intent = new Intent(context, LoginActivity.class);
	intent.putExtra("currentConfiguration", currentConfiguration);
	intent.putExtra(NEXT_INTENT, nextIntent);
	intent.putExtra(SHOW_MANUAL_RESERVATION_OPTION, shouldShowManualReservationOption);
	intent.putExtra(HAS_BACK_TO_HOME, hasBacktoHome);
	context.startActivity(intent);
    }

    /**
     * Finishes the calling activity after launching login, so login replaces it instead of sitting
     * on top of it.
     */
    public static void startFromMyDespegar(Activity actvity, CurrentConfiguration currentConfiguration, Intent nextIntent) {
	start(actvity, currentConfiguration, nextIntent, true, true);
	actvity.finish();
    }

    /**
     * No next intent is added here; the result returns to the calling fragment under CODE_REQUEST.
     */
    public static void startForResult(Fragment fragment, CurrentConfiguration currentConfiguration, boolean showManualReservation, boolean hasBackHome) {
	Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
	intent.putExtra("currentConfiguration", currentConfiguration);
	intent.putExtra(SHOW_MANUAL_RESERVATION_OPTION, showManualReservation);
	intent.putExtra(HAS_BACK_TO_HOME, hasBackHome);
	fragment.startActivityForResult(intent, CODE_REQUEST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.fragment_container_activity);
	setTitle(R.string.myDespegar);
	
	hasBackToHome = (Boolean)getExtra(HAS_BACK_TO_HOME);
	
	// Adds the fragment only on first creation; after recreation the restored fragment is reused,
	// so no duplicate is added.
	if (savedInstanceState == null) {
	    addFragment(instanceFragment(LoginFragment.class, getIntent().getExtras()), R.id.fragmentContainer, false);
	}
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
	return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Also hands the result to LoginFragment explicitly.
	getViewFragment().onActivityResult(requestCode, resultCode, data);
    }

    private Fragment getViewFragment() {
	return getFragment(LoginFragment.class);
    }
    
    
    @Override
    public void onBackPressed() {
	// Unboxes the HAS_BACK_TO_HOME extra, which every start helper sets. When it is true, back
	// opens the home screen with the same configuration instead of the default back behaviour.
	if(hasBackToHome){
	    HomeActivity.start(this, (CurrentConfiguration) getExtra("currentConfiguration"));
	}else{
	    super.onBackPressed();
	}
    }
    
}
