/*
 * Builds and submits a hotel price alert, either new or editing one passed in as an extra, from a
 * destination or hotel autocomplete, a date section, a star rating and a maximum price per adult.
 * onCreate prepares a shared HotelSearch and the use case listeners. onResume registers them: the
 * local user check starts the chain and either sends a logged-out user to login or fetches
 * currencies, and only then is the apply action shown. Autocomplete picks, the view sections and
 * onActivityResult all write into the same HotelSearch. The apply action validates it, turns it
 * into a PriceAlert and runs the add-or-update use case, whose completion shows a toast and
 * finishes the activity with RESULT_OK.
 */
package com.ixnerex.hotels.ui.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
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
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.hotels.R;
import com.ixnerex.hotels.domain.HotelSearch;
import com.ixnerex.hotels.domain.HotelSearchType;
import com.ixnerex.hotels.usecase.LoadLocalUserUseCase;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertDetail;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertHotel;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.domain.pricealerts.hotels.HotelInfo;
import com.ixnerex.shopping.ui.OnAutoCompleteListener;
import com.ixnerex.shopping.ui.pricealerts.AbstractCreatePriceAlertFragment;
import com.ixnerex.shopping.ui.pricealerts.AdultMaxPriceView;
import com.ixnerex.shopping.ui.pricealerts.PriceAlertSelectDateActivity;
import com.ixnerex.shopping.usecase.pricealerts.AddOrUpdatePriceAlertUseCase;
import com.ixnerex.shopping.usecase.pricealerts.GetUpdatedCurrenciesUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CreateHotelPriceAlertFragment extends AbstractCreatePriceAlertFragment implements PriceAlertHotelRatingView.OnSelectStarsListener {

    /**
     * Extra key for the alert to edit; when absent or null the screen creates a new alert.
     */
    public static final String PRICE_ALERT_EXTRA = "priceAlertExtra";
    /**
     * Extra key for the tracking label passed to the login screen; onCreate falls back to
     * "hotels-search-alert" when the extra is missing.
     */
    public static final String TRACK_LOGIN = "trackLogin;";
    /**
     * Bundle key under which the HotelSearch is saved and restored across recreation.
     */
    public static final String HOTEL_SEARCH = "hotelSearch";

    private LoadingLayout loadingContainer;
    private AdultMaxPriceView hotelAdultMaxPriceView;
    private PriceAlertHotelRatingView hotelRating;
    private SearchAutoCompletePriceAlertsHotelView searchCitiesHotelView;
    private SearchDatesByDaysAndMonthsHotelView searchDatesHotelView;
    /**
     * Wrapped so the use case runs authenticated; unwrapUseCase() reaches the inner use case to
     * set the alert before running it and to ask isUpdate() when it finishes.
     */
    private AbstractWrapperUseCase<AddOrUpdatePriceAlertUseCase> addPriceAlertUseCase;
    /**
     * Working model shared by the autocomplete listener, the date view and fillPriceAlertFromView;
     * a non-null hotel id means the alert targets one hotel rather than a destination city.
     */
    private HotelSearch hotelSearch;
    /**
     * Set only once currencies arrive; it controls whether the apply menu item is visible, because
     * building the alert reads the selected currency.
     */
    private boolean currenciesLoaded;
    private GetUpdatedCurrenciesUseCase getUpdatedCurrenciesUseCase;
    private String trackLogin;
    private LoadLocalUserUseCase loadLocalUserUseCase;
    private DefaultUseCaseListener loadLocalUserUseCaseListener;
    private AndroidUseCaseListener getUpdatedCurrenciesUseCaseListener;
    private AndroidUseCaseListener shoppingSearchLoaderListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached configuration feeds the search date range, the hotel currency codes and the login
        // call.
        currentConfiguration = CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
        priceAlert = (PriceAlert) getExtra(CreateHotelPriceAlertFragment.PRICE_ALERT_EXTRA);

        trackLogin = (String) getExtra(CreateHotelPriceAlertFragment.TRACK_LOGIN);
        if (trackLogin == null) {
            trackLogin = "hotels-search-alert";
        }

        addPriceAlertUseCase = AccountApi.get().createSafeAuthenticatedUseCase(new AddOrUpdatePriceAlertUseCase());

        // On a first start the search defaults to check-in tomorrow and check-out exactly one
        // calendar month after check-in.
        if (savedInstanceState == null) {
            hotelSearch = new HotelSearch(HotelSearchType.ID_SEARCH_PRICE_ALERT);
            hotelSearch.updateRangeDates(currentConfiguration);
            hotelSearch.setCheckin(DateUtils.tomorrow());
            hotelSearch.setCheckout(DateUtils.addMonths(hotelSearch.getCheckin(), 1));
        } else {
            // After recreation the saved alert, if present, replaces the extra, because
            // onSaveInstanceState rebuilds it from the views and so it keeps the user's edits.
            hotelSearch = (HotelSearch) savedInstanceState.getSerializable(HOTEL_SEARCH);
            if (savedInstanceState.containsKey("priceAlert")) {
                priceAlert = (PriceAlert) savedInstanceState.getSerializable("priceAlert");
            }
        }

        // A hotel id on the first option takes priority; only without it is the route's
        // destination city used.
        if (priceAlert != null) {
            PriceAlertDetail firstOption = priceAlert.getFirstOption();
            Long hotelOid = firstOption.getHotelOid();
            if (hotelOid != null) {
                hotelSearch.setHotelId(hotelOid);
                if (firstOption.getHotelInfo() != null) {
                    hotelSearch.setDestinationName(firstOption.getHotelInfo().getName());
                }
            } else {
                hotelSearch.setDestinationId(priceAlert.getRoute().getDestination());
                hotelSearch.setDestinationName(priceAlert.getRoute().getDestinationCityDescription());
            }
        }

        // Only hotel currency codes from the configuration are requested.
        getUpdatedCurrenciesUseCase = new GetUpdatedCurrenciesUseCase(currentConfiguration.getCurrencyCodes(ProductType.HOTEL));
        getUpdatedCurrenciesUseCaseListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {
                // The result is applied on the UI thread because it touches views and the options
                // menu.
                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        currencies = getUpdatedCurrenciesUseCase.getCurrencies();
                        currenciesLoaded = true;
                        // Validation and price view setup run only after currencies exist;
                        // invalidateOptionsMenu re-runs onPrepareOptionsMenu so the apply item
                        // turns visible now that currenciesLoaded is true.
                        validatePriceAlert();
                        initAdultMaxPriceView();
                        getActivity().invalidateOptionsMenu();
                        loadingContainer.setLoading(false);
                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return CreateHotelPriceAlertFragment.this;
            }
        };

        loadLocalUserUseCase = new LoadLocalUserUseCase();
        loadLocalUserUseCaseListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {
                DespegarUserManager useManager = AccountApi.get().getDespegarUserManager();
                // A logged-out user is sent to login with this activity's intent and tracking
                // label, and the screen closes; a logged-in user goes on to the currency fetch, so
                // currencies are never loaded without a user.
                if (!useManager.isUserLogged(loadLocalUserUseCase.getCurrentUser())) {
                    useManager.startLoginActivity(getActivity(), currentConfiguration, getActivity().getIntent(), false, trackLogin);
                    getActivity().finish();
                    executeOnUIThread(new Runnable() {

                        @Override
                        public void run() {
                            loadingContainer.setLoading(false);
                        }
                    });
                } else {
                    // The currency use case is registered with a MANUAL trigger, so this call is
                    // what starts it.
                    UseCaseHelper.executeUseCase(getUpdatedCurrenciesUseCase);
                }

            }

            @Override
            protected FragmentIf getFragmentIf() {
                return CreateHotelPriceAlertFragment.this;
            }
        };

        // Handed to the base class through getShoppingSearchLoaderListener; when that loader ends,
        // the autocomplete view is set up and filled with the latest searched cities, which are
        // also kept for onViewCreated.
        shoppingSearchLoaderListener = new AndroidUseCaseListener() {

            @Override
            public void onStartUseCase() {
            }

            @Override
            public void onFinishUseCase() {

                executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {

                        searchCitiesHotelView.init(CreateHotelPriceAlertFragment.this, currentConfiguration, hotelSearch, false);
                        latestSearchedCities = shoppingSearchLoaderUseCase.getLatestSearchedCities(false);
                        searchCitiesHotelView.setDefaultAutocompleteItems(latestSearchedCities);

                    }
                });
            }

            @Override
            protected FragmentIf getFragmentIf() {
                return CreateHotelPriceAlertFragment.this;
            }
        };

        // Without this call onCreateOptionsMenu is not invoked and the apply item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.apply_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Hidden until currencies load; pressing apply earlier would build the alert with no
        // selected currency.
        menu.findItem(R.id.apply).setVisible(currenciesLoaded);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.apply) {
            addPriceAlert();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // HotelSearch is saved every time, but the alert is rebuilt only when currencies loaded
        // successfully, since fillPriceAlertFromView needs the price view's currency.
        outState.putSerializable(HOTEL_SEARCH, hotelSearch);

        if (getUpdatedCurrenciesUseCase.isFinishSuccessful()) {
            fillPriceAlertFromView();
            outState.putSerializable("priceAlert", priceAlert);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Listeners are attached in onResume and removed in onPause so callbacks reach the
        // fragment only while it is resumed; the user check uses the ONCE trigger and the other
        // two run only when executed explicitly.
        UseCaseHelper.registerUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener, UseCaseTrigger.ONCE);
        // The fragment itself is the listener for the add-or-update use case, through
        // onStartUseCase and onFinishUseCase below.
        UseCaseHelper.registerUseCase(addPriceAlertUseCase, this, UseCaseTrigger.MANUAL);
        UseCaseHelper.registerUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener, UseCaseTrigger.MANUAL);

    }

    @Override
    public void onPause() {
        super.onPause();

        UseCaseHelper.unregisterUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener);
        UseCaseHelper.unregisterUseCase(addPriceAlertUseCase, this);
        UseCaseHelper.unregisterUseCase(getUpdatedCurrenciesUseCase, getUpdatedCurrenciesUseCaseListener);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.htl_create_hotel_alert_fragment;
    }

    /**
     * Prefills the price view with the edited alert's currency and amount when it has a price;
     * otherwise the view starts from the currency list alone.
     */
    private void initAdultMaxPriceView() {
        if (priceAlert != null && priceAlert.getFirstOption().getPrice() != null) {
            Price price = priceAlert.getFirstOption().getPrice();
            hotelAdultMaxPriceView.init(this, ProductType.HOTEL, price.getCurrency(), price.getAmount(), currencies);
        } else {
            hotelAdultMaxPriceView.init(this, ProductType.HOTEL, currencies);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingContainer = findView(R.id.loadingContainer);
        searchCitiesHotelView = findView(R.id.fromAndDestinationCitiesContainer);
        searchDatesHotelView = findView(R.id.datesContainer);
        hotelAdultMaxPriceView = findView(R.id.adultMaxPriceContainer);
        hotelAdultMaxPriceView.setVisibility(View.VISIBLE);
        hotelRating = findView(R.id.hotelRatingContainer);

        // Editing: the date view starts from the alert's stay, and the rating view from its
        // minimum stars, or from ZERO and hidden when none are set.
        if (priceAlert != null) {
            searchDatesHotelView.init(this, hotelSearch, priceAlert.getStay(), CreateHotelPriceAlertFragment.this);
            PriceAlertDetail.Stars stars = priceAlert.getFirstOption().getMinStars();
            if (stars != null) {
                hotelRating.init(getActivity(), this, priceAlert.getFirstOption().getMinStars(), this);
                hotelRating.setVisibility(View.VISIBLE);
            } else {
                hotelRating.init(getActivity(), this, PriceAlertDetail.Stars.ZERO, this);
                hotelRating.setVisibility(View.GONE);
            }

            // Rating visibility set above is overridden here: an alert for one hotel hides the
            // rating, while a city alert shows it and also restores the destination country.
            if (priceAlert.getFirstOption().getHotelOid() != null) {
                if (priceAlert.getFirstOption().getHotelInfo() != null) {
                    hotelSearch.setDestinationName(priceAlert.getFirstOption().getHotelInfo().getName());
                }
                hotelSearch.setHotelId(priceAlert.getFirstOption().getHotelOid());
                hotelRating.setVisibility(View.GONE);
            } else {
                hotelSearch.setDestinationId(priceAlert.getRoute().getDestination());
                hotelSearch.setDestinationName(priceAlert.getRoute().getDestinationCityDescription());
                hotelSearch.setDestinationCountryId(priceAlert.getRoute().getDestinationCity().getCountryCode());
                hotelRating.setVisibility(View.VISIBLE);
            }

        } else {
            searchDatesHotelView.init(this, hotelSearch, null, CreateHotelPriceAlertFragment.this);
            hotelRating.init(getActivity(), this, this);
        }

        // Shows the restored or edited destination name in the autocomplete field.
        if (StringUtils.isNotEmpty(hotelSearch.getDestinationName())) {
            searchCitiesHotelView.setText(hotelSearch.getDestinationName());
        }

        // A hotel pick stores its id and hides the rating; a city pick clears the hotel id so the
        // alert falls back to destination id. Name and code are stored in both cases.
        searchCitiesHotelView.setOnAutocompleteListener(new OnAutoCompleteListener() {

            @Override
            public void onAutoComplete(AutocompleteItem item) {
                if (item.isHotel()) {
                    hotelRating.setVisibility(View.GONE);
                } else {
                    hotelRating.setVisibility(View.VISIBLE);
                }
                if (item.isHotel()) {
                    hotelSearch.setHotelId(item.getId());
                } else {
                    hotelSearch.setHotelId(null);
                }
                hotelSearch.setDestinationName(item.getName());
                hotelSearch.setDestinationId(item.getCode());
            }
        });

        // Covers the loader finishing before the view existed, so the default items are still
        // shown.
        if (latestSearchedCities != null) {
            searchCitiesHotelView.setDefaultAutocompleteItems(latestSearchedCities);
        }
    }

    @Override
    public void addPriceAlert() {

        updateModelFromView();
        if (isPriceAlertValid()) {
            fillPriceAlertFromView();
            // The inner use case gets the alert before it is run; running the wrapper alone would
            // send nothing new.
            addPriceAlertUseCase.unwrapUseCase().setPriceAlert(priceAlert);
            UseCaseHelper.executeUseCase(addPriceAlertUseCase);
        }

    }

    /**
     * Picks one of four factory requests: exact-date mode gives a fixed check-in and check-out
     * stay, otherwise selected months and nights are used, and in each mode a hotel id selects the
     * single-hotel variant over the destination one. For example, exact dates with no hotel id
     * call createHotelPriceAlertByFixedStayRequest with the destination id.
     */
    @Override
    protected void fillPriceAlertFromView() {
        // Pulls the latest view input into hotelSearch before it is read below.
        updateModelFromView();
        PriceAlert tmpPriceAlert = null;
        if (searchDatesHotelView.isExactDateModeOn()) {
            if (hotelSearch.getHotelId() == null) {
                tmpPriceAlert = PriceAlertHotel.createHotelPriceAlertByFixedStayRequest(CoreAndroidApplication.get().getSite(),
                        hotelAdultMaxPriceView.getSelectedCurrency().getId(), hotelAdultMaxPriceView.getMaxAdultAmount(), hotelRating.getStars(),
                        hotelSearch.getDestinationId(), hotelSearch.getCheckin(), hotelSearch.getCheckout());
            } else {
                tmpPriceAlert = PriceAlertHotel.createHotelPriceAlertByHotelIdFixedStayRequest(CoreAndroidApplication.get()
                        .getSite(), hotelAdultMaxPriceView.getSelectedCurrency().getId(), hotelAdultMaxPriceView.getMaxAdultAmount(),
                        hotelRating.getStars(), hotelSearch.getHotelId(), hotelSearch.getCheckin(), hotelSearch.getCheckout());
            }

        } else {

            if (hotelSearch.getHotelId() == null) {
                tmpPriceAlert = PriceAlertHotel.createHotelPriceAlertByMonthsAndNightsRequest(CoreAndroidApplication.get().getSite(),
                        hotelAdultMaxPriceView.getSelectedCurrency().getId(), hotelAdultMaxPriceView.getMaxAdultAmount(),
                        searchDatesHotelView.getDatesSelected(), searchDatesHotelView.getNightsSelected(), hotelRating.getStars(),
                        hotelSearch.getDestinationId());
            } else {
                tmpPriceAlert = PriceAlertHotel.createHotelPriceAlertByHotelIdMonthsAndNightsRequest(CoreAndroidApplication.get()
                        .getSite(), hotelAdultMaxPriceView.getSelectedCurrency().getId(), hotelAdultMaxPriceView.getMaxAdultAmount(),
                        searchDatesHotelView.getDatesSelected(), searchDatesHotelView.getNightsSelected(), hotelRating.getStars(),
                        hotelSearch.getHotelId());
            }

        }
        // Stores the display name where the matching alert kind keeps it: the route's city
        // description for a destination, or a new HotelInfo on the first option for a hotel.
        if (hotelSearch.getHotelId() == null) {
            tmpPriceAlert.getRoute().setDestinationCityDescription(hotelSearch.getDestinationName());
        } else {
            HotelInfo hotel = new HotelInfo();
            hotel.setName(hotelSearch.getDestinationName());
            tmpPriceAlert.getFirstOption().setHotelInfo(hotel);
        }

        // Keeps the edited alert's id on the new object so the request refers to the same alert
        // rather than carrying no id.
        if (priceAlert != null) {
            tmpPriceAlert.setId(priceAlert.getId());
        }
        priceAlert = tmpPriceAlert;

    }

    /**
     * Copies both view sections' input into hotelSearch; addPriceAlert and fillPriceAlertFromView
     * call it before reading the model.
     */
    private void updateModelFromView() {
        searchDatesHotelView.updateModelFromView();
        searchCitiesHotelView.updateModelFromView();
    }

    @Override
    protected boolean isPriceAlertValid() {
        return searchDatesHotelView.validate() && validateDestiny();
    }

    /**
     * Valid when either a destination id or a hotel id is set; with neither, a message dialog asks
     * for a destination and false is returned.
     */
    private boolean validateDestiny() {
        boolean valid = false;
        if (hotelSearch.getDestinationId() == null && hotelSearch.getHotelId() == null) {
            DialogFragment newFragment = MessageDialogFragment
                    .newInstance(LocalizationUtils.getString(R.string.shpDestinationDefault));
            newFragment.show(getActivity().getSupportFragmentManager(), "message");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Request codes match the launches in this class: 1 is months and nights from onSelectDate, 3
     * is minimum stars from onSelectStars, and 2 is exact check-in and check-out dates. Each
     * applies only on RESULT_OK, and the base class is still called for every result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Exact check-in / check-out dates
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
            Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
            updateDates(checkinDate, checkoutDate);
        }
        // Nights and months
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            PriceAlertNights nights = (PriceAlertNights) data.getSerializableExtra("selectedNights");
            List<String> selectedMonths = (List<String>) data.getSerializableExtra("selectedMonths");
            updateNightsAndMonths(nights, selectedMonths);
        }

        // Minimum hotel stars
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            PriceAlertDetail.Stars selectedStars = (PriceAlertDetail.Stars) data.getSerializableExtra("selectedStars");
            updateStars(selectedStars);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Shows the loading overlay while the add-or-update use case runs.
     */
    @Override
    public void onStartUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                loadingContainer.setLoading(true);
            }
        });
    }

    /**
     * Uses the update or add message depending on the inner use case, showing the first part of
     * the destination name, then returns RESULT_OK to the caller and closes the screen.
     */
    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                if (addPriceAlertUseCase.unwrapUseCase().isUpdate()) {
                    String message = LocalizationUtils.getString(R.string.shpUpdatePriceAlertHotel, hotelSearch.getDestinationNameFirstPart());
                    ToastUtils.showToast(message, 3);
                } else {
                    String message = LocalizationUtils.getString(R.string.shpAddPriceAlertHotel, hotelSearch.getDestinationNameFirstPart());
                    ToastUtils.showToast(message, 3);
                }
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        });

    }

    /**
     * Hands the picked nights and months to the date view, which reads them back when the alert is
     * built.
     */
    @Override
    protected void updateNightsAndMonths(PriceAlertNights nights, List<String> dates) {
        searchDatesHotelView.updateNightsAndMonths(nights, dates);

    }

    /**
     * The base class uses this listener for its shopping search loader; it is created in onCreate,
     * so it is non-null after that.
     */
    @Override
    @NonNull
    protected AndroidUseCaseListener getShoppingSearchLoaderListener() {
        return shoppingSearchLoaderListener;
    }

    /**
     * Applies the stars picked in the selection screen to the rating view, where getStars reads
     * them when the alert is built.
     */
    private void updateStars(PriceAlertDetail.Stars selectedStars) {
        hotelRating.updateStars(selectedStars);

    }

    /**
     * Shows the exact dates picked in the date selection screen in the date view.
     */
    @Override
    protected void updateDates(Date checkinDate, Date checkoutDate) {
        searchDatesHotelView.updateView(checkinDate, checkoutDate);

    }

    /**
     * Launched with request code 1 so onActivityResult reads the selected nights and months.
     */
    @Override
    public void onSelectDate(boolean enableNights, PriceAlertNights selectedNights, ArrayList<String> selectedMonths) {
        PriceAlertSelectDateActivity.startForResult(this, 1, enableNights, selectedNights, selectedMonths);

    }

    /**
     * Launched with request code 3 so onActivityResult reads the selected stars.
     */
    @Override
    public void onSelectStars(PriceAlertDetail.Stars selectedStars) {
        PriceAlertSelectStarsActivity.startForResult(this, 3, selectedStars);

    }
}
