/*
 * Shows a dialog that lists a user's stored credit cards so one can be picked for a booking
 * payment, with a header button to add a new card. Static show methods pack the payment option,
 * cards, current selection and optional owner document and gender into fragment arguments and set
 * the calling fragment as target. onCreate reads these back, and onViewCreated builds the list.
 * The nested adapter checks each card against the payment option's accepted card codes, BIN rules,
 * number algorithm and owner data, then grays out and disables rows that fail and shows a tooltip
 * explaining why. Choices go back to the target fragment through its listener interface, and then
 * the dialog dismisses itself.
 */
package com.ixnerex.checkout.v1.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.util.DynamicCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractCardDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.ui.validatable.CardBinValidator;
import com.ixnerex.checkout.v1.ui.validatable.CardNumberAlgorithmValidator;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.application.AppModule;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.core.ui.ToolTipView;

import java.util.List;

public class BookingSelectCardListDialog extends AbstractDialogFragment {

	/**
	 * Tag passed to the fragment manager by both show methods.
	 */
	private static final String TAG = BookingSelectCardListDialog.class.getSimpleName();
	/**
	 * Argument bundle keys written by newInstance. The selected-card and owner keys are written
	 * only when their values are present.
	 */
	private static final String PAYMENT_OPTION = "PAYMENT_OPTION";
	private static final String CREDIT_CARD_DEFINITION = "CREDIT_CARD_DEFINITION";
	private static final String STORED_CREDIT_CARDS = "STORED_CREDIT_CARDS";
	private static final String SELECTED_CREDIT_CARD = "SELECTED_CREDIT_CARD";
	private static final String OWNER_DOCUMENT_TYPE_EXTRA = "OWNER_DOCUMENT_TYPE_EXTRA";
	private static final String OWNER_DOCUMENT_NUMBER_EXTRA = "OWNER_DOCUMENT_NUMBER_EXTRA";
	private static final String OWNER_GENDER_EXTRA = "OWNER_GENDER_EXTRA";
	private static final String APP_MODULE_NAME_EXTRA = "APP_MODULE_NAME_EXTRA";

	private ListView listView;
	/**
	 * Header row holding the add-card button, kept so onViewCreated can find that button after
	 * onCreateView has inflated it.
	 */
	private View headeView;
	private CreditCardAdapter adapter;
	/**
	 * Card to pre-check in the list, or null when the caller passed none.
	 */
	private ICreditCard selectedCreditCard;
	private List<? extends ICreditCard> storedCreditCards;
	private NormalizedPaymentOption paymentOption;
	/**
	 * Optional owner data. When set, the adapter disables cards whose owner document or gender
	 * differs.
	 */
	private String ownerIdType;
	private String ownerIdNumber;
	private String ownerGender;
	private String appModuleName;
	

	/**
	 * Lets the target fragment supply the bitmap manager that draws card logos. A null result
	 * falls back to a DynamicCardBitmapManager.
	 */
	public static interface CardBitmapManagerProvider {
		AbstractCardBitmapManager getCardBitmapManager();
	}

	/**
	 * Callbacks the target fragment must implement. onCreditCardSelected receives the tapped card
	 * and onAddCreditCard fires from the header button, each just before the dialog dismisses.
	 */
	public static interface OnCreditCardSelectedListener {
		void onCreditCardSelected(ICreditCard creditCard);

		void onCreditCardSelection();

		void onAddCreditCard();
	}

	/**
	 * Shows the dialog without owner checks. The bounded type forces the target to be a fragment
	 * implementing both interfaces, which onViewCreated and the click handlers cast it to.
	 */
	public static <T extends Fragment & OnCreditCardSelectedListener & CardBitmapManagerProvider> void show(final T targetFragment, final NormalizedPaymentOption selectedPaymentOption,
			AbstractCardDefinitionMetadata cardDefinition, final List<? extends ICreditCard> storedCreditCards, final ICreditCard selectedCreditCard, AppModule appModuleName) {
		newInstance(targetFragment, selectedPaymentOption, cardDefinition, storedCreditCards, selectedCreditCard, appModuleName)
		.show(targetFragment.getFragmentManager(), TAG);
	}

