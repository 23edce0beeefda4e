/*
 * Drives a home screen that shows one entry per home item, plus a travel kit panel that slides
 * over the menu. onCreate takes the configuration from saved state or, failing that, from the
 * arguments, and builds the use cases and the helper that the later callbacks rely on.
 * onViewCreated wires the slide animation to two click listeners that swap with each other.
 * Resume, configuration changes and maintenance updates all go through updateHomeItemsIfNeeded,
 * which redraws the items only when the under-maintenance list differs from the one last drawn.
 * The rating use case reports to this fragment, which may then show the rating dialog.
 */
package com.ixnerex.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.animation.TopDownSlideAnimation;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.gps.LocalizationManager;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.ui.images.NoScrollableListView;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.exception.AndroidExceptionHandler;
import com.ixnerex.ui.maintenace.MaintenanceWatcher;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.ui.rating.RateMeDialogFragment;
import com.ixnerex.ui.travelkit.TravelKitAdapter;
import com.ixnerex.ui.travelkit.TravelKitItem;
import com.ixnerex.usecase.mydespegar.LoadAndSyncUserUseCase;
import com.ixnerex.usecase.rating.AppRatingHomeLoadedUseCase;
import com.gm.despegar.R;

import java.util.List;

public class HomeXLargeFragment extends AbstractFragment implements 
					  CurrentConfigurationListener, MaintenanceWatcher, LocalizationManager.OnLocationChangedListener,
					  NoScrollableListView.OnItemSelectedListener<TravelKitItem> {
	
	/**
	 * Passed to the slide animation's setDuration; the fade animations keep the duration from
	 * their own resources.
	 */
	private static final int TRAVEL_KIT_ANIMATION_DURATION = 320;
	private CurrentConfiguration currentConfiguration;
	
	private AppRatingHomeLoadedUseCase homeLoadedUseCase;
	private LoadAndSyncUserUseCase loadUserUseCase;
    private DefaultUseCaseListener loadUserUseCaseListener;
	
	private HomeFragmentHelper homeFragmentHelper;
	
    private Handler handler;

    private Runnable setHotelImageSwitcherHandlearRunnable;
    /**
     * List used for the last redraw; null makes the next check redraw, because a list compared
     * with null is not equal to it.
     */
    private List<ProductType> lastUnderMaintenanceProducts;

	private Animation fadeOutAnimation;
	private Animation fadeInAnimation;

	private TopDownSlideAnimation topDownSlideAnimation;

	private boolean isTravelKitOpen = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The retained instance keeps these fields across configuration changes, so the restore
		// below matters mainly when the fragment is created again from saved state.
		setRetainInstance(true);
		
		// Saved state wins over the argument, so a configuration changed through
		// onCurrentConfigurationChanged survives recreation instead of falling back to the initial
		// one.
		if (savedInstanceState != null) {
		    currentConfiguration = (CurrentConfiguration) savedInstanceState.getSerializable("currentConfiguration");
        }

		if (currentConfiguration == null) {
            currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		}
		
		homeLoadedUseCase = new AppRatingHomeLoadedUseCase();
		loadUserUseCase = new LoadAndSyncUserUseCase();
        // Authorization failures during user loading are swallowed here; any other failure still
        // gets the default handling of the parent listener.
        loadUserUseCaseListener = new EmptyDefaultUseCaseListener() {
            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                if(!AndroidExceptionHandler.isAnyAuthorizationError(abstractException)) {
                    super.onFinishFailedUseCase(abstractException);
                }
            }
        };
		
		homeFragmentHelper = new HomeFragmentHelper();
		homeFragmentHelper.onCreate(this, currentConfiguration);
		handler = new Handler();
		setHasOptionsMenu(true);

	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    super.onCreateOptionsMenu(menu, inflater);
	    homeFragmentHelper.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
	    super.onPrepareOptionsMenu(menu);
	    homeFragmentHelper.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Items are redrawn between the two use case starts, so the screen reflects current
	    // maintenance before the rating result can arrive.
	    onResumeUseCase(loadUserUseCase, loadUserUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
        updateHomeItemsIfNeeded();
        onResumeUseCase(homeLoadedUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
        PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
        homeFragmentHelper.onResume(this, this);
	}
	
	
	@Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the same listener instances must be passed so the pause matches each
        // registration.
        onPauseUseCase(loadUserUseCase, loadUserUseCaseListener);
        onPauseUseCase(homeLoadedUseCase, this);
        removeCallBacks();
        PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
        homeFragmentHelper.onPause(this, this);
	}

    /**
     * Does nothing while no runnable has been stored in the field.
     */
    private void removeCallBacks() {
        if (setHotelImageSwitcherHandlearRunnable != null) {
            handler.removeCallbacks(setHotelImageSwitcherHandlearRunnable);
        }
    }

    private boolean isHotelUnderMaintenance() {
        return lastUnderMaintenanceProducts != null && lastUnderMaintenanceProducts.contains(ProductType.HOTEL);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View inflaterView = inflater.inflate(R.layout.home_fragment, container, false);
		return inflaterView;
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
		
		final View baseHomeMenu = findView(R.id.baseHomeMenu);
		final View travelKitItem = findView(R.id.travelKitContainerItem);
		final View travelKitList = findView(R.id.travelKitContainerList);
		final View closeContainerImage = findView(R.id.closeContainerImage);
		
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
		
		topDownSlideAnimation = new TopDownSlideAnimation(baseHomeMenu);
		topDownSlideAnimation.setDuration(TRAVEL_KIT_ANIMATION_DURATION);
		
		// Closes the panel; installed on the travel kit entry only once the open slide has
		// finished.
		final View.OnClickListener slideDownClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				closeTravelKit(baseHomeMenu, travelKitItem, travelKitList, closeContainerImage);
			}
		};
	
		final View.OnClickListener slideUpClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The entry's listener is removed for the length of the slide, so repeated taps
				// cannot start a second animation; onSliderOpened installs the close listener.
				travelKitItem.setOnClickListener(null);
				baseHomeMenu.startAnimation(fadeOutAnimation);
				baseHomeMenu.setVisibility(View.INVISIBLE);
				
				travelKitList.startAnimation(fadeInAnimation);
				travelKitList.setVisibility(View.VISIBLE);
				
				topDownSlideAnimation.slideUp();
			}
		};
		
		// The open flag is set when the open slide finishes and cleared when the close starts.
		// A back press during an animation therefore is not consumed.
		topDownSlideAnimation.setSlideListener(new TopDownSlideAnimation.SlideListener() {
			@Override
			public void onSliderOpened() {
				closeContainerImage.setVisibility(View.VISIBLE);
				travelKitItem.setOnClickListener(slideDownClickListener);
				isTravelKitOpen = true;
			}
			
			@Override
			public void onSliderClosed() {
				travelKitItem.setOnClickListener(slideUpClickListener);
				isTravelKitOpen = false;
			}
		});
		
		travelKitItem.setOnClickListener(slideUpClickListener);
    }

	/**
	 * Items without a view id are skipped. Visible items get name, caption and enabled state from
	 * the maintenance list; items not visible in this configuration are hidden with GONE.
	 */
	private void updateHomeItem(final HomeItem homeItem, List<ProductType> underMaintenanceProducts) {
		if (homeItem.getViewId() != null) {
		
			View itemView = findView(homeItem.getViewId());
			
			ImageView homeItemIcon = (ImageView) itemView.findViewById(R.id.homeItemIcon);
			homeItemIcon.setImageResource(homeItem.getIconResId());
			
			TextView homeItemCaption = (TextView) itemView.findViewById(R.id.homeItemCaption);
			
			itemView.setBackgroundResource(homeItem.getItemSelectorResId());
			
			if (homeItem.isVisible(currentConfiguration)) {
				
				((TextView) itemView.findViewById(R.id.homeItemName)).setText(homeItem.getNameResId());
				
				// An item under maintenance is disabled and its click removed, so re-enabling
				// later relies on the else branch setting both back.
				if (homeItem.isUnderMaintenance(underMaintenanceProducts)) {
					homeItemCaption.setText(R.string.underMaintenanceCaption);
					itemView.setEnabled(false);
					itemView.setOnClickListener(null);
					
				} else {
					homeItemCaption.setText(homeItem.getCaptionString(getActivity()));
					itemView.setEnabled(true);
					// The travel kit entry keeps the slide listeners from onViewCreated; setting
					// an item listener here would replace them and stop the panel from opening.
					if (!HomeItem.TRAVEL_KIT.equals(homeItem)) {
						itemView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								homeItem.onItemSelected(getActivity(), currentConfiguration, homeFragmentHelper.buildHomeItemExtras(homeItem));
							}
						});
					}
				}
				itemView.setVisibility(View.VISIBLE);
			} else {
				itemView.setVisibility(View.GONE);
			}
		}
	}
	
		
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putSerializable("currentConfiguration", currentConfiguration);
	}
	
	@Override
	public void onCurrentConfigurationChanged(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
		// Cleared so the redraw happens even when the maintenance list is unchanged, since item
		// visibility depends on the new configuration.
		this.lastUnderMaintenanceProducts = null;
		updateHomeItemsIfNeeded();
	}
	
	@Override
    public void onAttach(Activity activity) {
        //We clean the under maintenance check
        this.lastUnderMaintenanceProducts = null;
        // With the list reset, the first check after attaching redraws every item instead of
        // trusting the list drawn before.
        super.onAttach(activity);
    }
	
	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		// As listener for the rating use case, failures are only logged and nothing is shown to
		// the user.
		AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
	}

	@Override
	public void onFinishUseCase() {
		// The dialog is shown through the UI thread, as the use case may finish elsewhere.
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
			    // The decision comes from the rating data held by the use case, checked against
			    // the current country code.
			    if (homeLoadedUseCase.getAppRating().shouldShowDialog(currentConfiguration.getCountryCode())) {
	            	RateMeDialogFragment.show(HomeXLargeFragment.this);
	            } 
			}
		});
	}
	
	@Override
	public void onMaintenanceUpdate() {
		updateHomeItemsIfNeeded();		
	}
	
	@Override
	public void onLocationChanged(Location location) {
	    homeFragmentHelper.onLocationChanged(this, location);
	}
	
    private void updateHomeItemsIfNeeded() {
        // Example: if the last list was [HOTEL] and the service again returns [HOTEL], nothing is
        // redrawn; after a reset to null, any returned list triggers a redraw. List equality also
        // compares order, so the same products in another order redraw too.
        List<ProductType> underMaintenanceProducts = AppVersionService.getUnderMaintenanceProducts(currentConfiguration.getCountryCode());
        if(!underMaintenanceProducts.equals(this.lastUnderMaintenanceProducts)) {
            updateHomeItems(underMaintenanceProducts);
        }
    }
	
	@SuppressWarnings("unchecked")
	private void updateHomeItems(List<ProductType> underMaintenanceProducts) {
		for (HomeItem homeItem : HomeItem.values()) {
			updateHomeItem(homeItem, underMaintenanceProducts);
		}
		
		// A new adapter is built on every redraw so the travel kit rows reflect the same
		// maintenance list as the home items.
		NoScrollableListView<TravelKitItem> travelKitList = (NoScrollableListView<TravelKitItem>) findView(R.id.travelKitContainerList);
		travelKitList.setOnItemSelectedListener(this);
		travelKitList.setAdapter(new TravelKitAdapter(getActivity(), TravelKitItem.getItems(), underMaintenanceProducts));	
		
		// Stored before the hotel check, so that check reads the list just drawn.
		this.lastUnderMaintenanceProducts = underMaintenanceProducts;
        if(isHotelUnderMaintenance()) {
            removeCallBacks();
        }
	}
	
	@Override
	public void onItemSelected(TravelKitItem item) {
		item.onItemSelected(getActivity(), currentConfiguration);
	}
	
	/**
	 * Returns true when the back press was consumed by closing the panel; false lets the caller
	 * handle it. Views are looked up again because the ones captured in onViewCreated are local to
	 * it.
	 */
	public boolean handleBackPress() {
		if (isTravelKitOpen) {
			final View baseHomeMenu = findView(R.id.baseHomeMenu);
			final View travelKitItem = findView(R.id.travelKitContainerItem);
			final View travelKitList = findView(R.id.travelKitContainerList);
			final View closeContainerImage = findView(R.id.closeContainerImage);
			
			closeTravelKit(baseHomeMenu, travelKitItem, travelKitList, closeContainerImage);
			return true;
		}
		return false;
	}
	
	/**
	 * Shared by the close click and the back press. The flag is cleared at once, and the entry has
	 * no listener until onSliderClosed restores the open listener.
	 */
	private void closeTravelKit(final View baseHomeMenu, final View travelKitItem,
			final View travelKitList, final View closeContainerImage) {
		isTravelKitOpen = false;
		travelKitItem.setOnClickListener(null);
		
		closeContainerImage.setVisibility(View.GONE);
		baseHomeMenu.startAnimation(fadeInAnimation);
		baseHomeMenu.setVisibility(View.VISIBLE);
		
		travelKitList.startAnimation(fadeOutAnimation);
		travelKitList.setVisibility(View.GONE);
		
		topDownSlideAnimation.slideDown();
	}
	
	
	public CurrentConfiguration getCurrentConfiguration() {
		return this.currentConfiguration;
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go straight to the helper; nothing else in this fragment reacts to them.
        homeFragmentHelper.onActivityResult(this, requestCode, resultCode, data);
    }
}
