/*
 * Base view for car price boxes: it inflates a layout chosen by the subclass into itself, looks up
 * the price, currency, discount-flag and booking widgets, and offers methods to fill them. The
 * three updatePrice overloads choose the presentation (plain price, discounted price with a
 * struck-through base price and flag, or discounted price with only a flag); each sets the
 * purchase container height, then delegates to the narrower update methods. Price, booking-label
 * and listener updates are passed on to a subordinate price box when one is set, so both boxes
 * show the same data.
 */
package com.ixnerex.cars.ui;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.cars.R;
import com.ixnerex.commons.utils.StringUtils;

/**
 * Abstract class for the price boxes. For auxiliary information, consult the implementors.
 * 
 */
public abstract class  CarAbstractPriceBoxView extends LinearLayout {

	protected TextView fullPrice;
	protected TextView fullPriceCurrency;
	private TextView discountPrice;
	private TextView discountPriceCurrency;
	protected TextView discountPercentageView;
	private ImageView closePriceBoxIcon;
	private TextView closePriceBoxText;
	private TextView descriptionPriceBoxTextView;
	private TextView bookLabel;
	private LinearLayout purchaseButtonContainer;
	private TextView buttonBook;
	private View discountLabelRowView;
	private LinearLayout discountFlagPriceBox;
	private TextView discontPriceBox;
	/**
	 * Receives updateDiscountPrice, updateFullPrice, the booking listener and the booking label in
	 * turn; updateDiscountFlag and the flag container visibility are not forwarded to it.
	 */
	private CarAbstractPriceBoxView subordinatePriceBoxView;
	
	/**
	 * Si el valor de descuentos excede esta longitud se ajusta  el tamaño del texto.
	 */
	private static final int DISCOUNT_PRICE_MAX_LENGTH = 11;

	public CarAbstractPriceBoxView(Context context) {
		super(context);
		// init calls the abstract getLayoutResId during construction, before a subclass's own
		// fields are initialized, so implementations must return the id without relying on
		// instance state.
		init(context);
	}

	public CarAbstractPriceBoxView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * This method provide the layout of price box.
	 * 
	 * @return Layout resource identificator.
	 */
	protected abstract int getLayoutResId();

