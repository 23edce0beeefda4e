/*
 * Shows the phone home list and runs the home screen's background work. It keeps the current
 * configuration and rebuilds the list adapter when the maintenance products change or promotions
 * arrive. On resume it runs three use cases, each with the ONCE trigger: user load and sync, the
 * app-rating check and the tutorial check. Menu, location and activity-result events go to
 * HomeFragmentHelper, and promotion registration is paired between onResume and onPause.
 */
package com.ixnerex.ui.home;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.PromotionsContainer;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.tutorial.TutorialManager;
import com.ixnerex.tutorial.TutorialManagerUseCase;
import com.ixnerex.tutorial.TutorialWizardActivity;
import com.ixnerex.ui.maintenace.MaintenanceWatcher;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.ui.rating.RateMeDialogFragment;
import com.ixnerex.usecase.mydespegar.LoadAndSyncUserUseCase;
import com.ixnerex.usecase.rating.AppRatingHomeLoadedUseCase;
import com.gm.despegar.R;

import java.util.List;

public class HomeFragment extends AbstractListFragment<HomeItem> implements CurrentConfigurationListener, MaintenanceWatcher, PromotionsLoaderFragment.PromotionsLoaderListener,
		LocalizationManager.OnLocationChangedListener {

	private HomeFragmentHelper helper;
	private CurrentConfiguration currentConfiguration;
	/**
	 * Holds the maintenance list last used to build the adapter. Null forces the next
	 * updateHomeItemsIfNeeded call to rebuild.
	 */
	private List<ProductType> lastUnderMaintenanceProducts;

	private LoadAndSyncUserUseCase loadUserUseCase;
	private DefaultUseCaseListener loadUserUseCaseListener;
	private TutorialManagerUseCase tutorialManagerUseCase;
	private AndroidUseCaseListener tutorialManagerUseCaseListener;
	private AppRatingHomeLoadedUseCase homeLoadedUseCase;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, and so the use cases and their listeners, across activity
		// recreation. The configuration is still also written to saved state.
		setRetainInstance(true);

		// Saved state wins over the fragment arguments, in the same order HomeActivity uses.
		if (savedInstanceState != null) {
			currentConfiguration = (CurrentConfiguration) savedInstanceState.getSerializable("currentConfiguration");
		}
		if (currentConfiguration == null) {
			currentConfiguration = getArgument("currentConfiguration");
		}

		loadUserUseCase = new LoadAndSyncUserUseCase();
		// Authorization errors from the user sync are swallowed; every other failure goes to the
		// default handling.
		loadUserUseCaseListener = new EmptyDefaultUseCaseListener() {
			@Override
			public void onFinishFailedUseCase(AbstractException e) {
				if (!AndroidExceptionHandler.isAnyAuthorizationError(e)) {
					super.onFinishFailedUseCase(e);
				}
			}
		};
		// The tutorial reads the live configuration, which the activity helper hands to its screen.
		final com.ixnerex.core.domain.configuration.CurrentConfiguration liveConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
		tutorialManagerUseCase = new TutorialManagerUseCase(liveConfiguration);
		tutorialManagerUseCaseListener = new AndroidUseCaseListener() {
			@Override
			public void onStartUseCase() {
			}

			@Override
			public void onFinishUseCase() {
				super.onFinishUseCase();
				TutorialManager tutorialManager = tutorialManagerUseCase.getTutorialManager();
				// The tutorial screen opens only when the manager decides it should for this
				// configuration, and it is started from the activity the fragment is attached to.
				if (tutorialManager.hasToShowTutorial(liveConfiguration)) {
					TutorialWizardActivity.start(getActivity(), liveConfiguration, tutorialManager);
				}
			}

			@Override
			protected ActivityIf getActivityIf() {
				// The cast requires the hosting activity to implement ActivityIf.
				return (ActivityIf) getActivity();
			}
		};
		homeLoadedUseCase = new AppRatingHomeLoadedUseCase();

		helper = new HomeFragmentHelper();
		helper.onCreate(this, currentConfiguration);
		
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		helper.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		helper.onPrepareOptionsMenu(menu);				
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_fragment, container, false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Builds or refreshes the list before the use cases start reporting.
		updateHomeItemsIfNeeded();
		// Each use case is paired with its listener here and unregistered with the same pair in
		// onPause.
		onResumeUseCase(loadUserUseCase, loadUserUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(homeLoadedUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(tutorialManagerUseCase, tutorialManagerUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);

		// Registering on every resume and unregistering in onPause limits promotion callbacks to
		// the time the fragment is resumed. The cast requires an AbstractFragmentActivity host.
		PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
		helper.onResume(this, this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(loadUserUseCase, loadUserUseCaseListener);
		onPauseUseCase(homeLoadedUseCase, this);
		onPauseUseCase(tutorialManagerUseCase, tutorialManagerUseCaseListener);
		PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
		helper.onPause(this, this);
	}

	@Override
	public void onItemSelected(HomeItem item) {
		// The item itself performs the navigation, using extras the helper builds for that item.
		item.onItemSelected(getActivity(), currentConfiguration, helper.buildHomeItemExtras(item));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("currentConfiguration", currentConfiguration);
	}

	@Override
	public void onCurrentConfigurationChanged(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
		// Clearing the cache forces a rebuild even when the maintenance list has not changed,
		// because the visible items depend on the configuration.
		lastUnderMaintenanceProducts = null;
		updateHomeItemsIfNeeded();
	}

	/**
	 * These listener methods serve homeLoadedUseCase, which is registered with this fragment as
	 * its listener.
	 */
	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onFinishFailedUseCase(AbstractException exception) {
		// A failed rating check is only logged; nothing is shown to the user.
		AbstractApplication.get().getExceptionHandler().logHandledException(exception);		
	}

	@Override
	public void onFinishUseCase() {
		// The dialog is shown through executeOnUIThread, so the completion callback does not have
		// to arrive on the main thread.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// Whether the dialog appears depends on the loaded rating state and the
				// configuration's country code.
				if (homeLoadedUseCase.getAppRating().shouldShowDialog(currentConfiguration.getCountryCode())) {
					RateMeDialogFragment.show(HomeFragment.this);
				}
			}
		});
	}
	
	@Override
	public void onMaintenanceUpdate() {
		updateHomeItemsIfNeeded();
	}

	private void updateHomeItemsIfNeeded() {
		List<ProductType> underMaintenanceProducts = AppVersionService.getUnderMaintenanceProducts(currentConfiguration.getCountryCode());
		// On the first call the cache is null, equals(null) is false, and the adapter is built; a
		// later identical list skips the rebuild. An adapter built here carries no promotions
		// container.
		if (!underMaintenanceProducts.equals(lastUnderMaintenanceProducts)) {
			setListAdapter(new HomeAdapter(getActivity(), HomeItem.getVisibleItems(currentConfiguration), underMaintenanceProducts));
			lastUnderMaintenanceProducts = underMaintenanceProducts;
		}
	}
	
	@Override
	public void onPromotionsLoaded(PromotionsContainer discountsContainer) {
		// A null container leaves the current adapter in place. Updating the cache here means a
		// following updateHomeItemsIfNeeded with an unchanged maintenance list keeps this adapter
		// and its banners.
		if (discountsContainer != null) {
			lastUnderMaintenanceProducts = AppVersionService.getUnderMaintenanceProducts(currentConfiguration.getCountryCode());
			setListAdapter(new HomeAdapter(getActivity(), HomeItem.getVisibleItems(currentConfiguration), lastUnderMaintenanceProducts, discountsContainer));
		}
	}
	
	@Override
	public void onLocationChanged(Location location) {
		// Location updates go straight to the helper.
		helper.onLocationChanged(this, location);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results are handed entirely to the helper.
		helper.onActivityResult(this, requestCode, resultCode, data);
	}
	
}
