/*
 * Binds each CreditCard to a list row showing its description, last digits and a bitmap from the
 * card bitmap manager. It forwards row taps to a CreditCardAdapterListener and long presses to a
 * RemoveCreditCardListener. Row views are looked up once per convert view into a CreditCardHolder
 * and refilled for each item. setCardBitmapManager must be called before rows are filled, since
 * fillHolderFromItem uses the manager for every row.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.checkout.v1.domain.ICreditCardBitMapManager;
import com.ixnerex.commons.android.adapter.BaseHolderArrayAdapter;

public class MultipleCreditCardsAdapter extends BaseHolderArrayAdapter<CreditCard, MultipleCreditCardsAdapter.CreditCardHolder> {


	private RemoveCreditCardDialog.RemoveCreditCardListener	removeCreditCardListener;
	private CreditCardAdapterListener	creditCardAdapterListener;
	private ICreditCardBitMapManager cardBitmapManager;
	
	public interface CreditCardAdapterListener {
		public void onItemSelected(CreditCard creditCard);
	}

	public static class CreditCardHolder {

		private LinearLayout	creditCardView;
		private TextView		creditCardName;
		private TextView		creditCardInformation;
		private ImageView		creditCardIcon;
		private View			itemDivider;

	}

	public MultipleCreditCardsAdapter(Context context, int resource, CreditCardAdapterListener creditCardAdapter, RemoveCreditCardDialog.RemoveCreditCardListener removeCreditCardListener) {
		super(context, resource);
		this.removeCreditCardListener = removeCreditCardListener;
		this.creditCardAdapterListener = creditCardAdapter;
	}

	public void setCardBitmapManager(ICreditCardBitMapManager cardBitmapManager) {
		this.cardBitmapManager = cardBitmapManager;
	}

	@Override
	protected void fillHolderFromItem(final CreditCard item, CreditCardHolder holder) {

		// INVISIBLE rather than GONE hides the first row's divider but keeps its space, so every
		// row keeps the same height.
		if (getPosition(item) == 0) {
			holder.itemDivider.setVisibility(View.INVISIBLE);
		} else {
			holder.itemDivider.setVisibility(View.VISIBLE);
		}

		holder.creditCardName.setText(item.getCardDescription());
		holder.creditCardInformation.setText(getContext().getString(R.string.accCreditCardInformation, item.getLastDigits()));
		Bitmap cardBitmap = cardBitmapManager.getCreditCardBitMap(item.getCardType(), item.getCompanyCode(), item.getBankCode());
		holder.creditCardIcon.setImageBitmap(cardBitmap);

		holder.creditCardView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A null listener is tolerated; the tap then does nothing.
				if (creditCardAdapterListener != null) {
					creditCardAdapterListener.onItemSelected(item);
				}
			}
		});

		// Returning true consumes the long press only when a remove listener exists; otherwise the
		// event is reported as unhandled.
		holder.creditCardView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (removeCreditCardListener != null) {
					removeCreditCardListener.onRemoveCreditCard(item);
					return true;
				}
				return false;
			}
		});

	}


	@Override
	protected CreditCardHolder createViewHolderFromConvertView(View convertView) {
		// Every holder field must be found here, because fillHolderFromItem uses each of them with
		// no null check.
		CreditCardHolder holder = new CreditCardHolder();
		holder.creditCardView = findView(convertView, R.id.creditCardView);
		holder.creditCardName = findView(convertView, R.id.creditCardName);
		holder.creditCardInformation = findView(convertView, R.id.creditCardInformation);
		holder.creditCardIcon = findView(convertView, R.id.creditCardIcon);
		holder.itemDivider = findView(convertView, R.id.itemDivisor);
		return holder;
	}

}
