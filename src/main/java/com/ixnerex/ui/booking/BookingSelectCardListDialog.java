/*
 * Shows a dialog that lists a user's stored credit cards under a header row, and reports the
 * user's choice back to the target fragment. The arguments are packed into a Bundle by newInstance
 * and read back into fields in onCreate, before onViewCreated builds the adapter from them.
 * CreditCardAdapter greys out cards that the payment option does not accept or whose owner data
 * does not match the given owner, and the click handler runs the same two checks again. A valid
 * card or the header ends in a listener callback followed by dismiss.
 */
package com.ixnerex.ui.booking;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.domain.booking.AbstractCardDefinitionMetadata;
import com.ixnerex.domain.booking.CardInfo;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.core.ui.ToolTipView;
import com.ixnerex.util.ResourcesLocator;
import com.gm.despegar.R;

import java.util.List;

public class BookingSelectCardListDialog extends AbstractDialogFragment {
	
	/**
	 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back
	 * into the fields below.
	 */
	private final static String PAYMENT_OPTION = "PAYMENT_OPTION";
	private final static String CREDIT_CARD_DEFINITION = "CREDIT_CARD_DEFINITION";
	private final static String STORED_CREDIT_CARDS = "STORED_CREDIT_CARDS";
	private final static String SELECTED_CREDIT_CARD = "SELECTED_CREDIT_CARD";
	private static final String OWNER_DOCUMENT_TYPE_EXTRA = "OWNER_DOCUMENT_TYPE_EXTRA";
	private static final String OWNER_DOCUMENT_NUMBER_EXTRA = "OWNER_DOCUMENT_NUMBER_EXTRA";
	private static final String OWNER_GENDER_EXTRA = "OWNER_GENDER_EXTRA";
	
	private ListView listView;
	private View headeView;
	private CreditCardAdapter adapter;
	private List<CreditCard> storedCreditCards;
	private NormalizedPaymentOption paymentOption;
	private CreditCard selectedCreditCard;
	private String ownerIdType;
	private String ownerIdNumber;
	private String ownerGender;
	
	public static BookingSelectCardListDialog newInstance(Fragment targetFragment, final NormalizedPaymentOption paymentOption, final AbstractCardDefinitionMetadata cardDefinition, 
			final List<CreditCard> storedCreditCards, final CreditCard selectedCreditCard) {
		return newInstance(targetFragment, paymentOption, cardDefinition, storedCreditCards, selectedCreditCard, null, null, null);
	}
	/**
	 * The owner type and number are stored only as a pair: if either is null, neither goes in, and
	 * the owner id check in the adapter is skipped. Gender is stored on its own.
	 */
	public static BookingSelectCardListDialog newInstance(Fragment targetFragment, final NormalizedPaymentOption paymentOption, final AbstractCardDefinitionMetadata cardDefinition, 
			final List<CreditCard> storedCreditCards, final CreditCard selectedCreditCard, final String ownerIdType, final String ownerIdNumber, final String ownerGender) {
		
		final BookingSelectCardListDialog fragment = new BookingSelectCardListDialog();
		final Bundle args = new Bundle();
		args.putSerializable(PAYMENT_OPTION, paymentOption);
		args.putSerializable(CREDIT_CARD_DEFINITION, cardDefinition);
		// The stored cards go into the Bundle as a new ArrayList built from the given list, so the
		// argument is a list type that putSerializable accepts.
		args.putSerializable(STORED_CREDIT_CARDS, Lists.newArrayList(storedCreditCards));
		
		if (selectedCreditCard != null) {
			args.putSerializable(SELECTED_CREDIT_CARD, selectedCreditCard);
		}
		if (ownerIdType != null && ownerIdNumber != null) {
			args.putSerializable(OWNER_DOCUMENT_TYPE_EXTRA, ownerIdType);
			args.putSerializable(OWNER_DOCUMENT_NUMBER_EXTRA, ownerIdNumber);
		}
		if (ownerGender != null) {
			args.putSerializable(OWNER_GENDER_EXTRA, ownerGender);
		}
		
		fragment.setArguments(args);
		// The request code 0 is not read anywhere here; the target only matters because both click
		// handlers cast it to OnCreditCardSelectedListener.
		fragment.setTargetFragment(targetFragment, 0);
		return fragment;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keys that newInstance left out (no selected card, no owner data) leave the matching
		// fields null, and each later use checks for that.
		paymentOption = getArgument(PAYMENT_OPTION);
		storedCreditCards = getArgument(STORED_CREDIT_CARDS);
		selectedCreditCard = getArgument(SELECTED_CREDIT_CARD);
		ownerIdType = getArgument(OWNER_DOCUMENT_TYPE_EXTRA);
		ownerIdNumber = getArgument(OWNER_DOCUMENT_NUMBER_EXTRA);
		ownerGender = getArgument(OWNER_GENDER_EXTRA);
	}
	
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Both layouts are inflated without a parent, which is what the InflateParams suppression
		// covers; the list header and the dialog content do not attach to the container.
		headeView = inflater.inflate(R.layout.booking_select_card_list_header, null);
		final View view = inflater.inflate(R.layout.booking_select_card_list, null);
		listView = (ListView) view.findViewById(android.R.id.list);
		// Passing false makes the header unselectable, so ListView item clicks never fire for it;
		// that is why it gets its own click listener below.
		listView.addHeaderView(headeView, null, false);
		listView.setHeaderDividersEnabled(true);
		