	/**
	 * Variant with owner document and gender filters. Its target parameter is a plain Fragment,
	 * but that fragment must still implement both interfaces, since onViewCreated and the click
	 * handlers cast it to them.
	 */
	public static <T extends Fragment & OnCreditCardSelectedListener & CardBitmapManagerProvider> void show(final Fragment targetFragment, final NormalizedPaymentOption selectedPaymentOption,
			AbstractCardDefinitionMetadata cardDefinition, final List<? extends ICreditCard> storedCards, final ICreditCard selectedCreditCard, String ownerIdType, String ownerIdNumber,
			String ownerGender, AppModule appModuleName) {
		newInstance(targetFragment, selectedPaymentOption, cardDefinition, storedCards, selectedCreditCard, ownerIdType, ownerIdNumber,
				ownerGender, appModuleName).show(targetFragment.getFragmentManager(), TAG);
	}

	private static BookingSelectCardListDialog newInstance(Fragment targetFragment, NormalizedPaymentOption paymentOption, AbstractCardDefinitionMetadata cardDefinition,
			final List<? extends ICreditCard> storedCreditCards, final ICreditCard selectedCreditCard, final AppModule appModuleName) {
		// Passing null owner data means no owner filtering, because validateCreditCardOwner treats
		// null fields as a match.
		return newInstance(targetFragment, paymentOption, cardDefinition, storedCreditCards, selectedCreditCard, null, null, null, appModuleName);
	}

	private static BookingSelectCardListDialog newInstance(Fragment targetFragment, NormalizedPaymentOption paymentOption, AbstractCardDefinitionMetadata cardDefinition,
			final List<? extends ICreditCard> storedCreditCards, final ICreditCard selectedCreditCard, String ownerIdType, String ownerIdNumber, String ownerGender,
			final AppModule appModuleName) {
		BookingSelectCardListDialog fragment = new BookingSelectCardListDialog();
		Bundle args = new Bundle();
		args.putSerializable(PAYMENT_OPTION, paymentOption);
		args.putSerializable(CREDIT_CARD_DEFINITION, cardDefinition);
		args.putSerializable(STORED_CREDIT_CARDS, Lists.newArrayList(storedCreditCards));
		if (selectedCreditCard != null) {
			args.putSerializable(SELECTED_CREDIT_CARD, selectedCreditCard);
		}
		// Document type and number are stored only as a pair. If either is null, neither is stored
		// and document checks are skipped.
		if (ownerIdType != null && ownerIdNumber != null) {
			args.putSerializable(OWNER_DOCUMENT_TYPE_EXTRA, ownerIdType);
			args.putSerializable(OWNER_DOCUMENT_NUMBER_EXTRA, ownerIdNumber);
		}
		if (ownerGender != null) {
			args.putSerializable(OWNER_GENDER_EXTRA, ownerGender);
		}
		// appModuleName must be non-null here. Its name is later sent with analytics events for
		// algorithm failures.
		args.putString(APP_MODULE_NAME_EXTRA, appModuleName.getName());
		fragment.setArguments(args);
		// Registers the caller as target so clicks can report back through getTargetFragment.
		fragment.setTargetFragment(targetFragment, 0);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reading state from the arguments bundle lets it survive the fragment being recreated by
		// the system.
		this.paymentOption = getArgument(PAYMENT_OPTION);
		this.storedCreditCards = getArgument(STORED_CREDIT_CARDS);
		this.selectedCreditCard = getArgument(SELECTED_CREDIT_CARD);
		this.ownerIdType = getArgument(OWNER_DOCUMENT_TYPE_EXTRA);
		this.ownerIdNumber = getArgument(OWNER_DOCUMENT_NUMBER_EXTRA);
		this.ownerGender = getArgument(OWNER_GENDER_EXTRA);
		this.appModuleName = getArgument(APP_MODULE_NAME_EXTRA);

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, hence the lint suppression, because the dialog supplies the
		// container.
		headeView = inflater.inflate(R.layout.chk_booking_select_card_list_header, null);
		View view = inflater.inflate(R.layout.chk_booking_select_card_list, null);

		listView = (ListView) view.findViewById(android.R.id.list);
		// The header is added as not selectable, so list positions are offset by the header count.
		// Item clicks and the pre-selection below adjust for this with getHeaderViewsCount.
		listView.addHeaderView(headeView, null, false);
		listView.setHeaderDividersEnabled(true);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.chkSelectCreditCard);

