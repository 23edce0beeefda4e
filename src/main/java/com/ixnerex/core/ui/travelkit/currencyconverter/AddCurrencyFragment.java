/*
 * Lets the user search for a currency and pick it to add to the converter. The currencies come
 * from the CURRENCIES_EXTRA argument and are shown through AddCurrencyAdapter. A picked item is
 * wrapped in a CurrencyValue and AddCurrencyValueUseCase is run. When the use case finishes, the
 * activity ends with RESULT_OK, and the use case's value is carried under ADD_NEW_CURRENCY if it
 * is set.
 */
package com.ixnerex.core.ui.travelkit.currencyconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.android.core.R;
import com.ixnerex.commons.android.fragment.AbstractLocalSearchFragment;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.core.domain.currency.Currency;
import com.ixnerex.travelkit.domain.currencies.CurrencyValue;
import com.ixnerex.core.usecase.currencyconverter.AddCurrencyValueUseCase;

import java.util.List;

public class AddCurrencyFragment extends AbstractLocalSearchFragment<Currency> {

    /**
     * Extra key read back by CurrencyConverterFragment.onActivityResult.
     */
    public static final String ADD_NEW_CURRENCY="addNewCurrency";
    /**
     * Argument key under which the caller must supply a List of Currency.
     */
    public static final String CURRENCIES_EXTRA = "currenciesExtra";
    private List<Currency> currencies;
    private AddCurrencyValueUseCase addCurrencyValueUseCase;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance is retained across configuration changes, so the currency list and the use
        // case survive them.
        this.setRetainInstance(true);
        // Unchecked cast, so the argument must really hold currencies.
        currencies = (List<Currency>) getArgument(CURRENCIES_EXTRA);
        addCurrencyValueUseCase = new AddCurrencyValueUseCase();
    }

    @Override
    protected int getSearchTextResId() {
        return R.id.searchText;
    }

    @Override
    protected int getNoResultsResId() {
        return R.string.noAutocompleteCurrencies;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_currency_fragment, null);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);       
        // The adapter is created only once the view exists and gets the list from the arguments.
        setListAdapter(new AddCurrencyAdapter(getActivity(),currencies));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The use case is bound to this fragment in onResume and unbound in onPause, in that
        // order.
        onResumeUseCase(addCurrencyValueUseCase, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(addCurrencyValueUseCase, this);
    }
    
    @Override
    public void onItemSelected(Currency item) {
        addCurrencyValueUseCase.setCurrencyValue(new CurrencyValue(item));
        executeUseCase(addCurrencyValueUseCase);
    }
    
    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {          
            @Override
            public void run() {
                dismissLoading();
                Intent returnIntent = new Intent();
                // The extra is added only when the use case holds a value, and the receiver checks
                // for null.
                if(addCurrencyValueUseCase.getCurrencyValue()!=null){
                    returnIntent.putExtra(ADD_NEW_CURRENCY,addCurrencyValueUseCase.getCurrencyValue());
                }
                // RESULT_OK is set even without the extra, so the caller must tolerate a missing
                // value.
                getActivity().setResult(Activity.RESULT_OK,returnIntent);        
                getActivity().finish();                
            }
        });         
    }

    @Override
    public Boolean goBackOnError(AbstractException exception) {
        return false;
    }
}
