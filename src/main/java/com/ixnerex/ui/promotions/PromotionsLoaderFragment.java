/*
 * Loads promotions through a use case and hands them to registered fragments, each paired with a
 * banner loader built for it. Fragments register and unregister through static helpers that find
 * this fragment in the activity. A fragment that registers after a successful load with discounts
 * to notify gets them at once; the others wait for onFinishUseCase, which on the UI thread shows
 * disclaimers, tracks untracked discounts and fills every registered fragment. A local broadcast
 * or refresh() reruns the load unless it is in progress, and a shared bundle keeps banner loader
 * state across unregistering and recreation.
 */
package com.ixnerex.ui.promotions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.ixnerex.AndroidApplication;
import com.ixnerex.android.service.AppVersionService;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.domain.promotions.PromotionsContainer;
import com.ixnerex.ui.home.CurrentConfigurationListener;
import com.ixnerex.usecase.promotions.PromotionsUseCase;
import com.ixnerex.usecase.promotions.TrackDiscountShownUseCase;

import java.util.ArrayList;
import java.util.List;

public class PromotionsLoaderFragment extends AbstractFragment implements CurrentConfigurationListener {
	
	public interface PromotionsLoaderListener {
		void onPromotionsLoaded(PromotionsContainer promotionsContainer);
	}

	/**
	 * Key for the optional discount token in the arguments; instance stores it even when null, and
	 * onCreate passes it to the use case.
	 */
	public static final String DISCOUNT_TOKEN_EXTRA = "discountToken";
	private static final String BANNER_LOADERS_STATE = "bannerLoadersState";
	private static String REFRESH_DISCOUNT_ACTION = "com.ixnerex.intent.action.REFRESH_DISCOUNT";
		
	/**
	 * Registered fragments in registration order; unregistering removes the first entry whose
	 * fragment equals the given one.
	 */
	private List<TargetBannerContainerData> targetFragments = new ArrayList<TargetBannerContainerData>();
	private CurrentConfiguration currentConfiguration;
	private PromotionsUseCase discountsUseCase;
	private TrackDiscountShownUseCase trackDiscountShownUseCase;
	private Bundle bannerLoadersState;
	private BroadcastReceiver broadcastReceiver;
	
	public static PromotionsLoaderFragment instance(AbstractFragmentActivity activity, CurrentConfiguration currentConfiguration) {
		return instance(activity, currentConfiguration, null);
	}
	
	public static PromotionsLoaderFragment instance(AbstractFragmentActivity activity, CurrentConfiguration currentConfiguration, String discountToken) {
		PromotionsLoaderFragment discountsLoaderFragment = new PromotionsLoaderFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("currentConfiguration", currentConfiguration);
		bundle.putSerializable(DISCOUNT_TOKEN_EXTRA, discountToken);
		discountsLoaderFragment.setArguments(bundle);
		return discountsLoaderFragment;
	}
	
	/**
	 * Does nothing when the activity holds no PromotionsLoaderFragment, so registering before it
	 * is added has no effect.
	 */
	public static void registerToDiscounts(AbstractFragmentActivity activity, Fragment targetFragment){
		PromotionsLoaderFragment fragment = activity.getFragment(PromotionsLoaderFragment.class);
		if (fragment != null) {
			fragment.registerTargetFragment(activity, targetFragment);
		}
	}

	public static void unregisterToDiscounts(AbstractFragmentActivity activity, Fragment targetFragment) {
		PromotionsLoaderFragment fragment = activity.getFragment(PromotionsLoaderFragment.class);
		if (fragment != null) {
			fragment.unregisterTargetFragment(targetFragment);
		}
	}

	private void registerTargetFragment(AbstractFragmentActivity activity, Fragment targetFragment) {
		TargetBannerContainerData container = new TargetBannerContainerData(targetFragment, BannerLoaderFactory.createBannerLoader(targetFragment), activity);
		// Banners are pushed right away only for a finished, successful load that should be
		// notified; otherwise the new entry is filled later by onFinishUseCase.
		if(discountsUseCase.isFinishSuccessful() && discountsUseCase.shouldNotifyDiscounts()) {
			loadDiscountsToFragment(container);
		}
		targetFragments.add(container);
	}

