/*
 * Shows the booking's total prices: a main total, an optional secondary total for the amount not
 * paid in advance, an optional USD line for converted prices, and a gross-income warning. The
 * constructor inflates the layout into this view, and init() must then look up the child views
 * before updateTotals or any setter runs, because every one of them uses those lookups.
 * updateTotals reads the price calculator, picks one currency and amount, and passes them to
 * updateMainTotal, updateConvertedTotal and updateSecondaryTotal. The message built for a
 * converted price is kept in a field and shown in a dialog when the converted-total row is tapped.
 */
package com.ixnerex.cars.ui.booking;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.cars.domain.booking.CarBookingPriceCalculator;
import com.ixnerex.cars.ui.widgets.slider.CarHeaderSlidingTrayLayout;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.ui.MessageDialogFragment;
import com.ixnerex.core.util.Utils;

public class CarBookingPricesTotalView extends RelativeLayout {
    private TextView mainTotalLabel;
    private TextView mainTotalPrice;
    private TextView maintotalPriceCurrency;
    private TextView secondaryTotalPriceCurrency;
    private View secondaryTotalContainer;
    private TextView secondaryTotalLabel;
    private TextView secondaryTotalPrice;
    private CarHeaderSlidingTrayLayout carSliderTrayLayout;
    private View expandableIndicator;
    private TextView convertedTotalPrice;
    private View convertedTotalContainer;
    /**
     * Set by inflateView. The inflater attaches to this view, so this holds the view itself, and
     * init() searches it for the child views.
     */
    private View view;
    /**
     * Set only when updateTotals converts the price, and it keeps its last value across later
     * calls. The tap listener shows it only when it is not blank.
     */
    private String convertedTotalMessage;
    private Fragment parentFragment;
    private TextView grossIncomeWarningMessage;
    private View grossIncomeWarningMessageContainer;

    public CarBookingPricesTotalView(Context context) {
        super(context);
        inflateView(context);
    }

