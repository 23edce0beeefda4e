/*
 * Runs the profile screen, which has a details panel and an options container whose fragment is
 * swapped between the home menu, the profile home and the profile edition form. On first creation
 * it adds a ProfileEditionLoaderFragment with no view, which loads the user, countries and
 * document types. Its start and finish callbacks toggle the loading overlay and pass the data to
 * whichever details or edition fragment is attached. The show methods replace the options fragment
 * and update the details panel to match. Back presses go from edition to profile home, then to the
 * home menu, then out of the activity.
 */
package com.ixnerex.ui.mydespegar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.commons.android.activity.DespegarAbstractFragmentActivity;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.ui.mydespegar.profile.ProfileDetailsFragment;
import com.ixnerex.ui.mydespegar.profile.ProfileEditionFragment;
import com.ixnerex.ui.mydespegar.profile.ProfileEditionLoaderFragment;
import com.ixnerex.ui.mydespegar.profile.ProfileHomeFragment;
import com.ixnerex.ui.promotions.BannerFragment;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.gm.despegar.R;

import java.util.List;

public class MyDespegarHomeActivity extends DespegarAbstractFragmentActivity implements ProfileEditionFragment.OnUserStoreFinishedListener, ProfileEditionLoaderFragment.MyDespegarProfileEditionLoaderListener {

	private LoadingLayout loadingContainer;
	private CurrentConfiguration currentConfiguration;

    /**
     * Builds the launch intent with getIntent, so the extra key stays the same in both places.
     */
    public static void start(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = getIntent(context, currentConfiguration);
        context.startActivity(intent);
    }

    public static Intent getIntent(Context context, CurrentConfiguration currentConfiguration) {
        Intent intent = new Intent(context, MyDespegarHomeActivity.class);
        // onCreate reads the configuration back under this same key.
        intent.putExtra("currentConfiguration", currentConfiguration);
        return intent;
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydespegar_profile_activity);

        currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);

		// After recreation the fragment manager restores the loader, details, options and banner
		// fragments, so adding them again here would duplicate them.
		if (savedInstanceState == null) {
		    // Start the profile load fragment
		    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		    // The loader has no container and is tagged with its simple class name; the show and
		    // refresh methods later look it up by class.
		    ProfileEditionLoaderFragment loaderFragment = new ProfileEditionLoaderFragment();
		    ft.add(loaderFragment, ProfileEditionLoaderFragment.class.getSimpleName());
		    ft.commit();

		    
			Fragment myDespegarProfileDetails = ProfileDetailsFragment.newInstance(currentConfiguration);
			Fragment myDespegarProfileOptions = MyDespegarHomeFragment.newInstance(currentConfiguration);

			replaceFragment(myDespegarProfileDetails, R.id.profileDetailsContainer,false);
			replaceFragment(myDespegarProfileOptions, R.id.profileOptionsContainer,false);
			
			// The promotions banner is left out on 10-inch landscape screens.
			if (!ScreenUtils.is10InchesLand()) {
		    	BannerFragment bannerFragment = BannerFragment.instance(currentConfiguration, ProductType.PRODUCTS_MYDESPEGAR);
		        addFragment(bannerFragment, R.id.bannerFragmentContainer,false);
			}
		}
		
		// This check runs on every creation, so the promotions loader is added once and reused
		// after recreation; container 0 means it has no view.
		PromotionsLoaderFragment discountsLoaderFragment = (PromotionsLoaderFragment) getFragment(PromotionsLoaderFragment.class);
        if (discountsLoaderFragment == null){
        	discountsLoaderFragment = PromotionsLoaderFragment.instance(this, currentConfiguration);
        	addFragment(discountsLoaderFragment, 0,false);
        }

	}

	@Override
	public List<ProductType> getRelatedProductTypes() {
	    return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean ret;
		// The up button closes the activity instead of going back through the profile screens.
		if (item.getItemId() == android.R.id.home) {
		    finish();
			ret = true;
		} else {
		    ret = super.onOptionsItemSelected(item);
		}
	    return ret;
	}
	
	/**
	 * The guard stops repeated calls from stacking replacements. The profile home is built from
	 * the user the loader holds, the details panel is shown without its edit button, and the
	 * keyboard is hidden. Both the loader and the details fragment must already be attached,
	 * because neither lookup is checked for null.
	 */
	public void showProfileHome() {
		if (getFragment(ProfileHomeFragment.class) == null) {
			ProfileEditionLoaderFragment loaderFragment =
			        (ProfileEditionLoaderFragment) getFragment(ProfileEditionLoaderFragment.class);
			
			ProfileHomeFragment fragment = ProfileHomeFragment.newInstance(currentConfiguration, loaderFragment.getUser());

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.my_despegar_fragment_in, R.anim.my_despegar_fragment_out);
			ft.replace(R.id.profileOptionsContainer, fragment, fragment.getClass().getSimpleName());
			ft.commit();

			ProfileDetailsFragment detailsFragment = (ProfileDetailsFragment) getFragment(ProfileDetailsFragment.class);
			detailsFragment.hideEditButton();
			detailsFragment.showDetailsPanel();

            AndroidUtils.hideSoftInput(getWindow().getDecorView());
		}
	}

	/**
	 * Builds the edition form from the loader's user, countries and document types. It then hides
	 * the details panel so the form is shown on its own.
	 */
	public void showProfileEdition() {
		if (getFragment(ProfileEditionFragment.class) == null) {
			ProfileEditionLoaderFragment loaderFragment =
			        (ProfileEditionLoaderFragment) getFragment(ProfileEditionLoaderFragment.class);
			
			ProfileEditionFragment fragment =
					ProfileEditionFragment.newInstance(currentConfiguration, loaderFragment.getUser(),
							loaderFragment.getCountries(), loaderFragment.getDocumentTypes(), false);

			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
			ft.replace(R.id.profileOptionsContainer, fragment, fragment.getClass().getSimpleName());
			ft.commit();
			
			ProfileDetailsFragment detailsFragment = (ProfileDetailsFragment) getFragment(ProfileDetailsFragment.class);
			detailsFragment.hideDetailsPanel();
		}
	}

	/**
	 * Puts the home menu back in the options container and shows the details panel again with its
	 * edit button.
	 */
	public void showProfileDetails() {
		if (getFragment(MyDespegarHomeFragment.class) == null) {
			Fragment fragment = MyDespegarHomeFragment.newInstance(currentConfiguration);
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.setCustomAnimations(R.anim.my_despegar_fragment_in, R.anim.my_despegar_fragment_out);
			ft.replace(R.id.profileOptionsContainer, fragment, fragment.getClass().getSimpleName());
			ft.commit();
			
			ProfileDetailsFragment detailsFragment = (ProfileDetailsFragment) getFragment(ProfileDetailsFragment.class);
			detailsFragment.showEditButton();
			detailsFragment.showDetailsPanel();

            AndroidUtils.hideSoftInput(getWindow().getDecorView());
		}
	}
	
	/**
	 * Passes the user to the loader, which owns the user that the show methods read.
	 */
	public void refreshUser(User user) {
		ProfileEditionLoaderFragment loaderFragment =
	            (ProfileEditionLoaderFragment) getFragment(ProfileEditionLoaderFragment.class);
		loaderFragment.refreshUser(user);
	}
	
	@Override
	public void onStartUseCase() {
	}

	/**
	 * Edition goes back to profile home, profile home goes back to the home menu, and only the
	 * home menu leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		if (getFragment(ProfileEditionFragment.class) != null) {
			showProfileHome();
		} else if (getFragment(ProfileHomeFragment.class) != null) {
			showProfileDetails();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onUserStoreFinished(User user) {
		showProfileHome();
		refreshUser(user);
	}
	
	@Override
	public void onCancelEdition() {
		showProfileHome();
	}
	
	@Override
	public void onCancelMigration() {
		showProfileDetails();
	}
	
	@Override
	public void onUserMigrated(User user) {
		refreshUser(user);
	}

	@Override
	public void onLoadStart() {
		loadingContainer.startLoading();
	}
	
	/**
	 * Either fragment may be absent, depending on which screen is shown, so each one is refreshed
	 * only if it is found. The overlay is stopped in every case.
	 */
	@Override
	public void onLoadFinished(User user, List<Country> countries, List<DocumentType> documentTypes, boolean showPersonalDataMigrationWizard) {
		ProfileDetailsFragment detailFragment = (ProfileDetailsFragment) getFragment(ProfileDetailsFragment.class);
		if (detailFragment != null) {
			detailFragment.refreshUser(user, showPersonalDataMigrationWizard);
		}
		
		ProfileEditionFragment editionFragment = (ProfileEditionFragment) getFragment(ProfileEditionFragment.class);
		if (editionFragment != null) {
		    editionFragment.refreshUser(user, countries, documentTypes);
		}
		
		loadingContainer.stopLoading();
	}

    @Override
    protected int getRootViewId() {
        return R.id.loadingContainer;
    }
    
    
	@Override
	protected boolean isNotifyRootViewHeightChanged() {
		return ScreenUtils.is10InchesLand();
	}

	@Override
	protected void onRootViewHeightChanged(int newHeight) {
		int bottomPadding;
		int topPadding;
		int heightBeforeKeyboard = getWindowManager().getDefaultDisplay().getHeight();
		View view = findViewById(R.id.profileOptionsContainer);
		if (newHeight > heightBeforeKeyboard/2){
			topPadding = (int) getResources().getDimension(R.dimen.myDespegarProfilePaddingTop);
			bottomPadding = (int) getResources().getDimension(R.dimen.myDespegarProfilePaddingBottom);
			view.setPadding(0, topPadding, 0, bottomPadding);
		}else{
			topPadding = (int) getResources().getDimension(R.dimen.myDespegarProfileEditModePaddingTop);
			bottomPadding = (int) getResources().getDimension(R.dimen.myDespegarProfileEditModePaddingBottom);
			view.setPadding(0, topPadding, 0, bottomPadding);
		}
	}
	
}