		return view;
	}
	
	public void onViewCreated(View view, Bundle savedInstanceState) {
		getDialog().setTitle(R.string.selectCreditCard);
		adapter = new CreditCardAdapter(getActivity(), storedCreditCards, paymentOption, ownerIdType, ownerIdNumber, ownerGender);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
				// Positions count the header rows, so one header is subtracted first; with one
				// header, a click at position 3 reads adapter item 2.
				CreditCard creditCard = adapter.getItem(position - listView.getHeaderViewsCount());
				// Greyed-out rows can still be clicked; failing either check returns without a
				// callback, and the dialog stays open.
				if (!adapter.validateCreditCard(creditCard) || !adapter.validateCreditCardOwner(creditCard)) {
					return;
				}
				((OnCreditCardSelectedListener) getTargetFragment()).onCreditCardSelected(creditCard);
				dismiss();
			}
		});
		headeView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((OnCreditCardSelectedListener) getTargetFragment()).onAddCreditCard();
				dismiss();
			}
		});
		
		if (selectedCreditCard != null) {
			// The reverse of the click mapping: the card's adapter index plus the header count
			// gives its row in the ListView, which is then scrolled to and checked as the single
			// choice.
			int position = adapter.getPosition(selectedCreditCard) + listView.getHeaderViewsCount();
			listView.setSelection(position);
			listView.setItemChecked(position, true);
		}
	}
	
	@Override
	public Boolean shouldTrackOnFragmentStart() {
		return true;
	}
	
	@Override
	public String getScreenViewName() {
		return BookingSelectCardListDialog.class.getSimpleName();
	}
	
	public static class CardAdapterHolder {
		View containerView;
		ImageView cardLogoView;
		TextView cardDescriptionView;
		TextView cardNumberView;
		RadioButton selectionView;
		/**
		 * Written by fillHolderFromItem for invalid rows and read when the tooltip is tapped, so
		 * each row's tooltip shows the reason for that row.
		 */
		int invalidCardMessageResId;
		View tooltip;
	}
	
	/**
	 * Binds each CreditCard to a row and decides from the payment option and the owner fields
	 * whether the row is shown as selectable.
	 */
	public static class CreditCardAdapter extends BaseHolderArrayAdapter<CreditCard, CardAdapterHolder> {
		
		private NormalizedPaymentOption paymentOption;
		private String ownerIdType;
		private String ownerIdNumber;
		private String ownerGender;
		private ResourcesLocator resourceLocator;
		
		public CreditCardAdapter(Context context, List<CreditCard> items, NormalizedPaymentOption paymentOption, String ownerIdType, String ownerIdNumber, String ownerGender) {
			super(context, R.layout.booking_select_card_list_item, items);
			this.paymentOption = paymentOption;
			this.ownerIdType = ownerIdType;
			this.ownerIdNumber = ownerIdNumber;
			this.ownerGender = ownerGender;
			resourceLocator = new ResourcesLocator();
		}
		
		@Override
		protected void fillHolderFromItem(CreditCard item, CardAdapterHolder holder) {
			
			int cardLogo = resourceLocator.getCardResourceId(item.getCardCode());
			holder.cardLogoView.setImageResource(cardLogo);
			holder.cardDescriptionView.setText(item.getCardDescription());
			String number = getContext().getString(R.string.creditCardNumberLabel, item.getLastDigits());
			holder.cardNumberView.setText(number);
			
			// Card type is checked before owner, so a card that fails both shows the not-available
			// message, not the same-owner one.
			if (!validateCreditCard(item)) {
				ColorMatrix cm = new ColorMatrix();
				// A saturation of 0 turns the card logo grey.
				cm.setSaturation(0);
				ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(cm);
				holder.cardLogoView.setColorFilter(colorMatrixFilter);
				holder.cardDescriptionView.setEnabled(false);
				holder.selectionView.setVisibility(View.GONE);
				holder.tooltip.setVisibility(View.VISIBLE);
				holder.invalidCardMessageResId = R.string.creditCardNotAvailable;
			} else if (!validateCreditCardOwner(item)) {
				ColorMatrix cm = new ColorMatrix();
				cm.setSaturation(0);
				ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(cm);
				holder.cardLogoView.setColorFilter(colorMatrixFilter);
				holder.cardDescriptionView.setEnabled(false);
				holder.selectionView.setVisibility(View.GONE);
				holder.tooltip.setVisibility(View.VISIBLE);
				holder.invalidCardMessageResId = R.string.creditCreditSameOwner;
			} else {
				// Rows are reused, so a valid row must clear the filter and restore every view
				// that an invalid item may have changed.
				holder.cardLogoView.setColorFilter(null);
				holder.cardDescriptionView.setEnabled(true);
				holder.selectionView.setVisibility(View.VISIBLE);
				holder.tooltip.setVisibility(View.GONE);
			}
		}
		
		@SuppressLint("RtlHardcoded")
		protected CardAdapterHolder createViewHolderFromConvertView(View convertView) {
			final CardAdapterHolder holder = new CardAdapterHolder();
			holder.containerView = convertView.findViewById(R.id.container);
			holder.cardLogoView = (ImageView) convertView.findViewById(R.id.card);
			holder.cardDescriptionView = (TextView) convertView.findViewById(R.id.cardDescription);
			holder.cardNumberView = (TextView) convertView.findViewById(R.id.cardNumber);
			holder.selectionView = (RadioButton) convertView.findViewById(R.id.checkable);
			holder.tooltip = convertView.findViewById(R.id.tooltip);
			// The listener captures this holder, so when the view is reused it still reads the
			// message id last written for it.
			holder.tooltip.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					new ToolTipView(getContext(), holder.invalidCardMessageResId).show(v, Gravity.RIGHT);
				}
			});
			
			return holder;
		}
		
		/**
		 * A card is accepted when any card code in the payment option equals either its full code
		 * or its code without the bank part, which lets a bank-specific card match a plain code
		 * entry.
		 */
		private boolean validateCreditCard(CreditCard creditCard) {
			boolean isSelectedCreditCardValid = false;
			String cardCodeFull = creditCard.getCardCode();
			String cardCode = creditCard.getCardCodeWithoutBank();
			for (CardInfo cardInfo : paymentOption.getAllCards()) {
				if (cardInfo.getCardCode().equals(cardCodeFull) || cardInfo.getCardCode().equals(cardCode)) {
					isSelectedCreditCardValid = true;
					break;
				}
			}
			return isSelectedCreditCardValid;
		}
		
		/**
		 * The id check applies only when both ownerIdType and ownerIdNumber are set, and it needs
		 * both to equal the card's values. The gender check applies only when ownerGender is set,
		 * and compares the card's gender with the one Gender.findByInitial returns. With no owner
		 * data given, every card passes.
		 */
		private boolean validateCreditCardOwner(CreditCard creditCard) {
			return (ownerIdType == null || ownerIdNumber == null || (ownerIdType.equals(creditCard.getOwnerIdType()) && ownerIdNumber.equals(creditCard.getOwnerIdNumber())))
					&& (ownerGender == null || creditCard.getOwnerGender() == Gender.findByInitial(ownerGender));
		}
	}
	
	/**
	 * Implemented by the target fragment: onCreditCardSelected receives a card that passed both
	 * checks, and onAddCreditCard runs when the header is tapped.
	 */
	public interface OnCreditCardSelectedListener {
		void onCreditCardSelected(CreditCard creditCard);
		
		void onCreditCardSelection();
		
		void onAddCreditCard();
	}
}
