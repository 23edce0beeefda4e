/*
 * Builds one tappable row of a package booking payment form, acting as either the primary or the
 * secondary payment. The row stores both the primary and secondary MethodOfPaymentDefinition.
 * isSecondaryPayment picks which one it displays, validates and clears, and both are passed on
 * when a tap opens PackagesBookingPaymentActivity. Calls must come in order: loadDefaultPayments
 * or loadDefaultSecondaryPayment seeds the definitions, then setDefinitionMetadatas stores
 * configuration, currency and products and builds the view. Building reads the definition for the
 * row's role, so it must already be loaded. After that, fillData and the setters refresh the
 * labels only for the role this row shows, and validate sets the completion icon.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedCardDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.domain.validation.ValidationErrorCode;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.booking.PackageSummary;
import com.ixnerex.packages.domain.booking.PaymentPrice;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Fila con informacion de pagos que coloca un nombre, una leyenda y un precio al pago secundario y primario. Almacena los methods of payments seleccionados.
 */

public class PackagesPaymentsRowView extends LinearLayout {

	/**
	 * Clickable area whose listener, set in buildView, opens the payment activity.
	 */
	private View paymentRow;
	
	private TextView emptyPaymentTextView;
	private ImageView statusPaymentImageView;

	/**
	 * Both definitions are kept regardless of role, because the payment activity receives both.
	 */
	private MethodOfPaymentDefinition secondaryPaymentDefinition;
	private MethodOfPaymentDefinition primaryPaymentDefinition;
	/**
	 * Kept apart so the no-argument loadDefaultSecondaryPayment can restore the default after the
	 * secondary definition has been replaced.
	 */
	private MethodOfPaymentDefinition defaultSecondaryPaymentDefinition;
	
	/**
	 * currency, includedPaymentProducts and configuration are set by setDefinitionMetadatas; until
	 * then includedPaymentProducts is null, and updateLabels uses that to skip the price label.
	 */
	private ICurrency currency;
	private List<? extends ICreditCard> storedCards;
	private List<String> includedPaymentProducts;
	private BookingConfiguration configuration;

	private AbstractPaymentDefinitionMetadata metadata;
	/**
	 * Fixed per row by setDefinitionMetadatas; it decides which definition is edited, which
	 * activity entry point is used and whether warnings are hidden.
	 */
	private boolean isSecondaryPayment;
	/**
	 * Passed to the payment activity on each launch and set back to false afterwards.
	 */
	private boolean isCcFix = false;
	
	/**
	 * Set only by loadDefaultPayments and returned by getPosition.
	 */
	private int position;
	
	public PackagesPaymentsRowView(Context context) {
		super(context);
		init();
	}