	private void unregisterTargetFragment(Fragment targetFragment) {
		for (TargetBannerContainerData bannerData : targetFragments) {
			if (bannerData.fragment.equals(targetFragment)) {
				// Writes the loader's state into the shared bundle before the entry is dropped, so
				// a loader that reads the bundle, as ThanksBannerLoader does, finds it on a later
				// load.
				bannerData.bannerLoader.saveState(bannerLoadersState);
				// The break right after the removal keeps the for-each from advancing its iterator
				// over the changed list.
				targetFragments.remove(bannerData);
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Starts with an empty bundle; after recreation it is replaced by the one saved under
		// BANNER_LOADERS_STATE.
		bannerLoadersState = new Bundle();
		if (savedInstanceState != null) {
			bannerLoadersState = savedInstanceState.getBundle(BANNER_LOADERS_STATE);
		}
		currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
		discountsUseCase = new PromotionsUseCase();
		discountsUseCase.setDiscountToken((String)getArgument(DISCOUNT_TOKEN_EXTRA));

		// Reacts to sendRefreshDiscountBroadcast; it is registered only between onResume and
		// onPause.
		broadcastReceiver = new BroadcastReceiver() {	
			@Override
			public void onReceive(Context context, Intent intent) {				
				if (!discountsUseCase.isInProgress()) {	
					executeUseCase(discountsUseCase);
				}				
			}
		};

	}
	
	public void refresh(){
		if (!discountsUseCase.isInProgress()) {	
			executeUseCase(discountsUseCase);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Passes this fragment as the listener, so the use case callbacks below reach it while it
		// is resumed.
		onResumeUseCase(discountsUseCase, this, FragmentHelper.UseCaseTrigger.ALWAYS);
		registerBroadcastReceiver();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(discountsUseCase, this);
		unregisterBroadcastReceiver();
	}
	
	@Override
	public void onStartUseCase() {
	}

	@Override
	public void onFinishFailedUseCase(AbstractException abstractException) {
		// Failures are only logged; registered fragments keep whatever banners they already show.
		AbstractApplication.get().getExceptionHandler().logHandledException(abstractException);
	}

	@Override
	public void onFinishUseCase() {
		// Runs on the UI thread because the disclaimer dialog and the banner views are changed
		// here.
		executeOnUIThread(new Runnable() {

			@Override
			public void run() {
				if(discountsUseCase.shouldNotifyDiscounts()) {
					showDisclaimer(discountsUseCase.getDiscountsContainer());
					for (TargetBannerContainerData container : targetFragments) {
						loadDiscountsToFragment(container);
					}
				}
			}

		});
	}
	
	private void showDisclaimer(PromotionsContainer container) {
		// Only product types not under maintenance for the current country get a disclaimer or
		// tracking; the country comes from the latest configuration set by
		// onCurrentConfigurationChanged.
		List<ProductType> underMaintenanceProducts = AppVersionService.getUnderMaintenanceProducts(currentConfiguration.getCountryCode());
		for (ProductType productType : ProductType.values()) {
			if (!underMaintenanceProducts.contains(productType)) {
				Promotion discount = container.getDiscount(productType);
				if(discount != null && discount.shouldShowDisclaimer()) {
					// show opens nothing when a disclaimer dialog is already in the activity.
					PromotionsDisclaimerAlertDialog.show(this, discount);
				}
				
				if(discount != null && !discount.isTracked()) {
					// Each untracked discount gets a new tracking use case; the field keeps only
					// the last one started.
					trackDiscountShownUseCase = new TrackDiscountShownUseCase();
					trackDiscountShownUseCase.setDiscountId(discount.getId());
					executeUseCase(trackDiscountShownUseCase);
				}
			}
		}
	}

	private void loadDiscountsToFragment(TargetBannerContainerData containerData) {
		// The banner loader and the listener both receive the container from the last finished
		// load.
		containerData.bannerLoader.addBannerToFragment(containerData.fragment, discountsUseCase.getDiscountsContainer(), bannerLoadersState);
		if(containerData.fragment instanceof PromotionsLoaderListener){
			((PromotionsLoaderListener)containerData.fragment).onPromotionsLoaded(discountsUseCase.getDiscountsContainer());
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the shared bundle as it stands; loaders still registered have not written their
		// state into it here, only those saved on unregistering.
		outState.putBundle(BANNER_LOADERS_STATE, bannerLoadersState);
		super.onSaveInstanceState(outState);
	}
	
	private static class TargetBannerContainerData {
		public final Fragment fragment;
		public final BannerLoader bannerLoader;
		
		public TargetBannerContainerData(Fragment fragment, BannerLoader bannerLoader, Context context) {
			this.fragment = fragment;
			this.bannerLoader = bannerLoader;
		}
	}
	
	@Override
	public void onCurrentConfigurationChanged(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}
    
    /**
     * Metodo que envia un broadcast para notificar a una instancia de PromotionsLoaderFragment para que actualice los datos de beneficio
     */
    public static void sendRefreshDiscountBroadcast() {
    	Intent intent = new Intent(REFRESH_DISCOUNT_ACTION);
    	// The local broadcast stays inside the app process and makes every resumed instance rerun
    	// its load.
    	LocalBroadcastManager.getInstance(AndroidApplication.get()).sendBroadcast(intent);
	}
    
    private void registerBroadcastReceiver(){
    	LocalBroadcastManager.getInstance(AndroidApplication.get()).registerReceiver(broadcastReceiver, new IntentFilter(REFRESH_DISCOUNT_ACTION));    	
    }
    
    private void unregisterBroadcastReceiver(){
    	LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
    }
}
