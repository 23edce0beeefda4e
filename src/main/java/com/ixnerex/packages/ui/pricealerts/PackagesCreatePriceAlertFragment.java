/*
 * Drives the form for creating or updating a packages price alert. onCreate builds the use cases
 * and their listeners, onResume registers them, and onPause unregisters them. The flow is fixed:
 * once the local user loads, a user who is not logged in is sent to login and the screen closes. A
 * logged-in user triggers the currency load, and its completion initialises the max price view and
 * reveals the apply item. On apply, the views write into the shared packageSearch2,
 * fillPriceAlertFromView rebuilds priceAlert from it, and the add-or-update use case runs. Its
 * completion shows a toast and finishes the activity with RESULT_OK.
 */
package com.ixnerex.packages.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.DespegarUserManager;
import com.ixnerex.account.api.usecase.authentication.AbstractWrapperUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.PackageSearch2;
import com.ixnerex.packages.domain.PackageSearchType;
import com.ixnerex.packages.usecase.PackagesLoadUserCurrencies;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.pricealerts.Currency;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertPackage;
import com.ixnerex.shopping.domain.pricealerts.Stay;
import com.ixnerex.shopping.ui.OnAutoCompleteListener;
import com.ixnerex.shopping.ui.pricealerts.AbstractCreatePriceAlertFragment;
import com.ixnerex.shopping.ui.pricealerts.AdultMaxPriceView;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertSelectDateActivity;
import com.ixnerex.shopping.ui.search.FromAndDestinationSearchView;
import com.ixnerex.shopping.usecase.pricealerts.AddOrUpdatePriceAlertUseCase;
import com.ixnerex.shopping.usecase.pricealerts.GetUpdatedCurrenciesUseCase;
import com.ixnerex.shopping.usecase.pricealerts.PriceAlertsAutocompleteUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PackagesCreatePriceAlertFragment extends AbstractCreatePriceAlertFragment {

    /**
     * Bundle keys used by onSaveInstanceState and read back in onCreate.
     */
    private static final String PACKAGES_SEARCH = "packagesSearch";
    private static final String CURRENCIES = "currencies";
    private static final String PRICE_ALERT = "priceAlert";

    private DefaultUseCaseListener loadLocalUserUseCaseListener;
    private PackagesLoadUserCurrencies loadLocalUserUseCase;
    private AndroidUseCaseListener shoppingSearchLoaderListener;
    private GetUpdatedCurrenciesUseCase updatedCurrenciesUseCase;
    private AndroidUseCaseListener updatedCurrenciesUseCaseListener;
    private AndroidUseCaseListener addPriceAlertUseCaseListener;
    private AbstractWrapperUseCase<AddOrUpdatePriceAlertUseCase> addPriceAlertUseCase;

    /**
     * Set only by the currency listener and never saved in the bundle, so it starts false on every
     * creation. It controls whether the apply item is visible.
     */
    private boolean currenciesLoaded;

    private LoadingLayout loadingContainer;
    private FromAndDestinationSearchView fromAndDestinationSearchView;
    private PackagesSearchDatesByDaysAndMonthsView searchDatesPackagesView;

    private AdultMaxPriceView packagesAdultMaxPriceView;
    private PackageSearch2 packageSearch2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // currentConfiguration is needed before PackageSearch2 is created and before the currency
        // codes are read below.
        this.currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        // This alert is null when creating. When editing, onViewCreated copies its route and stay
        // into packageSearch2.
        this.priceAlert = (PriceAlert) getExtra(PackagesCreatePriceAlertActivity.PRICE_ALERT_EXTRA);
        if (savedInstanceState == null) {
            this.packageSearch2 = new PackageSearch2(PackageSearchType.NORMAL_SEARCH, currentConfiguration);
        } else {
            // A saved alert replaces the alert from the intent extra. The saved alert was rebuilt
            // from the views when the state was saved, so it keeps the user's edits.
            this.packageSearch2 = (PackageSearch2) savedInstanceState.getSerializable(PACKAGES_SEARCH);
            // The currencies were saved as an Object[] through toArray(), so each element is cast
            // back to Currency into a fresh list.
            this.currencies = Lists.newArrayList();
            Object[] serializable = (Object[]) savedInstanceState.getSerializable(CURRENCIES);
            // Currencies are only saved once they have been loaded
            if (serializable != null) {
                for (Object object : serializable) {
                    this.currencies.add(((Currency) object));
                }
            }
            if (savedInstanceState.containsKey(PRICE_ALERT)) {
                this.priceAlert = (PriceAlert) savedInstanceState.getSerializable(PRICE_ALERT);
            }
        }

        // Without the account API, neither the add use case nor its listener is created, and both
        // fields stay null.
        if (AccountApi.isAvailable()) {
            // The inner use case is reached through unwrapUseCase(): addPriceAlert sets the alert
            // on it, and the listener reads isUpdate() from it.
            this.addPriceAlertUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrUpdatePriceAlertUseCase());
            this.addPriceAlertUseCaseListener = new AndroidUseCaseListener() {

                @Override
                public void onStartUseCase() {
                }

                @Override
                public void onFinishUseCase() {
                    // The toast and finishing the activity run through executeOnUIThread, not
                    // directly on the listener's callback.
                    PackagesCreatePriceAlertFragment.this.executeOnUIThread(new Runnable() {

                        @Override
                        public void run() {
                            // isUpdate() chooses between the update and add messages. Both are
                            // formatted with the origin and destination held by packageSearch2.
                            if (PackagesCreatePriceAlertFragment.this.addPriceAlertUseCase.unwrapUseCase().isUpdate()) {
                                String message = LocalizationUtils.getString(R.string.shpUpdatePriceAlertPackages, PackagesCreatePriceAlertFragment.this.packageSearch2.getFrom(), PackagesCreatePriceAlertFragment.this.packageSearch2.getDestination());
                                ToastUtils.showToast(message, 3);
                            } else {
                                String message = LocalizationUtils.getString(R.string.shpAddPriceAlertPackages, PackagesCreatePriceAlertFragment.this.packageSearch2.getFrom(), PackagesCreatePriceAlertFragment.this.packageSearch2.getDestination());
                                ToastUtils.showToast(message, 3);
                            }
                            // RESULT_OK reaches the caller's onActivityResult under the request
                            // code given to startForResult.
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    });
                }

                protected FragmentIf getFragmentIf() {
                    return PackagesCreatePriceAlertFragment.this;
                }
            };
        }

        // Currency codes are taken for the HOTEL product type, which is also the type passed to
        // the max price view.
        this.updatedCurrenciesUseCase = new GetUpdatedCurrenciesUseCase(this.currentConfiguration.getCurrencyCodes(ProductType.HOTEL));
        this.updatedCurrenciesUseCaseListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        // The order matters here. currencies must be set before
                        // initAdultMaxPriceView passes them to the view, and currenciesLoaded must
                        // be true before invalidateOptionsMenu makes onPrepareOptionsMenu show the
                        // apply item.
                        currencies = updatedCurrenciesUseCase.getCurrencies();
                        currenciesLoaded = true;
                        validatePriceAlert();
                        initAdultMaxPriceView();
                        getActivity().invalidateOptionsMenu();
                        loadingContainer.setLoading(false);
                        searchDatesPackagesView.setVisibility(View.VISIBLE);

                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return PackagesCreatePriceAlertFragment.this;
            }
        };
        this.loadLocalUserUseCase = new PackagesLoadUserCurrencies();
        this.loadLocalUserUseCaseListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {

                DespegarUserManager useManager = AccountApi.get().getDespegarUserManager();
                // When no user is logged in, login is started with this activity's intent and the
                // screen finishes. The loading state and finish run on the UI thread.
                if (!useManager.isUserLogged(loadLocalUserUseCase.getCurrentUser())) {
                    useManager.startLoginActivity(getActivity(), currentConfiguration, getActivity().getIntent(), false, "packages-alert");
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            loadingContainer.setLoading(false);
                            getActivity().finish();
                        }
                    });

                } else {
                    // This is the only place in the class that executes the currency use case, so
                    // currencies load only after a logged-in user is confirmed.
                    UseCaseHelper.executeUseCase(PackagesCreatePriceAlertFragment.this.updatedCurrenciesUseCase);
                }

            }

            protected FragmentIf getFragmentIf() {
                return PackagesCreatePriceAlertFragment.this;
            }
        };

        // Handed to the base class through getShoppingSearchLoaderListener. On finish it reads the
        // inherited shoppingSearchLoaderUseCase and pushes the recent cities into the route view.
        this.shoppingSearchLoaderListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        latestSearchedCities = shoppingSearchLoaderUseCase.getLatestSearchedCities(true);
                        fromAndDestinationSearchView.setLatestSearchedCities(latestSearchedCities);
                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return PackagesCreatePriceAlertFragment.this;
            }
        };

        setHasOptionsMenu(true);
        // validatePriceAlert runs once here and again after the currencies arrive.
        validatePriceAlert();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // packageSearch2 is always saved. The alert and the currencies are saved only after a
        // successful currency load, because fillPriceAlertFromView reads the selected currency
        // from the max price view, which is initialised only then.
        outState.putSerializable(PACKAGES_SEARCH, this.packageSearch2);
        if (this.updatedCurrenciesUseCase.isFinishSuccessful()) {
            this.fillPriceAlertFromView();
            outState.putSerializable(PRICE_ALERT, priceAlert);
            outState.putSerializable(CURRENCIES, this.currencies.toArray());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apply_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The apply item stays hidden until the currencies arrive, so addPriceAlert cannot run
        // before the max price view has been initialised.
        menu.findItem(R.id.apply).setVisible(currenciesLoaded);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.apply) {
            this.addPriceAlert();
            result = true;
        } else
            result = super.onOptionsItemSelected(item);
        return result;
    }

    public Integer getContentFragmentLayout() {
        return R.layout.pkg_create_packages_alert_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The local user load is registered with ONCE. The other two use cases are registered with
        // MANUAL and are run from the user listener and from addPriceAlert.
        UseCaseHelper.registerUseCase(this.loadLocalUserUseCase, loadLocalUserUseCaseListener, UseCaseTrigger.ONCE);
        UseCaseHelper.registerUseCase(this.addPriceAlertUseCase, addPriceAlertUseCaseListener, UseCaseTrigger.MANUAL);
        UseCaseHelper.registerUseCase(this.updatedCurrenciesUseCase, updatedCurrenciesUseCaseListener, UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors the registrations made in onResume, using the same use case and listener pairs.
        UseCaseHelper.unregisterUseCase(this.loadLocalUserUseCase, loadLocalUserUseCaseListener);
        UseCaseHelper.unregisterUseCase(this.addPriceAlertUseCase, addPriceAlertUseCaseListener);
        UseCaseHelper.unregisterUseCase(this.updatedCurrenciesUseCase, updatedCurrenciesUseCaseListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.loadingContainer = this.findView(R.id.loadingContainer);
        this.fromAndDestinationSearchView = this.findView(R.id.fromAndDestinationCitiesContainer);
        this.searchDatesPackagesView = this.findView(R.id.datesContainer);
        this.packagesAdultMaxPriceView = this.findView(R.id.adultMaxPriceContainer);
        this.packagesAdultMaxPriceView.setVisibility(View.VISIBLE);
        // When editing, the dates view is initialised here with the alert's stay and then
        // initialised again further down for every case.
        if (this.priceAlert != null) {
            this.searchDatesPackagesView.init(this, this.packageSearch2, this.priceAlert.getStay(), this);
        }
        
		// Copies the edited alert's route names, ids, internal ids and country codes into
		// packageSearch2, so the views bound to it show that alert. This assumes the route and
		// both of its cities are present.
		if (this.priceAlert != null) {
			this.packageSearch2.setDestinationId(this.priceAlert.getRoute().getDestination());
			this.packageSearch2.setDestinationOid(this.priceAlert
					.getRoute().getDestinationCity().getInternalId());
			this.packageSearch2.setDestinationName(this.priceAlert
					.getRoute().getDestinationCityDescription());
			this.packageSearch2.setDestinationCountryId(this.priceAlert
					.getRoute().getDestinationCity().getCountryCode());
			this.packageSearch2.setFromId(this.priceAlert.getRoute()
					.getOrigin());
			this.packageSearch2.setFromOid(this.priceAlert.getRoute()
					.getOriginCity().getInternalId());
			this.packageSearch2.setFromName(this.priceAlert.getRoute()
					.getOriginCityDescription());
			this.packageSearch2.setFromCountryId(this.priceAlert.getRoute()
					.getOriginCity().getCountryCode());
			Stay priceAlertStay = this.priceAlert.getStay();
			// A null stay leaves the exact check-in and check-out dates in packageSearch2
			// unchanged.
			if (priceAlertStay != null) {
				this.packageSearch2.setExactCheckin(priceAlertStay
						.getFromDate());
				this.packageSearch2.setExactCheckout(priceAlertStay
						.getToDate());
			}
		}
        // The same packageSearch2 serves as both the origin model and the destination model.
        // Autocomplete uses the FLIGHT product type and offers only cities.
        this.fromAndDestinationSearchView.initOnlyCitiesInAutoComplete(this, currentConfiguration, this.packageSearch2, this.packageSearch2,
                ProductType.FLIGHT, new PriceAlertsAutocompleteUseCase());
        this.fromAndDestinationSearchView.setOnFromAutocompleteListener(new OnAutoCompleteListener() {

            @Override
            public void onAutoComplete(AutocompleteItem item) {
                // A picked suggestion stores its code as the id and its numeric id as the oid
                // text, so an id of 123 becomes "123".
                PackagesCreatePriceAlertFragment.this.packageSearch2.setFromName(item.getName());
                PackagesCreatePriceAlertFragment.this.packageSearch2.setFromId(item.getCode());
                PackagesCreatePriceAlertFragment.this.packageSearch2.setFromOid(String.valueOf(item.getId()));
            }
        });
        this.fromAndDestinationSearchView.setOnDestinationAutocompleteListener(new OnAutoCompleteListener() {

            @Override
            public void onAutoComplete(AutocompleteItem item) {
                // Works like the origin listener but fills the destination fields. The destination
                // country id is not updated here.
                PackagesCreatePriceAlertFragment.this.packageSearch2.setDestinationName(item.getName());
                PackagesCreatePriceAlertFragment.this.packageSearch2.setDestinationId(item.getCode());
                PackagesCreatePriceAlertFragment.this.packageSearch2.setDestinationOid(String.valueOf(item.getId()));
            }
        });

        // The dates view is initialised for every case, with the alert's stay when editing and
        // null when creating.
        this.searchDatesPackagesView.init(this, this.packageSearch2, this.priceAlert != null ? this.priceAlert.getStay() : null , this);
        this.packagesAdultMaxPriceView.setVisibility(View.VISIBLE);
        // The recent cities may have loaded before this view existed, so they are applied here as
        // well as in the listener.
        if (this.latestSearchedCities != null) {
            this.fromAndDestinationSearchView.setLatestSearchedCities(latestSearchedCities);
        }
    }

    private void initAdultMaxPriceView() {
        // With no alert, or when its first option has no price, only the currency list is passed.
        // Otherwise the view is preset with the alert's currency and amount.
        if (this.priceAlert == null || this.priceAlert.getFirstOption().getPrice() == null) {
            this.packagesAdultMaxPriceView.init(this, ProductType.HOTEL, this.currencies);
        } else {
            Price price = this.priceAlert.getFirstOption().getPrice();
            this.packagesAdultMaxPriceView.init(this, ProductType.HOTEL, price.getCurrency(), price.getAmount(), this.currencies);
        }
    }

    @Override
    protected boolean isPriceAlertValid() {
        // Both the route view and the dates view must pass validation. Each validate call is made
        // again in addPriceAlert.
        return this.fromAndDestinationSearchView.validate() && this.searchDatesPackagesView.validate();
    }

    @Override
    public void addPriceAlert() {
        if (this.isPriceAlertValid()) {
            // Each view writes its values into packageSearch2 before fillPriceAlertFromView reads
            // them, so this order must stay.
            if (this.fromAndDestinationSearchView.validate()) {
                this.fromAndDestinationSearchView.updateModelFromView();
            }
            if (this.searchDatesPackagesView.validate()) {
                this.searchDatesPackagesView.updateModelFromView();
            }
            this.fillPriceAlertFromView();
            this.addPriceAlertUseCase.unwrapUseCase().setPriceAlert(this.priceAlert);
            UseCaseHelper.executeUseCase(this.addPriceAlertUseCase);
        }
    }

    @Override
    protected void fillPriceAlertFromView() {
        PriceAlert tmpPriceAlert;
        AdultMaxPriceView packagesAdultMaxPriceView = this.packagesAdultMaxPriceView;
        PackagesSearchDatesByDaysAndMonthsView searchDatesFlightView = this.searchDatesPackagesView;
        String fromIATA = this.packageSearch2.getFromId();
        String destinationIATA = this.packageSearch2.getDestinationId();
        // Exact-date mode builds a fixed-stay alert from the check-in and check-out dates in
        // packageSearch2. Otherwise the alert is built from the months and nights selected in the
        // dates view.
        if (searchDatesFlightView.isExactDateModeOn()) {
            Date departureDate = this.packageSearch2.getExactCheckin();
            Date backDate = this.packageSearch2.getExactCheckout();
            tmpPriceAlert = PriceAlertPackage.createPackagesPriceAlertByFixedStayRequest(CoreAndroidApplication.get().getSite(),
                    packagesAdultMaxPriceView.getSelectedCurrency().getId(), packagesAdultMaxPriceView.getMaxAdultAmount(), fromIATA,
                    destinationIATA, departureDate, backDate);
        } else {
            tmpPriceAlert = PriceAlertPackage.createPackagesPriceAlertByMonthsAndNightsRequest(CoreAndroidApplication.get().getSite(),
                    packagesAdultMaxPriceView.getSelectedCurrency().getId(), packagesAdultMaxPriceView.getMaxAdultAmount(),
                    searchDatesFlightView.getDatesSelected(), searchDatesFlightView.getNightsSelected(), fromIATA, destinationIATA);
        }
        // The city descriptions are set after creation, taken from the names held in
        // packageSearch2.
        tmpPriceAlert.getRoute().setDestinationCityDescription(this.packageSearch2.getDestinationName());
        tmpPriceAlert.getRoute().setOriginCityDescription(this.packageSearch2.getFromName());
        // The id of the alert being edited is copied onto the rebuilt alert. When creating, there
        // is no previous alert and no id is copied.
        if (this.priceAlert != null) {
            tmpPriceAlert.setId(this.priceAlert.getId());
        }
        this.priceAlert = tmpPriceAlert;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2 returns exact dates under the from and to extras. Request code 1, the
        // code used by onSelectDate, returns the selected nights and months.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
            Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
            updateDates(checkinDate, checkoutDate);
        }
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            PriceAlertNights selectedNights = (PriceAlertNights) data.getSerializableExtra("selectedNights");
            List<String> selectedMonths = (List<String>) data.getSerializableExtra("selectedMonths");
            updateNightsAndMonths(selectedNights, selectedMonths);
        }
        // super is called after both branches, whatever the request code was.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSelectDate(final boolean enableNights, final PriceAlertNights selectedNights, final ArrayList<String> selectedMonths) {
        // Request code 1 sends the selection back to the nights-and-months branch of
        // onActivityResult.
        PriceAlertSelectDateActivity.startForResult(this, 1, enableNights, selectedNights, selectedMonths);

    }

    @Override
    protected void updateDates(Date checkinDate, Date checkoutDate) {
        // Passes the dates to the dates view. packageSearch2 is updated only when addPriceAlert
        // calls updateModelFromView.
        this.searchDatesPackagesView.updateExactDates(checkinDate, checkoutDate);
    }

    @Override
    protected void updateNightsAndMonths(PriceAlertNights nights, List<String> dates) {
        // Passes the nights and months to the dates view, which fillPriceAlertFromView reads back
        // through getNightsSelected and getDatesSelected.
        this.searchDatesPackagesView.updateNightsAndMonths(nights, dates);
    }

    @NonNull
    @Override
    protected AndroidUseCaseListener getShoppingSearchLoaderListener() {
        return shoppingSearchLoaderListener;
    }
}
