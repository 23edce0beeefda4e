/*
 * Shows the signed-in user's price alerts in a grid, loads them through a list use case and
 * deletes them through a separate remove use case whose listener calls back into this fragment.
 * onCreate builds both use cases and the adapter, and onViewCreated looks up the loading container
 * and grid that the later callbacks use. onResume registers the list use case with the ONCE
 * trigger and the remove use case with the MANUAL trigger. When loading finishes, a user who is
 * not logged in is sent to login and the activity is finished; otherwise the grid or the empty
 * view is shown. Tapping an alert opens its update screen, and the context menu's remove item
 * starts a deletion.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixnerex.commons.android.fragment.AbstractGridFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.usecase.mydespegar.GetPriceAlertsUseCase;
import com.ixnerex.usecase.mydespegar.RemovePriceAlertUseCase;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.gm.despegar.R;

import java.util.List;

public class PriceAlertsGridFragment extends AbstractGridFragment<PriceAlert> {

	private PriceAlertsGridAdapter		listPriceAlertsAdapter;
	private GetPriceAlertsUseCase		listPriceAlertsUseCase;
	private CurrentConfiguration		currentConfiguration;
	private RemovePriceAlertUseCase		removePriceAlertUseCase;
	private LoadingLayout				priceAlertsLoadingListContainer;
	private RemovePriceAlertUseCaseListener	removePriceAlertUseCaseListener;
	private GridView					gridView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The configuration is read from the extras and used straight away to build the use case
		// and the adapter's media-content domain, so the host must supply it before onCreate.
		this.currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		setHasOptionsMenu(true);
		listPriceAlertsUseCase = new GetPriceAlertsUseCase(currentConfiguration);
		listPriceAlertsAdapter = new PriceAlertsGridAdapter(getActivity(), R.layout.price_alerts_row, currentConfiguration.getCountryConfiguration().getConfiguration().getDomains().getMediaContent(), currentConfiguration);
		setListAdapter(listPriceAlertsAdapter);
		removePriceAlertUseCase = new RemovePriceAlertUseCase();
		// The listener gets the same remove use case instance that onContextItemSelected fills and
		// executes, so it can read back which alert was removed.
		removePriceAlertUseCaseListener = new RemovePriceAlertUseCaseListener(this, removePriceAlertUseCase);
	}

	@Override
	public void onStartUseCase() {
		// Relies on the loading container found in onViewCreated.
		priceAlertsLoadingListContainer.startLoadingOnUIThread(getFragmentIf());
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				// The login check uses the user returned by the use case, and it runs on the UI
				// thread because it starts an activity and changes views.
				if (!SocialUtils.isUserLogged(listPriceAlertsUseCase.getSocialUser())) {
					LoginActivity.start(getActivity(), currentConfiguration, getActivity().getIntent(), false, false);
					getActivity().finish();
					return;
				} else {
					// Currencies reach the adapter before showEmptyViewIfNoAlerts replaces the
					// rows.
					listPriceAlertsAdapter.refreshCurrencies(listPriceAlertsUseCase.getCurrencies());
					showEmptyViewIfNoAlerts(listPriceAlertsUseCase.getAlerts());
					priceAlertsLoadingListContainer.stopLoading();
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void showEmptyViewIfNoAlerts(List<PriceAlert> list) {
		// A null list and an empty list both show the empty view; in that case replaceAll is not
		// called, so the adapter keeps whatever items it already had.
		if (Lists.isNullOrEmpty(list)) {
			showEmptyView();
		} else {
			findView(R.id.emptyAlertsList).setVisibility(View.GONE);
			listPriceAlertsAdapter.replaceAll(list);
			gridView.setVisibility(View.VISIBLE);
		}
	}

	private void showEmptyView() {
		gridView.setVisibility(View.GONE);
		findView(R.id.emptyAlertsList).setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list use case is registered with the ONCE trigger. The remove use case uses the
		// MANUAL trigger and runs only when onContextItemSelected executes it.
		onResumeUseCase(listPriceAlertsUseCase, this, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(removePriceAlertUseCase, removePriceAlertUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each use case is paused with the same listener it was registered with in onResume.
		onPauseUseCase(listPriceAlertsUseCase, this);
		onPauseUseCase(removePriceAlertUseCase, removePriceAlertUseCaseListener);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.price_alerts_grid_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean onMenuItemSelected = false;
		switch (item.getItemId()) {
		// Both branches cast the host to PriceAlertsGridActivity, and only these two items are
		// reported as handled.
		case R.id.createFlightPriceAlert:
			((PriceAlertsGridActivity) getActivity()).startCreateFlightPriceAlertActivity();
			onMenuItemSelected = true;
			break;
		case R.id.createHotelPriceAlert:
			((PriceAlertsGridActivity) getActivity()).startCreateHotelPriceAlertActivity();
			onMenuItemSelected = true;
			break;
		}
		return onMenuItemSelected;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Each create entry is visible only when the configuration enables its product.
		menu.findItem(R.id.createFlightPriceAlert).setVisible(currentConfiguration.isProductEnabled(ProductType.FLIGHT));
		menu.findItem(R.id.createHotelPriceAlert).setVisible(currentConfiguration.isProductEnabled(ProductType.HOTEL));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.price_alert_grid_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		priceAlertsLoadingListContainer = findView(R.id.priceAlertsGridContainer);
		gridView = (GridView) findView(R.id.grid);
		// Registering the grid makes a long press build the context menu from remove_menu.
		registerForContextMenu(gridView);
	}

	/**
	 * Runs the list use case again, so onStartUseCase and onFinishUseCase fire as they do on the
	 * first load.
	 */
	public void refresh() {
		executeUseCase(listPriceAlertsUseCase);
	}

	/**
	 * Called by RemovePriceAlertUseCaseListener after a successful removal. It drops the item from
	 * the adapter instead of reloading, and switches to the empty view once the last alert is
	 * gone.
	 */
	public void removeFromList(final PriceAlert priceAlert) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				listPriceAlertsAdapter.remove(priceAlert);
				if (listPriceAlertsAdapter.isEmpty()) {
					showEmptyView();
				}
			}
		});
	}

	@Override
	protected int getGridResId() {
		return R.id.grid;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.remove_menu, menu);

	}

	@Override
	public void onGridItemClick(GridView parent, View view, int position, long id) {
		// The alert is looked up by grid position. HOTEL and FLIGHT alerts open their update
		// screens, and any other type is ignored.
		PriceAlert priceAlert = listPriceAlertsAdapter.getItem(position);
		switch (priceAlert.getType()) {
		case HOTEL:
			((PriceAlertsGridActivity) getActivity()).startCreateHotelPriceAlertForUpdateActivity(priceAlert);
			break;
		case FLIGHT:
			((PriceAlertsGridActivity) getActivity()).startCreateFlightPriceAlertForUpdateActivity(priceAlert);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		boolean itemSelected = false;
		switch (menuItem.getItemId()) {
		case R.id.removeItem:
			// The alert under the context menu is stored on the use case before it runs, and the
			// listener later reads it back through getPriceAlert.
			removePriceAlertUseCase.setPriceAlert(this.<PriceAlert>getMenuItem(menuItem));
			executeUseCase(removePriceAlertUseCase);
			itemSelected = true;
			break;
		}
		return itemSelected;
	}
}