		// The target fragment must implement CardBitmapManagerProvider, or this cast throws.
		BookingSelectCardListDialog.CardBitmapManagerProvider cardBitmapManagerProvider =
			(BookingSelectCardListDialog.CardBitmapManagerProvider) this.getTargetFragment();
		AbstractCardBitmapManager cardBitmapManager = cardBitmapManagerProvider.getCardBitmapManager();
		if (cardBitmapManager == null) {
			cardBitmapManager = new DynamicCardBitmapManager(getContext(), null);
		}
		adapter = new CreditCardAdapter(getActivity(), Lists.newArrayList(storedCreditCards), paymentOption, ownerIdType, ownerIdNumber,
				ownerGender, cardBitmapManager, this.appModuleName);
		listView.setAdapter(adapter);

		// Single choice mode lets setItemChecked mark the current card's radio button.
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Subtracting the header count maps a list position to an adapter index, so list
				// position 2 with one header is the second card. Rows disabled by isEnabled never
				// reach this listener.
				ICreditCard creditCard = adapter.getItem(position - listView.getHeaderViewsCount());
				((OnCreditCardSelectedListener) getTargetFragment()).onCreditCardSelected(creditCard);
				dismiss();
			}
		});

		Button addCreditCardButton = (Button) headeView.findViewById(R.id.addCreditCardButton);
		addCreditCardButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((OnCreditCardSelectedListener) getTargetFragment()).onAddCreditCard();
				dismiss();
			}
		});

		if (selectedCreditCard != null) {
			// Adds the header count back to turn the adapter index into a list position for
			// scrolling and checking.
			int position = adapter.getPosition(selectedCreditCard) + listView.getHeaderViewsCount();
			listView.setSelection(position);
			listView.setItemChecked(position, true);
		}
	}

	/**
	 * View references cached per list row, plus the string resource the row's tooltip shows when
	 * the card cannot be used.
	 */
	public static class CardAdapterHolder {

		ImageView cardLogoView;
		TextView cardDescriptionView;
		TextView cardNumberView;
		View tooltip;
		RadioButton selectionView;
		View containerView;
		/**
		 * Set in fillHolderFromItem and read only when the tooltip is tapped, so it reflects the
		 * item last bound to this recycled row.
		 */
		int invalidCardMessageResId;

	}
	

	/**
	 * Binds stored cards to rows and decides for each card whether it can be chosen.
	 */
	public static class CreditCardAdapter extends BaseHolderArrayAdapter<ICreditCard, CardAdapterHolder> {

		private NormalizedPaymentOption paymentOption;
		private String ownerIdType;
		private String ownerIdNumber;
		private String ownerGender;
		private AbstractCardBitmapManager cardBitmapManager;
		private String appModuleName;

		public CreditCardAdapter(Context context, List<ICreditCard> items, NormalizedPaymentOption paymentOption, String ownerIdType, String ownerIdNumber,
				String ownerGender, AbstractCardBitmapManager cardBitmapManager, String appModuleName) {
			super(context, R.layout.chk_booking_select_card_list_item, items);
			this.paymentOption = paymentOption;
			this.ownerIdType = ownerIdType;
			this.ownerIdNumber = ownerIdNumber;
			this.ownerGender = ownerGender;
			this.cardBitmapManager = cardBitmapManager;
			this.appModuleName = appModuleName;
		}

		@Override
		public boolean isEnabled(int position) {
			// ListView does not deliver clicks for disabled positions. The checks short-circuit in
			// order, so the BIN validator runs only for accepted codes, and the algorithm
			// validator only when the BIN check also passes.
			ICreditCard item = getItem(position);
			return isValidCreditCode(item) && isValidCreditBin(item) && isValidAlgorithmCardNumber(item) && validateCreditCardOwner(item);
		}

		@Override
		protected void fillHolderFromItem(ICreditCard item, CardAdapterHolder holder) {
			// The logo is looked up by the card's type, company and bank codes.
			Bitmap cardBitmap = this.cardBitmapManager.getCardBitmap(item.getCardType(), item.getCompanyCode(), item.getBankCode());
			holder.cardLogoView.setImageBitmap(cardBitmap);
			holder.cardDescriptionView.setText(item.getCardDescription());

			String number = getContext().getString(R.string.chkCreditCardNumberLabel, item.getLastDigits());
			holder.cardNumberView.setText(number);

			boolean isValidCardCode = isValidCreditCode(item);
			// The BIN check runs only when the code is accepted, so an unaccepted code is reported
			// as a code failure, not a BIN failure.
			boolean isValidCardBin = isValidCardCode && isValidCreditBin(item);
			boolean isValidAlgorithmCreditCardNumber = isValidAlgorithmCardNumber(item);

			// Rows are recycled, so each branch sets the color filter, enabled state and
			// visibilities again rather than relying on earlier values.
			if (!(isValidCardCode && isValidCardBin && isValidAlgorithmCreditCardNumber)) {
				//gray scale
				ColorMatrix colorMatrix = new ColorMatrix();
				// A saturation of 0 removes all color, which shows the logo in grayscale.
				colorMatrix.setSaturation(0);
				ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
				holder.cardLogoView.setColorFilter(colorMatrixFilter);
				holder.cardDescriptionView.setEnabled(false);
				holder.selectionView.setVisibility(View.GONE);
				holder.tooltip.setVisibility(View.VISIBLE);
				// Message precedence is unaccepted code first, then a failed number algorithm,
				// then an excluded BIN. A card that fails both the algorithm and BIN checks shows
				// the algorithm message.
				if (!isValidCardCode) {
					holder.invalidCardMessageResId = R.string.chkCreditCardNotAvailable;
				} else if (!isValidAlgorithmCreditCardNumber) {
					// Sent from binding with the masked number, so the event is sent each time
					// such a row is bound.
					CheckoutAppModule.get().getCheckoutAnalyticsSender().trackCreditCardAlgorithmFail(this.appModuleName, "fastCheckout", item.getCardCode(), maskCardNumber(item.getCardNumber()));

					holder.invalidCardMessageResId = R.string.chkCardNumberAlgorithm;
				} else {
					holder.invalidCardMessageResId = R.string.chkExcludedCreditCardBinMultiline;
				}
			} else if (!validateCreditCardOwner(item)) {
				// Owner mismatch is checked only once code, BIN and algorithm all pass, and it
				// gets its own message.
				ColorMatrix colorMatrix = new ColorMatrix();
				colorMatrix.setSaturation(0);
				ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(colorMatrix);
				holder.cardLogoView.setColorFilter(colorMatrixFilter);
				holder.cardDescriptionView.setEnabled(false);
				holder.selectionView.setVisibility(View.GONE);
				holder.tooltip.setVisibility(View.VISIBLE);
				holder.invalidCardMessageResId = R.string.chkCreditCreditSameOwner;
			} else {
				// Clears styling that a recycled row may still carry from an invalid card.
				holder.cardLogoView.setColorFilter(null);
				holder.cardDescriptionView.setEnabled(true);
				holder.selectionView.setVisibility(View.VISIBLE);
				holder.tooltip.setVisibility(View.GONE);
			}
		}

		@SuppressLint("RtlHardcoded")
		@Override
		protected CardAdapterHolder createViewHolderFromConvertView(View convertView) {
			final CardAdapterHolder holder = new CardAdapterHolder();
			holder.containerView = convertView.findViewById(R.id.container);
			holder.cardLogoView = (ImageView) convertView.findViewById(R.id.card);
			holder.cardDescriptionView = (TextView) convertView.findViewById(R.id.cardDescription);
			holder.cardNumberView = (TextView) convertView.findViewById(R.id.cardNumber);
			holder.selectionView = (RadioButton) convertView.findViewById(R.id.checkable);
			holder.tooltip = convertView.findViewById(R.id.tooltip);
			// Attached once per holder, the listener reads the resource id at tap time rather than
			// capturing it here.
			holder.tooltip.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tooltip anchors to the tapped view and opens to the right. The hardcoded
					// RIGHT gravity is why the RTL lint check is suppressed.
					new ToolTipView(getContext(), holder.invalidCardMessageResId).show(v, Gravity.RIGHT);
				}
			});
			return holder;
		}

		/**
		 * Accepts a card if any card code in the payment option equals either the card's full code
		 * or its company code. An empty card list accepts nothing.
		 */
		private boolean isValidCreditCode(ICreditCard creditCard) {

			boolean isSelectedCreditCardValid = false;
			String cardCodeFull = creditCard.getCardCode();
			String cardCode = creditCard.getCompanyCode();
			for (CardInfo cardInfo : this.paymentOption.getAllCards()) {
				if (cardInfo.getCardCode().equals(cardCodeFull) || cardInfo.getCardCode().equals(cardCode)) {
					isSelectedCreditCardValid = true;
					break;
				}
			}
			return isSelectedCreditCardValid;

		}

		/**
		 * Masks the number for analytics, keeping the first six digits only when longer than ten
		 * and the last four only when longer than four. For 16 digits that gives 6 kept, 6 stars
		 * and 4 kept. For 8 digits it gives 4 stars then the last 4, and 4 or fewer digits become
		 * all stars. Null stays null.
		 */
		private static String maskCardNumber(String cardNumber) {
			if (cardNumber == null) {
				return null;
			}
			int length = cardNumber.length();
			int prefix = length > 10 ? 6 : 0;
			int suffix = length > 4 ? 4 : 0;
			StringBuilder masked = new StringBuilder(cardNumber.substring(0, prefix));
			for (int i = prefix; i < length - suffix; i++) {
				masked.append('*');
			}
			masked.append(cardNumber.substring(length - suffix));
			return masked.toString();
		}

		/**
		 * Valid when the BIN validator reports no errors. A null and an empty result both count as
		 * valid.
		 */
		private boolean isValidCreditBin(ICreditCard creditCard) {
			CardBinValidator cardBinValidator = new CardBinValidator(this.paymentOption, creditCard);
			return Lists.isNullOrEmpty(cardBinValidator.validate(creditCard.getCardNumber()));
		}

		/**
		 * Same pattern using the number algorithm validator on the stored full card number.
		 */
		private boolean isValidAlgorithmCardNumber(ICreditCard creditCard) {
			CardNumberAlgorithmValidator cardBinValidator = new CardNumberAlgorithmValidator(this.paymentOption, creditCard);
			return Lists.isNullOrEmpty(cardBinValidator.validate(creditCard.getCardNumber()));
		}

		/**
		 * The document check passes when either owner field is null; otherwise both type and
		 * number must equal the card's. The gender check passes when no gender was given;
		 * otherwise the card's gender must be the same reference (==) as the value the account API
		 * builds from the gender string.
		 */
		private boolean validateCreditCardOwner(ICreditCard creditCard) {
			return (ownerIdType == null
					|| ownerIdNumber == null
					|| (ownerIdType.equals(creditCard.getOwnerIdType()) && ownerIdNumber.equals(creditCard.getOwnerIdNumber())))
					&& (ownerGender == null || creditCard.getOwnerGender() == AccountApi.get().getDespegarUserManager().createTravellerGender(ownerGender));
		}

	}
	

	/**
	 * Asks the base dialog fragment to track a screen view on start, under the simple class name
	 * returned below.
	 */
	@Override
	public Boolean shouldTrackOnFragmentStart() {
		return true;
	}

	@Override
	public String getScreenViewName() {
		return BookingSelectCardListDialog.class.getSimpleName();
	}
}
