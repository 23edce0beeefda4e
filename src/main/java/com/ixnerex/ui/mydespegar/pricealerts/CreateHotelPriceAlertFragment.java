/*
 * Builds the screen for creating or editing a hotel price alert, where the user picks a city or a
 * single hotel, a stay given either as exact dates or as months and nights, an optional minimum
 * star rating and a maximum adult price. onCreate reads the configuration and any alert being
 * edited, from the extras or from saved state, and seeds a HotelSearch from them. When the
 * fragment resumes, the local user is loaded. A logged-out user is sent to login and this activity
 * finishes. A logged-in user triggers a fetch of USD and checkout currency rates, and only after
 * that fetch is the price view set up and the loading spinner stopped. The button copies the view
 * values into hotelSearch, validates them, rebuilds the PriceAlert and runs the add-or-update use
 * case, and when that finishes the activity ends with RESULT_OK.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.usecase.listener.DefaultUseCaseListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.domain.commons.AutocompleteItem;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.hotel.HotelMapi;
import com.ixnerex.domain.hotel.HotelSearch;
import com.ixnerex.domain.hotel.HotelSearchType;
import com.ixnerex.shopping.domain.pricealerts.Price;
import com.ixnerex.domain.mydespegar.alerts.PriceAlert;
import com.ixnerex.domain.mydespegar.alerts.PriceAlertDetail;
import com.ixnerex.ui.AdultMaxPriceView;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.ui.hotel.HotelRatingView;
import com.ixnerex.ui.hotel.OnAutoCompleteListener;
import com.ixnerex.ui.hotel.SearchAutoCompleteHotelView;
import com.ixnerex.ui.social.LoginActivity;
import com.ixnerex.usecase.mydespegar.AddOrUpdatePriceAlertUseCase;
import com.ixnerex.usecase.mydespegar.GetUpdatedCurrenciesUseCase;
import com.ixnerex.usecase.mydespegar.LoadLocalUserUseCase;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.Date;

public class CreateHotelPriceAlertFragment extends AbstractFragment {

	/**
	 * Key for the alert kept in saved state, separate from PRICE_ALERT_EXTRA, which is the key for
	 * the alert passed in by the caller. HOTEL_SEARCH is also a saved-state key.
	 */
	private static final String PRICE_ALERT = "priceAlert";
	public static final String PRICE_ALERT_EXTRA = "priceAlertExtra";
	public static final String HOTEL_SEARCH = "hotelSearch";

	/**
	 * These USD bounds, 0 to 20000, are handed to the price view in onViewCreated as its allowed
	 * range for the maximum adult price.
	 */
	private static final int adultMaxPriceMinInUSD = 0;
	private static final int adultMaxPriceMaxInUSD = 20000;
	private CurrentConfiguration currentConfiguration;
	private SearchAutoCompleteHotelView searchCitiesHotelView;
	private SearchDatesByDaysAndMonthsHotelView searchDatesHotelView;
	private AdultMaxPriceView hotelAdultMaxPriceView;
	private Button createAlertBtn;
	private HotelSearch hotelSearch;
	private PriceAlert priceAlert;
	private LoadLocalUserUseCase loadLocalUserUseCase;
	private LoadingLayout loadingContainer;
	private AddOrUpdatePriceAlertUseCase addPriceAlertUseCase;
	private DefaultUseCaseListener loadLocalUserUseCaseListener;
	private GetUpdatedCurrenciesUseCase getUpdatedcurrenciesUseCase;
	private HotelRatingView hotelRating;
	private AndroidUseCaseListener getUpdatedcurrenciesUseCaseListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The configuration is dereferenced right away at 80 and 98, so the extra must be present.
		currentConfiguration = (CurrentConfiguration) getExtra("currentConfiguration");
		// A null alert means a new alert is being created. A saved-state value replaces it below.
		priceAlert = (PriceAlert) getExtra(PRICE_ALERT_EXTRA);
		addPriceAlertUseCase = new AddOrUpdatePriceAlertUseCase();
		// On a fresh start the stay runs from tomorrow to one month later. For example, a check-in
		// on the 10th of a month gives a check-out on the 10th of the next month.
		if (savedInstanceState == null) {
			hotelSearch = new HotelSearch();
			hotelSearch.setSearchType(HotelSearchType.NORMAL_SEARCH);
			hotelSearch.updateRangeDates(currentConfiguration);
			hotelSearch.setCheckin(DateUtils.tomorrow());
			hotelSearch.setCheckout(DateUtils.addMonths(hotelSearch.getCheckin(), 1));
		} else {
			// The saved alert is the one rebuilt from the views in onSaveInstanceState, so unsaved
			// edits survive recreation.
			hotelSearch = (HotelSearch) savedInstanceState.getSerializable(HOTEL_SEARCH);
			priceAlert = (PriceAlert) savedInstanceState.getSerializable(PRICE_ALERT);
		}
		
		// When editing, a hotel oid on the first option means the alert is for one hotel, and its
		// name is shown. Otherwise the destination city id and description come from the route.
		if (priceAlert != null) {
			Long hotelOid = priceAlert.getFirstOption().getHotelOid();
			if (hotelOid != null) {
				hotelSearch.setHotelId(hotelOid);
				hotelSearch.setDestinationName(priceAlert.getFirstOption().getHotelMapi().getName());
			} else {
				hotelSearch.setDestinationId(priceAlert.getRoute().getDestination());
				hotelSearch.setDestinationName(priceAlert.getRoute().getDestinationCityDescription());
			}
		}
		Currency checkoutCurrency = currentConfiguration.getCheckoutCurrency(ProductType.FLIGHT, false);

		// A Currency carrying only the USD id is enough to request its rate. The updated object is
		// later found by that id in initAdultMaxPriceView.
		Currency dollarCurrency = new Currency();
		dollarCurrency.setId("USD");
		getUpdatedcurrenciesUseCase = new GetUpdatedCurrenciesUseCase(Lists.newArrayList(dollarCurrency, checkoutCurrency), true);
		getUpdatedcurrenciesUseCaseListener = new AndroidUseCaseListener() {
			@Override
			public void onStartUseCase() {	
			}

			@Override
			public void onFinishUseCase() {
				// The view work is posted to the UI thread because it touches views from the use
				// case callback.
				executeOnUIThread(new Runnable() {
					@Override
					public void run() {
						// The price view needs the updated USD and checkout currency objects, so
						// it can only be set up once this fetch has finished.
						initAdultMaxPriceView();
						loadingContainer.stopLoading();
					}
				});

			}

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}

		};
		loadLocalUserUseCase = new LoadLocalUserUseCase();
		loadLocalUserUseCaseListener = new AndroidUseCaseListener() {
			@Override
			public void onStartUseCase() {

			}

			@Override
			public void onFinishUseCase() {
				// A logged-out user is sent to login with this activity's intent, this activity
				// finishes, and the spinner is stopped so nothing stays loading.
				if (!SocialUtils.isUserLogged(loadLocalUserUseCase.getUser())) {
					LoginActivity.start(getActivity(), currentConfiguration, getActivity().getIntent(), false, false);
					getActivity().finish();
					loadingContainer.stopLoadingOnUIThread(getFragmentIf());
				} else {
					// For a logged-in user the work moves on to the currency fetch, and the
					// spinner keeps running until that fetch finishes.
					executeUseCase(getUpdatedcurrenciesUseCase);
				}
			}

			@Override
			protected ActivityIf getActivityIf() {
				return (ActivityIf) getActivity();
			}
		};
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(HOTEL_SEARCH, hotelSearch);
		// Rebuilds priceAlert from the current widgets before it is saved. This reads the views,
		// so it relies on them having been found in onViewCreated.
		fillPriceAlertFromView();
		outState.putSerializable(PRICE_ALERT, priceAlert);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The user load is registered with the ONCE trigger. The other two use cases are MANUAL
		// and run only through executeUseCase, from the user listener and from the button.
		onResumeUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener, FragmentHelper.UseCaseTrigger.ONCE);
		onResumeUseCase(addPriceAlertUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
		onResumeUseCase(getUpdatedcurrenciesUseCase, getUpdatedcurrenciesUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each use case is unregistered with the same listener that onResume registered it with.
		onPauseUseCase(loadLocalUserUseCase, loadLocalUserUseCaseListener);
		onPauseUseCase(addPriceAlertUseCase, this);
		onPauseUseCase(getUpdatedcurrenciesUseCase, getUpdatedcurrenciesUseCaseListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.create_hotel_alert_fragment, container, false);
	}

	/**
	 * Finds the updated USD and checkout currencies in the fetched list by id. An edited alert
	 * that has a price pre-fills the view with its currency and amount. Every other case uses the
	 * default setup.
	 */
	private void initAdultMaxPriceView() {
		Currency checkout = currentConfiguration.getCheckoutCurrency(ProductType.FLIGHT, false);
		Currency dollar = Utils.getCurrency("USD", getUpdatedcurrenciesUseCase.getCurrencies());
		Currency checkoutCurrency = Utils.getCurrency(checkout.getId(), getUpdatedcurrenciesUseCase.getCurrencies());
		if (priceAlert == null) {
			hotelAdultMaxPriceView.init(this, currentConfiguration, ProductType.HOTEL, dollar, checkoutCurrency);
		} else {
			Price price = priceAlert.getFirstOption().getPrice();
			if (price != null) {
				hotelAdultMaxPriceView.init(this, currentConfiguration, ProductType.HOTEL, price.getCurrency(), price.getAmount(), dollar, checkoutCurrency);
			} else {
				hotelAdultMaxPriceView.init(this, currentConfiguration, ProductType.HOTEL, dollar, checkoutCurrency);
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
		searchCitiesHotelView = (SearchAutoCompleteHotelView) findView(R.id.fromAndDestinationCitiesContainer);
		searchDatesHotelView = (SearchDatesByDaysAndMonthsHotelView) findView(R.id.datesContainer);
		hotelAdultMaxPriceView = (AdultMaxPriceView) findView(R.id.adultMaxPriceContainer);
		hotelAdultMaxPriceView.setAdultMaxPriceMaxInUSD(adultMaxPriceMaxInUSD);
		hotelAdultMaxPriceView.setAdultMaxPriceMinInUSD(adultMaxPriceMinInUSD);
		hotelAdultMaxPriceView.setVisibility(View.VISIBLE);
		hotelRating = (HotelRatingView) findView(R.id.hotelRatingContainer);
		// A new alert gets no preset stay and a default rating. An edited alert reuses its stay.
		// Its stars are shown when minStars is set; otherwise the rating is set to ZERO and
		// hidden.
		if (priceAlert == null) {
			searchDatesHotelView.init(this, hotelSearch, null);
			hotelRating.init(getActivity(), this);
		} else {
			searchDatesHotelView.init(this, hotelSearch, priceAlert.getStay());
			PriceAlertDetail.Stars stars = priceAlert.getFirstOption().getMinStars();
			if (stars != null) {
				hotelRating.init(getActivity(), this, priceAlert.getFirstOption().getMinStars());
				hotelRating.setVisibility(View.VISIBLE);
			} else {
				hotelRating.init(getActivity(), this, PriceAlertDetail.Stars.ZERO);
				hotelRating.setVisibility(View.GONE);
			}
			// In edit mode the search becomes an id search. This branch is chosen by whether the
			// first option has a HotelMapi, unlike onCreate, which checks the hotel oid.
			hotelSearch.setSearchType(HotelSearchType.NORMAL_ID_SEARCH);
			if (priceAlert.getFirstOption().getHotelMapi() != null) {
				hotelSearch.setDestinationName(priceAlert.getFirstOption().getHotelMapi().getName());
				hotelSearch.setHotelId(priceAlert.getFirstOption().getHotelOid());
				hotelRating.setVisibility(View.GONE);
			} else {
				hotelSearch.setDestinationId(priceAlert.getRoute().getDestination());
				hotelSearch.setDestinationName(priceAlert.getRoute().getDestinationCityDescription());
				// Only city alerts also fill in the destination country, which is taken from the
				// route's city.
				hotelSearch.setDestinationCountryId(priceAlert.getRoute().getDestinationCity().getCountryCode());
				hotelRating.setVisibility(View.VISIBLE);
			}
		}

		searchCitiesHotelView.init(currentConfiguration, hotelSearch);
		// The field is filled only when a name is set, so a new alert shows an empty destination.
		if (StringUtils.isNotEmpty(hotelSearch.getDestinationName())) {
			searchCitiesHotelView.setText(hotelSearch.getDestinationName());
		}
		searchCitiesHotelView.disableNearby();
		searchCitiesHotelView.setOnAutocompleteListener(new OnAutoCompleteListener() {
			@Override
			public void onAutoComplete(AutocompleteItem item) {
				// The rating applies only to city searches. The hotel id is set for hotel items and
				// cleared otherwise, while the destination id and name are always replaced.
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
		createAlertBtn = (Button) view.findViewById(R.id.create_alert_button);
		// The update title is used only for an alert that already has an id. A new alert restored
		// after rotation has no id and keeps the create title.
		int titleResId = priceAlert != null && priceAlert.getId() != null ? R.string.updateAlert : R.string.createAlert;

		getActivity().setTitle(LocalizationUtils.getString(titleResId));
		createAlertBtn.setText(titleResId);
		createAlertBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Typed text and picked dates are pushed into hotelSearch first, because
				// validateDestiny and fillPriceAlertFromView read from it.
				updateModelFromView();
				// The checks short-circuit in the order dates, destination, price, so only the
				// first failing check runs and shows its message.
				if (isValid()) {
					fillPriceAlertFromView();
					// Completion arrives in this fragment's onFinishUseCase, because onResume
					// registered the use case with this fragment as its listener.
					addPriceAlertUseCase.setPriceAlert(priceAlert);
					executeUseCase(addPriceAlertUseCase);
				}
			}

		});
	}

	/**
	 * Picks one of four factory methods from two choices: exact-date mode or months-and-nights
	 * mode, and a city (no hotel id) or a hotel id. For example, exact dates with hotel id 42 go
	 * to the HotelId fixed-stay request, using the check-in and check-out from hotelSearch.
	 */
	private void fillPriceAlertFromView() {
		PriceAlert tmpPriceAlert = null;
		if (searchDatesHotelView.isExactDateModeOn()) {
			if (hotelSearch.getHotelId() == null) {
				tmpPriceAlert = PriceAlert.createHotelPriceAlertByFixedStayRequest(currentConfiguration.getCountryCode(), hotelAdultMaxPriceView.getSelectedCurrency()
						.getId(), hotelAdultMaxPriceView.getMaxAdultAmount(), hotelRating.getStars(), hotelSearch.getDestinationId(), hotelSearch.getCheckin(), hotelSearch
						.getCheckout());
			} else {
				tmpPriceAlert = PriceAlert.createHotelPriceAlertByHotelIdFixedStayRequest(currentConfiguration.getCountryCode(), hotelAdultMaxPriceView.getSelectedCurrency().getId(),
						hotelAdultMaxPriceView.getMaxAdultAmount(), hotelRating.getStars(), hotelSearch.getHotelId(), hotelSearch.getCheckin(), hotelSearch.getCheckout());
			}
		} else {
			if (hotelSearch.getHotelId() == null) {
				tmpPriceAlert = PriceAlert.createHotelPriceAlertByMonthsAndNightsRequest(currentConfiguration.getCountryCode(), hotelAdultMaxPriceView.getSelectedCurrency().getId(),
						hotelAdultMaxPriceView.getMaxAdultAmount(), searchDatesHotelView.getDatesSelected(),
						searchDatesHotelView.getNightsSelected(), hotelRating.getStars(), hotelSearch.getDestinationId());
			} else {
				tmpPriceAlert = PriceAlert.createHotelPriceAlertByHotelIdMonthsAndNightsRequest(currentConfiguration.getCountryCode(), hotelAdultMaxPriceView.getSelectedCurrency()
						.getId(), hotelAdultMaxPriceView.getMaxAdultAmount(), searchDatesHotelView.getDatesSelected(), searchDatesHotelView.getNightsSelected(), hotelRating.getStars(),
						hotelSearch.getHotelId());
			}
		}
		// The display name goes on the route description for a city alert, or into a new HotelMapi
		// holding only the name for a hotel alert.
		if (hotelSearch.getHotelId() == null) {
			tmpPriceAlert.getRoute().setDestinationCityDescription(hotelSearch.getDestinationName());
		} else {
			HotelMapi hotel = new HotelMapi();
			hotel.setName(hotelSearch.getDestinationName());
			tmpPriceAlert.getFirstOption().setHotelMapi(hotel);
		}
		// Only the id is carried over from the previous alert, so an edited alert keeps its
		// identity and every other field comes from the views.
		if (priceAlert != null) {
			tmpPriceAlert.setId(priceAlert.getId());
		}
		priceAlert = tmpPriceAlert;
	}

	private void updateModelFromView() {
		searchDatesHotelView.updateModelFromView();
		searchCitiesHotelView.updateModelFromView();

	}

	private boolean isValid() {
		return searchDatesHotelView.validate() && validateDestiny() && hotelAdultMaxPriceView.validate();
	}

	/**
	 * The destination counts as chosen when either a city id or a hotel id is set. Otherwise a
	 * message dialog is shown and false is returned.
	 */
	private boolean validateDestiny() {
		boolean valid = false;
		if (hotelSearch.getDestinationId() != null || hotelSearch.getHotelId() != null) {
			valid = true;
		} else {
			DialogFragment newFragment = MessageDialogFragment.newInstance(LocalizationUtils.getString(R.string.destination_default));
			newFragment.show(getActivity().getSupportFragmentManager(), "message");
		}
		return valid;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result carrying the chosen check-in and check-out dates
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			// Results with any other request code, or not marked OK, are ignored.
			Date checkinDate = (Date) data.getExtras().get("resultFromDateExtra");
			Date checkoutDate = (Date) data.getExtras().get("resultToDateExtra");
			searchDatesHotelView.updateView(checkinDate, checkoutDate);
		}
	}

	@Override
	public void onFinishUseCase() {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				dismissLoading();
				getActivity().setResult(Activity.RESULT_OK);
				getActivity().finish();
			}
		});
	}
}
