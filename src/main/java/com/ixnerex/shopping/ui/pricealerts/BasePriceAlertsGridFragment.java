/*
 * Base screen that lists price alerts in a recycler grid, with an add button and removal by long
 * press. A host supplies data through setAlerts and setCurrencies and then calls updateView; until
 * alerts are set, the adapter is not built. Subclasses choose the row type and the activities used
 * for creating and editing. Removal runs the authenticated RemovePriceAlertUseCase, which is
 * registered between onResume and onPause, and a successful removal is reported to the
 * PriceAlertsGridFragmentListener.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.login.IGooglePlusListener;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.recycler.AbstractRecyclerFragment;
import com.ixnerex.commons.android.recycler.RecyclerViewAdapter;
import com.ixnerex.commons.android.recycler.RecyclerViewType;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.usecase.pricealerts.RemovePriceAlertUseCase;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;

public abstract class BasePriceAlertsGridFragment extends AbstractRecyclerFragment implements IGooglePlusListener, RemovePriceAlertDialog.RemovePriceAlertDialogListener, AbstractPriceAlertItemRecyclerViewType.PriceAlertItemRecyclerViewTypeListener {

	/**
	 * This listener is optional; notifications are skipped while it is null.
	 */
	private PriceAlertsGridFragmentListener priceAlertsGridFragmentListener;
	private AbstractWrapperUseCase<RemovePriceAlertUseCase> removePriceAlertUseCase;
	/**
	 * Stays null until setAlerts is called, and initAdapter does nothing before then.
	 */
	private List<PriceAlert> alerts;
	private List<ICurrency> currencies;

	@Override
	public Integer getBaseFragmentLayout() {
		return R.layout.shp_base_fragment;
	}

	@Override
	public boolean shouldUseAppBarActivity() {
		return true;
	}

	@Override
	public Integer getContentFragmentLayout() {
		return R.layout.shp_price_alert_grid_content_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, so onResume and onPause register and unregister the
		// same object.
		removePriceAlertUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new RemovePriceAlertUseCase());
		// The cast requires the host activity to be an AbstractFragmentActivity.
		AccountApi.get().addFacebookHelper((AbstractFragmentActivity) getActivity(), this, CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration());
	}

	@Override
	public void onFinishUseCase() {
		// Only a successful removal is reported; a failed one ends with no notification from this
		// class.
		if(removePriceAlertUseCase.isFinishSuccessful()){
			notifyOnRemovePriceAlert();
		}
	}

	/**
	 * Call this after setAlerts and setCurrencies so the adapter is rebuilt with the new data.
	 */
	public void updateView() {
		initAdapter();
	}

	private void initAdapter() {
		// While alerts are still null, any loading state shown is left in place.
		if(alerts!=null){
			RecyclerViewType priceAlertGridRecyclerViewType = createPriceAlertRecyclerViewType(currencies);
			// The adapter gets a single row type, built from the current currencies.
			List<RecyclerViewType> recyclerViewTypeList = Lists.newArrayList(new RecyclerViewType[]{priceAlertGridRecyclerViewType});
			setAdapter(new RecyclerViewAdapter(recyclerViewTypeList, alerts));
			dismissLoading();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The MANUAL trigger means the use case runs only when executeUseCase is called after a
		// confirmed removal.
		UseCaseHelper.registerUseCase(removePriceAlertUseCase, this, UseCaseTrigger.MANUAL);
		// Loading is shown on resume only while no alerts have arrived; initAdapter dismisses it.
		if (alerts == null) {
			showLoading();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		UseCaseHelper.unregisterUseCase(removePriceAlertUseCase, this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FloatingActionButton addPriceAlertButton = (FloatingActionButton) this.findView(R.id.addButton);
		addPriceAlertButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startCreatePriceAlertActivity();
			}
		});
		// Builds the adapter here in case the alerts arrived before the view existed.
		initAdapter();
	}

	@Override
	public void onClickPriceAlertItem(PriceAlert priceAlert) {
		startUpdatePriceAlertActivity(priceAlert);
	}

	@Override
	public void onLongClickPriceAlertItem(PriceAlert alert) {
		// A long press only asks for confirmation; the removal itself waits for
		// onRemovePriceAlertItemAcceptClick.
		RemovePriceAlertDialog.show(this, alert);
	}

	@Override
	public void onRemovePriceAlertItemAcceptClick(PriceAlert alert) {
		// The alert is set on the inner use case before it runs, and the result arrives in
		// onFinishUseCase.
		removePriceAlertUseCase.unwrapUseCase().setPriceAlert(alert);
		UseCaseHelper.executeUseCase(removePriceAlertUseCase);
	}

	@Override
	public void onRemovePriceAlertItemCancel() {
		// Nothing to do
	}

	@Override
	protected View createEmptyView() {
		return inflate(R.layout.shp_empty_price_alert_grid_view);
	}

	protected abstract RecyclerViewType createPriceAlertRecyclerViewType(List<ICurrency> currencies);
	protected abstract void startCreatePriceAlertActivity();
	protected abstract void startUpdatePriceAlertActivity(PriceAlert alert);

	public void setAlerts(List<PriceAlert> alerts) {
		this.alerts = alerts;
	}

	public void setCurrencies(List<ICurrency> currencies) {
		this.currencies = currencies;
	}

	public static interface PriceAlertsGridFragmentListener {
		void onUpdatePriceAlert();
		void onRemovePriceAlert();
	}

	public void setPriceAlertsGridFragmentListener(PriceAlertsGridFragmentListener priceAlertsGridFragmentListener) {
		this.priceAlertsGridFragmentListener = priceAlertsGridFragmentListener;
	}

	protected void notifyOnRemovePriceAlert(){
		if(this.priceAlertsGridFragmentListener!=null){
			this.priceAlertsGridFragmentListener.onRemovePriceAlert();
		}
	}

	protected void notifyOnUpdatePriceAlert(){
		if(this.priceAlertsGridFragmentListener!=null){
			this.priceAlertsGridFragmentListener.onUpdatePriceAlert();
		}
	}

	/**
	 * Shows loading while the host fetches alerts; initAdapter dismisses it once alerts have been
	 * set and updateView is called.
	 */
	public void waitPriceAlertsLoaded(){
		showLoading();
	}

	@Override
	public void onGooglePlusSignInCanceled() {
		//Nothing to do
	}

	@Override
	public void onGooglePlusConnectionFailed() {
		//Nothing to do
	}

	@Override
	public void onGooglePlusSignIn(GoogleSignInAccount me) {
		//Nothing to do
	}

	@Override
	public void onGooglePlusSignOut() {
		//Nothing to do
	}

	@Override
	public void onGooglePlusDisconnected() {
		//Nothing to do
	}

	@Override
	public void onGooglePlusAccessRevoked() {
		//Nothing to do
	}

}