    public CarBookingPricesTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    private void inflateView(Context context){
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE );
        // With attachToRoot set to true, inflate returns the root, which is this view, rather than
        // the layout's top element.
        view = inflater.inflate(getLayoutResId(), this, true);
    }
    
    /**
     * init() has to run first, because setDialogClickListener puts its listener on
     * convertedTotalContainer, which init() looks up.
     */
    public void init(Fragment fragment, CarHeaderSlidingTrayLayout carSliderTrayLayout){
    	init();
    	setCarSliderTrayLayout(carSliderTrayLayout);
    	setDialogClickListener(fragment);
    }
    
    /**
     * This overload does not set the tray or the tap dialog. A caller that uses only this one gets
     * neither a tray redraw nor a dialog.
     */
    public void init(){
      mainTotalLabel = (TextView) view.findViewById(R.id.mainTotalLabel);
      mainTotalPrice = (TextView) view.findViewById(R.id.mainTotalPrice);
      maintotalPriceCurrency = (TextView) view.findViewById(R.id.maintotalPriceCurrency);
      secondaryTotalLabel = (TextView) view.findViewById(R.id.secondaryTotalLabel);
      secondaryTotalPrice = (TextView) view.findViewById(R.id.secondaryTotalPrice);
      secondaryTotalPriceCurrency = (TextView) view.findViewById(R.id.secondaryTotalPriceCurrency);
      secondaryTotalContainer = view.findViewById(R.id.secondaryTotalContainer);
      expandableIndicator = view.findViewById(R.id.headerExpandableIndicator);
      convertedTotalPrice = (TextView) view.findViewById(R.id.convertedTotalPrice);
      convertedTotalContainer = view.findViewById(R.id.convertedTotalContainer);
      grossIncomeWarningMessageContainer = view.findViewById(R.id.grossIncomeWarningMessageContainer);
      grossIncomeWarningMessage = (TextView) view.findViewById(R.id.grossIncomeWarningMessage);
    }

    public void updateTotals(CarBookingPriceCalculator priceCalculator){
    	String currency;
    	String totalPrice;
		// A converted price uses the at-destination conversion currency and converted total.
		// Otherwise the payment currency and the total including financial cost are used.
		if(priceCalculator.shouldConvertBookingPrice()) {
    		currency = priceCalculator.getAtDestinationConversionCurrency().getMask();
    		totalPrice = Utils.formatPrice(priceCalculator.getAtDestinationConvertedTotal());
    		convertedTotalMessage = getContext().getString(R.string.carConvertedTotalMessage, currency);
    	} else {
        	currency = priceCalculator.getPaymentCurrency().getMask();
        	totalPrice = Utils.formatPrice(priceCalculator.getTotalWithFinancialCost());
    	}

    	// For example, with no conversion and pay-at-destination-with-prepayment, the main line
    	// shows the prepayment total at 20sp under the prepayable label. The secondary line then
    	// shows the full total with financial cost under the not-prepayable label.
    	if(priceCalculator.isPayAtDestinationWithPrepayment()){
    		int totalPriceResource = R.string.carPriceTotalPrepayable;
    		updateMainTotal(totalPriceResource, currency, Utils.formatPrice(priceCalculator.getPrepaymentPriceInfo().getTotal()));
        	mainTotalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    	} else if (priceCalculator.isPayAtDestination()) {
    		int totalPriceResource = R.string.carPriceTotalNotPrepayable;
    		updateMainTotal(totalPriceResource, currency, totalPrice);
        	mainTotalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
    	} else {
    		int totalPriceResource = R.string.carPriceTotalPrepayable;
    		updateMainTotal(totalPriceResource, currency, totalPrice);
        	mainTotalPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);    		
    	}

		// The USD line is shown exactly when the price is converted, so visibility follows the
		// same flag that picked the currency above.
		updateConvertedTotal(priceCalculator.shouldConvertBookingPrice(), Utils.formatPrice(priceCalculator.getTotalPriceUSD()));

    	// The prepaid case with extra charges due at pickup shows those charges as the secondary
    	// line. The prepayment case repeats the full total there. Every other case hides the row.
    	if (!priceCalculator.isPayAtDestination() && !priceCalculator.isPayAtDestinationWithPrepayment() 
    			&& priceCalculator.hasNotPrepayableCharges()) {
    		updateSecondaryTotal(R.string.carPriceTotalNotPrepayable, currency, Utils.formatPrice(priceCalculator.getNotPrepayableCharges()));
    	} else if (priceCalculator.isPayAtDestinationWithPrepayment()) {
    		updateSecondaryTotal(R.string.carPriceTotalNotPrepayable, currency, totalPrice);
    	} else {
    		hideSecondaryTotal();
    	}   	
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The tray is null unless init(Fragment, ...) or setCarSliderTrayLayout was called, so the
		// redraw after a size change is skipped then.
		if(carSliderTrayLayout != null) {
        	carSliderTrayLayout.invalidate();
        }
	}
    
    public void showConvertedTotal(boolean show){
    	setConvertedTotalVisible(show);
    }

    public void setCarSliderTrayLayout(CarHeaderSlidingTrayLayout carSliderTrayLayout) {
		this.carSliderTrayLayout = carSliderTrayLayout;
	}

	/**
	 * The fragment is kept so the dialog can reach its activity's fragment manager at tap time.
	 * The fragment must still be attached when the row is tapped.
	 */
	public void setDialogClickListener(Fragment fragment){
    	this.parentFragment = fragment;
    	convertedTotalContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens on a tap until updateTotals has converted a price at least once.
				if(StringUtils.isNotBlank(convertedTotalMessage)){
					DialogFragment newFragment = MessageDialogFragment.newInstance(convertedTotalMessage);  
					newFragment.show(parentFragment.getActivity().getSupportFragmentManager(), "message");  
				}				
			}
		});
    }
	
	public void setExpandableIndicatorVisible(boolean visible){
		// The layout may lack the header indicator, so a missing view is ignored.
		if(expandableIndicator != null){
			expandableIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
		}		
	}

    /**
     * An empty amount leaves the label, currency and price text as they were, and the row's
     * visibility is not touched here.
     */
    protected void updateMainTotal(int labelResId, String currencyMask, String amount ) {
    	boolean show = StringUtils.isNotEmpty(amount );
    	if(show){
    		mainTotalLabel.setText(labelResId);
    		maintotalPriceCurrency.setText(currencyMask);
    		mainTotalPrice.setText(amount);
    	}
    }

    /**
     * Visibility is set before the text, so hiding also happens when show is false and the text is
     * left stale.
     */
    protected void updateConvertedTotal( boolean show, String usdAmount ) {
    	showConvertedTotal(show);
    	
    	if(show){
    		// The text is the localized prefix, then " USD ", then the formatted amount.
    		String totalConvertedUSD = getResources().getString(R.string.carCorrespondsTo) + " USD " + usdAmount;
    		convertedTotalPrice.setText(totalConvertedUSD);
    	}
    }
    
    /**
     * Unlike the main total, an empty amount hides the whole secondary container.
     */
    protected void updateSecondaryTotal(int labelResId, String currencyMask, String amount ) {
    	boolean show = StringUtils.isNotEmpty(amount );
    	if(show){
        	secondaryTotalLabel.setText(labelResId);
        	secondaryTotalPriceCurrency.setText(currencyMask);
        	secondaryTotalPrice.setText(amount);
    	}
    	setSecondaryTotalVisible(show);
    }
    
    protected void hideSecondaryTotal(){
    	setSecondaryTotalVisible(false);
    }

    private void setSecondaryTotalVisible(boolean visible){
    	secondaryTotalContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    private void setConvertedTotalVisible(boolean visible){
    	convertedTotalContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Called from the constructor through inflateView. An override runs before a subclass's own
     * fields are initialized, so it must not read them.
     */
    protected int getLayoutResId(){
    	return R.layout.car_booking_prices_total_view;
    }

    /**
     * A blank message clears the text and hides the container. Any other message shows it.
     */
    public void setGrossIncomeWarningMessage(String message) {
        if (StringUtils.isBlank(message)) {
            grossIncomeWarningMessage.setText("");
            grossIncomeWarningMessageContainer.setVisibility(View.GONE);
        } else {
            grossIncomeWarningMessage.setText(message);
            grossIncomeWarningMessageContainer.setVisibility(View.VISIBLE);
        }
    }
}
