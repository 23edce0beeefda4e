/*
 * Input for the maximum price per adult of a price alert. It has an amount field, a currency mask
 * and, when two or more currencies are given, a two-option currency switch. init must run before
 * the other methods, because it inflates the layout, finds the views and picks the starting
 * currency. The amount is held in selectedPriceAlertAmount: every edit is parsed into it and the
 * field is rewritten from it, and switching currency rescales it by the ratio of the two
 * currencies. Callers read getMaxAdultAmount and getSelectedCurrency, with validate reporting a
 * non-positive amount.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.util.Utils;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.application.ShoppingAppModule;
import com.ixnerex.shopping.domain.pricealerts.Currency;

import java.math.BigDecimal;
import java.util.List;

public class AdultMaxPriceView extends LinearLayout {

	/**
	 * These are field length limits: 6 characters when the currency's ratio is at least 1, and 11
	 * otherwise (see calculatePriceLengthByCurrency).
	 */
	private static final int MAX_CHAR_INPUT_FOR_USD_CURRENCY = 6;
	private static final int MAX_CHAR_INPUT_FOR_LOCAL_CURRENCY = 11;
	private static final float DEFAULT_CURRENCY_RATIO_FOR_USD_CURRENCY = 1;

	private ProductType productType;
	private Fragment parentFragment;
	private EditText adultMaxPriceAmount;
	private TextView adultMaxPriceCurrency;
	private RadioGroup currencySelector;
	private RadioButton firstCurrencyRadioButton;
	private RadioButton secondCurrencyRadioButton;
	private Currency currentCurrency;
	private PriceAlertTextWatcher priceAlertTextWatcher;
	private TextView changeCurrencyLabel;
	private final double defaultPriceAlertAmount = 0D;
	private double selectedPriceAlertAmount = 0D;

	
	public AdultMaxPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AdultMaxPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public AdultMaxPriceView(Context context) {
        super(context);
    }
	
    /**
     * Starts in the first currency with no amount, so the list must hold at least one entry.
     */
    public void init(Fragment parentFragment, ProductType productType, List<Currency> currencies){
        this.init(parentFragment, productType, currencies.get(0).getId(), null, currencies);
    }

	/**
	 * A null amount is read as 0. If initialCurrency matches no id in the list, the first currency
	 * is used and the amount is reset to 0.
	 */
	public void init(Fragment parentFragment, ProductType productType, String initialCurrency, BigDecimal amount, final List<Currency> currencies){
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.shp_adult_max_price_view, this, true);
		this.productType = productType;
		this.parentFragment = parentFragment;
		adultMaxPriceAmount = (EditText) findViewById(R.id.adultMaxPriceAmount);
		adultMaxPriceCurrency = (TextView) findViewById(R.id.adultMaxPriceCurrency);
		changeCurrencyLabel = (TextView) findViewById(R.id.changeCurrencyLabel);
        this.selectedPriceAlertAmount = amount!=null ? amount.doubleValue() : 0D;
		priceAlertTextWatcher = new PriceAlertTextWatcher();
		// The watcher is attached here; updatePriceAlertValue later detaches it around its own
		// setText and then re-adds it.
		adultMaxPriceAmount.addTextChangedListener(priceAlertTextWatcher);
		for(Currency currency : currencies){
			if(currency.getId().equals(initialCurrency)){
				currentCurrency = currency;
				break;
			}
		}
		if(currentCurrency==null){
			currentCurrency = currencies.get(0);
			selectedPriceAlertAmount = defaultPriceAlertAmount;
		}

		calculatePriceLengthByCurrency(currentCurrency);
		currencySelector = (RadioGroup) findViewById(R.id.currencySelector);
		// Only the first two entries are offered in the selector. With a single currency, its
		// symbol and description are shown as a label and the selector is hidden.
		if(currencies.size()>1){
			initCurrencySelector(currencies);
		}else{
			String currencyName = currentCurrency.getSymbol()+" "+currentCurrency.getDescription();
			changeCurrencyLabel.setText(getResources().getString(R.string.shpCurrencyName,currencyName));
			currencySelector.setVisibility(View.GONE);
		}

		updatePriceAlertValue();
	}

	private void initCurrencySelector(final List<Currency> currencies) {
		changeCurrencyLabel.setText(getResources().getString(R.string.shpCurrencySwitch));
		this.firstCurrencyRadioButton = (RadioButton) findViewById(R.id.firstCurrency);
		Currency firstCurrency = currencies.get(0);
		String firstCurrencyText = firstCurrency.getSymbol()+" "+firstCurrency.getDescription();
		this.firstCurrencyRadioButton.setText(firstCurrencyText);

		this.secondCurrencyRadioButton = (RadioButton) findViewById(R.id.secondCurrency);
		Currency secondCurrency = currencies.get(1);
		String secondCurrencyText = secondCurrency.getSymbol()+" "+secondCurrency.getDescription();
		this.secondCurrencyRadioButton.setText(secondCurrencyText);
		// Any checked id other than the first button's maps to the second currency.
		currencySelector.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == firstCurrencyRadioButton.getId()) {
					onCurrencyChange(currencies.get(0));
				} else {
					onCurrencyChange(currencies.get(1));
				}
			}
		});
		// The listener is set before this call, so when check changes the selection it runs
		// onCurrencyChange for the current currency; the two ratios are then equal and the amount
		// keeps its value.
		int checkedId = currentCurrency.getId().equals(firstCurrency.getId()) ? firstCurrencyRadioButton.getId() : secondCurrencyRadioButton.getId();
		currencySelector.check(checkedId);
	}
	
	/**
	 * Blank input stores 0; otherwise the result of Utils.parsePriceSafe is stored.
	 */
	private void setSelectedPriceAlertAmount(String amountString) {
		if (!StringUtils.isBlank(amountString)) {
            selectedPriceAlertAmount = Utils.parsePriceSafe(amountString);
        }else{
            selectedPriceAlertAmount = 0D;
        }
    }

	/**
	 * Removing the watcher first stops setText from firing afterTextChanged, which would call this
	 * method again without end. The cursor is then placed after the last character so that typing
	 * continues at the end.
	 */
	private void updatePriceAlertValue(){
		adultMaxPriceAmount.removeTextChangedListener(priceAlertTextWatcher);
		adultMaxPriceAmount.setText(Utils.formatPrice(selectedPriceAlertAmount));
		adultMaxPriceAmount.setSelection(adultMaxPriceAmount.length());
		adultMaxPriceAmount.addTextChangedListener(priceAlertTextWatcher);
		adultMaxPriceCurrency.setText(currentCurrency.getMask());
	}
	
	public BigDecimal getMaxAdultAmount(){
		return BigDecimal.valueOf(selectedPriceAlertAmount);
	}
	
	public Currency getSelectedCurrency(){
		return currentCurrency;
	}
	
	public void onCurrencyChange(Currency selectedCurrency){
		convertPriceAlertAmount(selectedCurrency);
		ShoppingAppModule.get().getAnalyticsSender().trackChangeAlertCurrency(productType, selectedCurrency.getId());
	}
	
	/**
	 * The check uses the integer part of the amount: 0.5 gives intValue 0 and fails. On failure a
	 * message dialog is shown through the parent fragment's activity.
	 */
	public boolean validate(){
		if (getMaxAdultAmount().intValue() <= 0) {
			DialogFragment newFragment = MessageDialogFragment.newInstance(getResources().getString(R.string.shpAdultMaxPriceMustBePositive));
			newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");
			return false;
		}
		return true;
	}
	
	
	public void convertPriceAlertAmount(Currency newCurrency){
		if(newCurrency!=null){
			// The amount is converted through the ratios: 100 with a current ratio of 1 and a new
			// ratio of 0.05 gives 100 * 1 / 0.05 = 2000. The old currency is read here, before
			// currentCurrency is replaced.
			selectedPriceAlertAmount = selectedPriceAlertAmount * currentCurrency.getRatio().doubleValue() / newCurrency.getRatio().doubleValue();
			currentCurrency = newCurrency;
			calculatePriceLengthByCurrency(currentCurrency);
			updatePriceAlertValue();
		}
	}
	
	public void calculatePriceLengthByCurrency(Currency selectedCurrency){
		InputFilter[] inputFilterArray = new InputFilter[1];
		
		// A ratio of exactly 1 falls in the 6-character case.
		if(selectedCurrency.getRatio().doubleValue()>=DEFAULT_CURRENCY_RATIO_FOR_USD_CURRENCY){
			inputFilterArray[0] = new InputFilter.LengthFilter(MAX_CHAR_INPUT_FOR_USD_CURRENCY);
		}else{
			inputFilterArray[0] = new InputFilter.LengthFilter(MAX_CHAR_INPUT_FOR_LOCAL_CURRENCY);
		}
		
		// setFilters replaces any filters already on the field, so this length filter is the only
		// one left.
		adultMaxPriceAmount.setFilters(inputFilterArray);
	}
	
	private class PriceAlertTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			String amountString = s.toString();
			setSelectedPriceAlertAmount(amountString);
			updatePriceAlertValue();
		}
		
		@Override
	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
	    public void onTextChanged(CharSequence s, int start, int before, int count) {}
	}
}