	private void init(Context context) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true for attachToRoot makes the inflated layout a child of this view;
		// findViewById returns null for ids a given layout lacks, which is why the flag container
		// is null-checked later.
		View view = layoutInflater.inflate(getLayoutResId(), this, true);
		fullPrice = (TextView) view.findViewById(R.id.priceLabel);
		fullPriceCurrency = (TextView) view.findViewById(R.id.currencyLabel);
		discountPrice = (TextView) view.findViewById(R.id.discountPriceLabel);
		discountPriceCurrency = (TextView) view.findViewById(R.id.discountCurrencyLabel);
		buttonBook = (TextView) view.findViewById(R.id.buttonBook);
		bookLabel = (TextView) view.findViewById(R.id.bookLabel);
		discountPercentageView = (TextView) view.findViewById(R.id.percentage);
		closePriceBoxIcon = (ImageView) view.findViewById(R.id.mobileOnlyIcon);
		closePriceBoxText = (TextView) view.findViewById(R.id.mobileOnlyLabel);
		descriptionPriceBoxTextView = (TextView) view.findViewById(R.id.paymentDescriptionLabel);
		discountLabelRowView = view.findViewById(R.id.discountLabelRow);
		discountFlagPriceBox = (LinearLayout)view.findViewById(R.id.discountFlagPriceBox);
		discontPriceBox = (TextView)view.findViewById(R.id.discontPriceBox);
		purchaseButtonContainer = (LinearLayout) view.findViewById(R.id.purchaseButtonContainer);
	}

	/**
	 * This method update discount price on the price box.
	 * 
	 * @param currency
	 * @param price
	 */
	public void updateDiscountPrice(String currency, String price) {
		// An empty price skips setting the text and hides the discount price and currency with
		// INVISIBLE, so they keep their space in the row.
		boolean visible = StringUtils.isNotEmpty(price);
		if (visible) {
			// Example: currency "USD" (3 characters) and price "12.345.678" (10 characters) total
			// 13, which exceeds 11, so both texts are scaled horizontally by 11/13, about 0.85.
			final float scaleValue = calculatePriceTextScaleX(currency, price);
			discountPrice.setText(price);
			discountPrice.setTextScaleX(scaleValue);
			discountPriceCurrency.setText(currency);
			discountPriceCurrency.setTextScaleX(scaleValue);
		}
		setDiscountPricesVisible(visible);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.updateDiscountPrice(currency, price);
		}
	}

	/**
	 * This method update full price on the price box.
	 * 
	 * @param currency
	 * @param price
	 */
	public void updateFullPrice(String currency, String price) {
		boolean visible = StringUtils.isNotEmpty(price);
		if (visible) {
			fullPrice.setText(price);
			fullPriceCurrency.setText(currency);
			// The full price is drawn struck through because it is the base price shown beside the
			// discounted one.
			fullPrice.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			// The currency's flags are built from fullPrice's flags, so the currency ends up with
			// the price text's paint flags plus strike-through.
			fullPriceCurrency.setPaintFlags(fullPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		}
		// An empty full price is hidden with GONE, collapsing its space, unlike the discount
		// price, which only becomes invisible.
		setFullPriceVisible(visible);
		if (getSubordinatePriceBoxView() != null) {
			getSubordinatePriceBoxView().updateFullPrice(currency, price);
		}
	}

	
	protected void setDiscountFlagPriceBoxVisible(boolean visible){
		// Layouts without the flag container leave this field null, and the call then does
		// nothing.
		if(discountFlagPriceBox!=null){
			discountFlagPriceBox.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
	
	//Usar este métodos cuando haya precio sin descuento
	public void updatePrice(String currency, String price) {
		// The no-discount height is set on the container's existing layout params before the
		// prices are filled.
		purchaseButtonContainer.getLayoutParams().height = (int)getContext().getResources().getDimension(R.dimen.carPriceBoxWithoutDiscuont);
		// In this case the single price is shown in the discount price fields, while the
		// struck-through full price and the discount flag are hidden.
		setFullPriceVisible(false);
		setDiscountFlagPriceBoxVisible(false);
		updateDiscountPrice(currency, price);
	}
	
	public void updatePrice(String currency, String price,String basePrice,String discount) {
		purchaseButtonContainer.getLayoutParams().height = (int)getContext().getResources().getDimension(R.dimen.carPriceBoxDiscuont);
		setFullPriceVisible(true);
		setDiscountFlagPriceBoxVisible(true);
		// basePrice fills the struck-through full price and price fills the discounted one, and
		// both use the same currency.
		updateFullPrice(currency,basePrice);
		updateDiscountPrice(currency, price);
		updateDiscountFlag(discount);
	}
	
	/**
	 * Shows a discounted price with a flag text but no visible base price.
	 */
	public void updatePrice(String currency, String price, String discountText) {
		purchaseButtonContainer.getLayoutParams().height = (int)getContext().getResources().getDimension(R.dimen.carPriceBoxDiscuont);
		setFullPriceVisible(false);
		setDiscountFlagPriceBoxVisible(true);
		updateDiscountPrice(currency, price);
		updateDiscountFlag(discountText);
	}
	
	public void updateDiscountFlag(String discountText) {
		// discontPriceBox is used without a null check, so layouts used with the discount
		// overloads must contain that view.
		discontPriceBox.setText(discountText);
	}
	
	private void setFullPriceVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.GONE;
		fullPrice.setVisibility(visibility);
		fullPriceCurrency.setVisibility(visibility);
	}

	private void setDiscountPricesVisible(boolean visible) {
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		discountPrice.setVisibility(visibility);
		discountPriceCurrency.setVisibility(visibility);
	}

	public void setBookingButtonListener(OnClickListener listener) {
		buttonBook.setOnClickListener(listener);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.setBookingButtonListener(listener);
		}
	}

	public void updateBookingLabel(CharSequence charSequence) {
		bookLabel.setText(charSequence);
		if (subordinatePriceBoxView != null) {
			subordinatePriceBoxView.updateBookingLabel(charSequence);
		}
	}
	/**
	 * Method that calculate the value of X.
	 * 
	 * @param currency
	 * @param price
	 * @return the value of X
	 */
	private float calculatePriceTextScaleX(String currency, String price) {
		// Returns 1 (no scaling) when either string is null or their combined length is at most
		// DISCOUNT_PRICE_MAX_LENGTH; otherwise the scale shrinks in proportion, so a total of 22
		// characters gives 0.5.
		float scaleValue = 1.0f;
		if (price != null && currency != null) {
			int lengthCurrency = currency.length();
			int lengthPrice = price.length();
			int lengthTotal = lengthCurrency + lengthPrice;
			if (lengthTotal > DISCOUNT_PRICE_MAX_LENGTH) {
				scaleValue = DISCOUNT_PRICE_MAX_LENGTH / (float) lengthTotal;
			}
		}
		return scaleValue;
	}
	
	public CarAbstractPriceBoxView getSubordinatePriceBoxView() {
		return subordinatePriceBoxView;
	}
}