	public PackagesPaymentsRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PackagesPaymentsRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pkg_booking_two_payment_row, this, true);

		paymentRow = findViewById(R.id.paymentPaymentRow);
		
		statusPaymentImageView = (ImageView)findViewById(R.id.statusPaymentImageView);
		emptyPaymentTextView = (TextView) findViewById(R.id.emptyPaymentTextView);
	}
	
	/**
	 * Stores the row's role and shared data before building, because buildView and the later label
	 * updates read these fields.
	 */
	public void setDefinitionMetadatas(Fragment fragment, int titleResId, PackageSummary packagesDetail, PaymentPrice paymentPrice, 
			AbstractPaymentDefinitionMetadata paymentMetadata, List<NormalizedPaymentOption> normalizedPaymentOptions, 
    		List<String> includedPaymentProducts, boolean isSecondaryPayment, List<? extends ICreditCard> storedCards, List<ICreditCardValidation> creditCards,
    		ICurrency currency, List<Country> countries, List<State> states, CurrentConfiguration currentConfiguration,  BookingConfiguration configuration) {
		this.configuration = configuration;
		this.currency = currency;
		this.includedPaymentProducts = includedPaymentProducts;
		this.isSecondaryPayment = isSecondaryPayment;
		this.metadata = paymentMetadata;
		
		buildView(fragment, titleResId, packagesDetail, paymentPrice, normalizedPaymentOptions, storedCards, creditCards, countries, states, currentConfiguration);
    }
	
	private void buildView(final Fragment fragment, final int titleResId, final PackageSummary packagesDetail, final PaymentPrice paymentPrice, 
    		final List<NormalizedPaymentOption> normalizedPaymentOptions, final List<? extends ICreditCard> storedCards, final List<ICreditCardValidation> creditCards, final List<Country> countries, 
    		final List<State> states, final CurrentConfiguration currentConfiguration) {
		
		// Also refreshed by updateFastCheckout; the click listener reads this field, so a tap uses
		// the latest stored cards.
		this.storedCards = storedCards;
		
		MethodOfPaymentDefinition editingPaymentDefiniton;
		// A secondary row hides the warning message and its underline; a primary row leaves them
		// as the layout defines.
		if (isSecondaryPayment) {
			editingPaymentDefiniton = secondaryPaymentDefinition; 
			
			findViewById(R.id.warningMessage).setVisibility(View.GONE);
			findViewById(R.id.warningMessageUnderline).setVisibility(View.GONE);
		} else {
			editingPaymentDefiniton = primaryPaymentDefinition;
		}
		
		// The listener captures the lists and configuration given now, but reads storedCards,
		// metadata and isCcFix from fields at tap time.
		paymentRow.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startPaymentAtivity(fragment, packagesDetail, paymentPrice, metadata, normalizedPaymentOptions, PackagesPaymentsRowView.this.storedCards, creditCards, countries, states, currentConfiguration, isCcFix);
			}
		});
		
		// Labels come from the definition loaded before this call; a null definition fails inside
		// getFieldsSummary.
		updatePaymentLegend(editingPaymentDefiniton);
		updatePriceLabel(editingPaymentDefiniton);
		
		TextView paymentLabel = (TextView) findViewById(R.id.paymentLabel);
		paymentLabel.setText(titleResId);
    }
	
	public MethodOfPaymentDefinition getPrimaryPaymentDefinition() {
		return primaryPaymentDefinition;
	}
	
	public MethodOfPaymentDefinition getSecondaryPaymentDefinition() {
		return secondaryPaymentDefinition;
	}

	/**
	 * Always stores the definition, but refreshes labels only in a primary row; a secondary row
	 * keeps it only to pass to the activity.
	 */
	public void setPrimaryPaymentDefinition(MethodOfPaymentDefinition primaryPaymentDefinition) {
		this.primaryPaymentDefinition = primaryPaymentDefinition;
		if (!isSecondaryPayment) {
			updateLabels(primaryPaymentDefinition);
		}
	}

	public void setSecondaryPaymentDefinition(MethodOfPaymentDefinition secondaryPaymentDefinition) {
		this.secondaryPaymentDefinition = secondaryPaymentDefinition;
		if (isSecondaryPayment) {
			updateLabels(secondaryPaymentDefinition);
		}
	}

	/**
	 * The price label needs includedPaymentProducts, so before setDefinitionMetadatas only the
	 * legend is updated.
	 */
	private void updateLabels(MethodOfPaymentDefinition paymentDefinition) {
		updatePaymentLegend(paymentDefinition);
		if (includedPaymentProducts != null) {
			updatePriceLabel(paymentDefinition);
		}
	}
	
	public void updatePaymentLegend(MethodOfPaymentDefinition lastPaymentDefinition) {
		TextView paymentLegend = (TextView) findViewById(R.id.paymentLegend);
		paymentLegend.setText(getFieldsSummary(lastPaymentDefinition));
	}
	
	/**
	 * Usado para mostrar una descripcion resumida del metodo de pago seleccionado.
	 */
	private String getFieldsSummary(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		String fieldSummary = "";

		NormalizedCardDefinition normalizedCardDefinition = methodOfPaymentDefinition.getNormalizedCardDefinition();
		NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();

		// Returns an empty string when there is no normalized payment, when pay-at-destination has
		// no string resource, or when a card payment has no card definition.
		if (normalizedPayment != null) {
			if (normalizedPayment.isPayAtDestination()) {
				// A resource id of 0 means no pay-at-destination string is configured, so the
				// legend stays empty.
				if (configuration.getPayAtDestinationStringResId() != 0) {
					fieldSummary =  getContext().getString(configuration.getPayAtDestinationStringResId());   
				}
			} else if (normalizedCardDefinition != null) {
				List<String> cardDescriptionAndNumber = new ArrayList<String>();
				ICreditCard creditCard = normalizedCardDefinition.getOriginalCreditCard();
				if (creditCard != null) {
					cardDescriptionAndNumber.add(creditCard.getCardDescription());
				}
				
				String creditCardNumber = normalizedCardDefinition.getNumber();
				if (creditCardNumber != null) {
					int creditCardNumberLength = creditCardNumber.length();
					// The count passed to mask is the length minus four, for example 12 for a
					// 16-digit number; numbers of four or fewer characters are added unmasked.
					if (creditCardNumberLength > 4) {
						String cardTransformNumber = StringUtils.maskFirstCharacters(creditCardNumber, "X", creditCardNumberLength - 4);
						creditCardNumber = cardTransformNumber;
					}
					
					cardDescriptionAndNumber.add(creditCardNumber);
				}
				// Joins the card description and number with a space, skipping blank parts; for
				// example, with no original card only the number is shown.
				fieldSummary = StringUtils.joinIgnoreBlanks(cardDescriptionAndNumber, " ");
			}
		}

		return fieldSummary;
	}

	/**
	 * The label text comes from the static helper in PackagesBookingPaymentFragment, using this
	 * row's currency and included products.
	 */
	public void updatePriceLabel(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		TextView paymentLegend = (TextView) findViewById(R.id.paymentValueLabel);
		paymentLegend.setText(PackagesBookingPaymentFragment.getPriceLabel(methodOfPaymentDefinition.getNormalizedPayment(), currency, includedPaymentProducts, getContext()));
	}
	
	/**
	 * The valid icon and the empty-payment text are shown exclusively of each other.
	 */
	public void setCompletedStatus(boolean completed) {
		if (completed) {
			statusPaymentImageView.setVisibility(View.VISIBLE);
			statusPaymentImageView.setImageResource(R.drawable.valid_icon);
			emptyPaymentTextView.setVisibility(View.GONE);
		} else {
			emptyPaymentTextView.setVisibility(View.VISIBLE);
			statusPaymentImageView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Seeds both definitions from the first option of each list; neither list may be empty, or
	 * get(0) throws.
	 */
	public void loadDefaultPayments(List<NormalizedPaymentOption> primaryNormalizedPaymentOptions, List<NormalizedPaymentOption> secondaryNormalizedPaymentOptions, int position) {
		primaryPaymentDefinition = getDefaultMethodOfPaymentDefinition(primaryNormalizedPaymentOptions);
		this.position = position;
		loadDefaultSecondaryPayment(secondaryNormalizedPaymentOptions);
	}

	public void loadDefaultSecondaryPayment(List<NormalizedPaymentOption> secondaryNormalizedPaymentOptions) {
		defaultSecondaryPaymentDefinition = getDefaultMethodOfPaymentDefinition(secondaryNormalizedPaymentOptions);
		secondaryPaymentDefinition = defaultSecondaryPaymentDefinition;
	}
	
	/**
	 * Restores the default saved by the list overload; it is null if that overload was never
	 * called.
	 */
	public void loadDefaultSecondaryPayment() {
		secondaryPaymentDefinition = defaultSecondaryPaymentDefinition;
	}

	/**
	 * Wraps the first payment of the first option in a new definition; no card data is set here.
	 */
	private MethodOfPaymentDefinition getDefaultMethodOfPaymentDefinition(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		MethodOfPaymentDefinition methodOfPaymentDefinition = new MethodOfPaymentDefinition();
		methodOfPaymentDefinition.setNormalizedPayment(normalizedPaymentOptions.get(0).getFirstPayment());
		return methodOfPaymentDefinition;
	}

	/**
	 * Both getters dereference the definition, so a default must be loaded first.
	 */
	public NormalizedPayment getPrimaryNormalizedPayment() {
		return primaryPaymentDefinition.getNormalizedPayment();
	}
	
	public NormalizedPayment getSecondaryNormalizedPayment() {
		return secondaryPaymentDefinition.getNormalizedPayment();

	}

	/**
	 * Only the setter matching this row's role refreshes the labels; the other only stores its
	 * value.
	 */
	public void fillData(MethodOfPaymentDefinition primaryMethodOfPaymentDefinition, MethodOfPaymentDefinition secondaryMethodOfPaymentDefinition) {
		setPrimaryPaymentDefinition(primaryMethodOfPaymentDefinition);
		setSecondaryPaymentDefinition(secondaryMethodOfPaymentDefinition);
	}
	
	/**
	 * The role decides which definition is checked; the set created here is replaced by the
	 * helper's result.
	 */
	public Set<IValidationErrorCode> validate() {
		Set<IValidationErrorCode> errors = Sets.newHashSet();
		if (isSecondaryPayment) {
			errors = validate(secondaryPaymentDefinition);
		} else {
			errors = validate(primaryPaymentDefinition);
		}
		
		return errors;
	}
	
	private Set<IValidationErrorCode> validate(MethodOfPaymentDefinition paymentDefinition) {
		Set<IValidationErrorCode> errors = Sets.newHashSet();
		// A definition is complete when it has a card definition with a non-blank security code;
		// this also updates the status icon as a side effect.
		if (paymentDefinition.getNormalizedCardDefinition() != null && !StringUtils.isBlank(paymentDefinition.getNormalizedCardDefinition().getSecurityCode())) {
			PackagesPaymentsRowView.this.setCompletedStatus(true);
		} else {
			errors.add(ValidationErrorCode.REQUIRED_EMPTY);
			PackagesPaymentsRowView.this.setCompletedStatus(false);
		}
		
		return errors;
	}
	
	/**
	 * Opens the second-payment or first-payment entry point by role, passing both definitions so
	 * the activity sees the full payment split.
	 */
	public void startPaymentAtivity(Fragment context, PackageSummary packagesDetail, PaymentPrice paymentPrice, 
			AbstractPaymentDefinitionMetadata paymentMetadata, List<NormalizedPaymentOption> normalizedPaymentOptions, 
			List<? extends ICreditCard> storedCards, List<ICreditCardValidation> creditCards,
			List<Country> countries, List<State> states, CurrentConfiguration currentConfiguration, boolean isCcFix) {
		if (isSecondaryPayment) {
			PackagesBookingPaymentActivity.startSecondPayment(context, packagesDetail, paymentPrice, paymentMetadata, normalizedPaymentOptions, 
					primaryPaymentDefinition, secondaryPaymentDefinition, includedPaymentProducts, storedCards, creditCards, currency, countries, states, configuration, isCcFix);
		} else {
			PackagesBookingPaymentActivity.startFirstPayment(context, packagesDetail, paymentPrice, paymentMetadata, normalizedPaymentOptions, 
					primaryPaymentDefinition, secondaryPaymentDefinition,includedPaymentProducts, storedCards, creditCards,currency, countries, states, configuration, isCcFix);
		}
		this.isCcFix = false;
	}

	/**
	 * Clears card data on the definition for the row's role, refreshes its labels and marks it
	 * incomplete; it does nothing when no definition is loaded.
	 */
	public void cleanCreditCardInputs() {
		MethodOfPaymentDefinition editingPaymentDefiniton = getEditingPayment();
		
		if (editingPaymentDefiniton != null) {
			editingPaymentDefiniton.clearCreditCardData();
			updateLabels(editingPaymentDefiniton);
			setCompletedStatus(false);
		}
	}
				
	private MethodOfPaymentDefinition getEditingPayment() {
		return isSecondaryPayment ? secondaryPaymentDefinition : primaryPaymentDefinition;
	}

	public void updateFastCheckout(List<? extends ICreditCard> storedCards) {
		this.storedCards = storedCards;
	}

	public AbstractPaymentDefinitionMetadata getMetadata() {
		return metadata;
	}

	/**
	 * Clears card inputs only when the row has included products and they intersect the given
	 * types.
	 */
	public void cleanCreditCardInputsIfHasProductType(List<String> productTypes) {
		if (includedPaymentProducts != null && productTypes != null && containsProductType(productTypes)) {
			cleanCreditCardInputs();
		}
	}

	public void cleanSecurityCodeIfContainsProductType(List<String> productTypes) {
		if (includedPaymentProducts != null && productTypes != null && containsProductType(productTypes)) {
			cleanSecuryCode();
		}
	}

	/**
	 * Clears the security code of the role's definition, which must already be loaded.
	 */
	private void cleanSecuryCode() {
		MethodOfPaymentDefinition definition = getEditingPayment();
		definition.cleanSecurityCode();
	}

	/**
	 * Delegates to Lists.intersect; it returns false when either list is null.
	 */
	public boolean containsProductType(List<String> productTypes) {
		return includedPaymentProducts != null && productTypes != null ? Lists.intersect(includedPaymentProducts, productTypes) : false;
	}

	/**
	 * Returns the original stored card behind the role's card definition, or null when there is no
	 * card definition.
	 */
	public ICreditCard getCreditCard() {
		ICreditCard creditCard = null;
		MethodOfPaymentDefinition definition = getEditingPayment();
		if (definition.getNormalizedCardDefinition() != null) {
			creditCard = definition.getNormalizedCardDefinition().getOriginalCreditCard();
		}
		return creditCard;
	}

	public int getPosition() {
		return position;
	}
}
