/*
 * Base fragment for creating a price alert. It owns a ShoppingSearchLoaderUseCase whose listener
 * is registered with trigger ONCE in onResume and removed in onPause. It keeps the latest searched
 * cities across instance-state saves. validatePriceAlert checks a loaded alert and shows message
 * dialogs when the alert's price currency is missing from the known currencies or when the alert
 * has expired. Each dialog is tagged so it is not stacked twice. Subclasses provide the use case
 * listener and the form hooks.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.android.usecases.UseCaseTrigger;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.commons.AutocompleteItem;
import com.ixnerex.shopping.domain.pricealerts.Currency;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;
import com.ixnerex.shopping.domain.pricealerts.PriceAlertNights;
import com.ixnerex.shopping.usecase.ShoppingSearchLoaderUseCase;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractCreatePriceAlertFragment extends AbstractFragment implements OnSelectDateListener {

    protected static final String PRICE_ALERT = "priceAlert";
    public static final String PRICE_ALERT_EXTRA = "priceAlertExtra";

    /**
     * Fragment tags that let each validation dialog check whether it is already showing before it
     * opens again.
     */
    private static final String PRICE_ALERT_EXPIRED_DIALOG = "priceAlertExpiredDialog";
    private static final String PRICE_ALERT_CURRENCY_NOT_FOUND_DIALOG = "priceAlertCurrencyNotFoundDialog";

    protected PriceAlert priceAlert;
    protected CurrentConfiguration currentConfiguration;
    protected ShoppingSearchLoaderUseCase shoppingSearchLoaderUseCase;
    protected List<Currency> currencies;
    protected ArrayList<AutocompleteItem> latestSearchedCities;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shoppingSearchLoaderUseCase = new ShoppingSearchLoaderUseCase();
        // The key must match the one written in onSaveInstanceState; on a fresh start the list
        // stays null.
        if(savedInstanceState!= null) {
            latestSearchedCities = (ArrayList<AutocompleteItem>) savedInstanceState.getSerializable("latestSearchedCitiesExtra");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister call in onPause, and both ask
        // getShoppingSearchLoaderListener for the listener.
        UseCaseHelper.registerUseCase(shoppingSearchLoaderUseCase, getShoppingSearchLoaderListener(), UseCaseTrigger.ONCE);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(shoppingSearchLoaderUseCase, getShoppingSearchLoaderListener());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("latestSearchedCitiesExtra", latestSearchedCities);
    }

    private void validatePriceAlertExpirationDate() {
        if (priceAlert.isExpired() && getActivity().getSupportFragmentManager().findFragmentByTag(PRICE_ALERT_EXPIRED_DIALOG) == null) {
            DialogFragment newFragment = MessageDialogFragment.newInstance(LocalizationUtils.getString(R.string.shpAlertExpired));
            newFragment.show(getActivity().getSupportFragmentManager(), PRICE_ALERT_EXPIRED_DIALOG);
        }
    }

    private void validatePriceAlertCurrentCurrency() {
        // The check is skipped while the alert has no price or the currencies are not loaded yet.
        if (priceAlert.getFirstOption().getPrice() != null && currencies != null) {
            String selectedCurrencyCode = priceAlert.getFirstOption().getPrice().getCurrency();
            Currency currentCurrency = null;
            for (Currency currency : currencies) {
                // The alert's currency code is compared with each currency id. For example, an
                // alert priced in USD shows the currency-change dialog if no loaded currency has
                // the id USD.
                if (currency.getId().equals(selectedCurrencyCode)) {
                    currentCurrency = currency;
                    break;
                }
            }

            if (currentCurrency == null && getActivity().getSupportFragmentManager().findFragmentByTag(PRICE_ALERT_CURRENCY_NOT_FOUND_DIALOG) == null) {
                DialogFragment newFragment = MessageDialogFragment.newInstance(LocalizationUtils.getString(R.string.shpAlertCurrencyChange));
                newFragment.show(getActivity().getSupportFragmentManager(), PRICE_ALERT_CURRENCY_NOT_FOUND_DIALOG);
            }
        }
    }

    /**
     * Final so the order stays fixed: currency is checked before expiry, so if both fail, the
     * expiry dialog opens after the currency dialog. With no alert loaded, nothing is checked.
     */
    protected final void validatePriceAlert() {
        if (priceAlert != null) {
            validatePriceAlertCurrentCurrency();
            validatePriceAlertExpirationDate();
        }
    }

    /**
     * Must not return null, since the result is passed to register and unregister.
     */
    @NonNull
    protected abstract AndroidUseCaseListener getShoppingSearchLoaderListener();

    /**
     * Subclass hooks; this class calls none of them itself.
     */
    protected abstract void addPriceAlert();

    protected abstract void fillPriceAlertFromView();

    protected abstract boolean isPriceAlertValid();

    protected abstract void updateDates(Date startDate, Date endDate);

    protected abstract void updateNightsAndMonths(PriceAlertNights nights, List<String> months);
}
