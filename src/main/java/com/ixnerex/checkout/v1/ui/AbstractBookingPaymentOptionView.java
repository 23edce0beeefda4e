/*
 * Common base for payment option views. During construction it inflates the subclass layout into
 * itself, and it holds the payment option, configuration and card bitmap manager used by rows and
 * groups. Checked-state changes are relayed to a single OnCheckedChangedListener. Subclasses find
 * their views in onViewInflated, which runs from the constructor, before any subclass constructor
 * body or field initializer. initCardsPanel fills a panel with card images from the bitmap
 * manager, which must be set first.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.core.ui.CheckableLinearLayout;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class AbstractBookingPaymentOptionView extends CheckableLinearLayout implements Checkable {

	private NormalizedPaymentOption paymentOption;
	/**
	 * Holds a single listener; a group view replaces it with its own when this view is added as a
	 * child.
	 */
	private OnCheckedChangedListener onCheckedChangedListener;
	private BookingConfiguration configuration;
	private AbstractCardBitmapManager cardBitmapManager;

	public AbstractBookingPaymentOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractBookingPaymentOptionView(Context context) {
		super(context);
		init();
	}

	public NormalizedPaymentOption getPaymentOption() {
		return paymentOption;
	}

	protected abstract int getLayoutResId();

	public abstract boolean selectPayment(NormalizedPayment payment);

	public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
		this.onCheckedChangedListener = onCheckedChangedListener;
	}

	public void setConfiguration(BookingConfiguration configuration) {
		this.configuration = configuration;
	}

	protected BookingConfiguration getConfiguration() {
		return configuration;
	}

	public void setCardBitmapManager(AbstractCardBitmapManager cardBitmapManager) {
		this.cardBitmapManager = cardBitmapManager;
	}

	protected AbstractCardBitmapManager getCardBitmapManager() {
		return cardBitmapManager;
	}

	protected void setPaymentOption(NormalizedPaymentOption paymentOption) {
		this.paymentOption = paymentOption;
	}

	protected void onViewInflated() {
	}

	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layoutResId = getLayoutResId();
		// A resource id of 0 inflates nothing, so the layout stays empty until views are added to
		// it.
		if (layoutResId != 0) {
			layoutInflater.inflate(getLayoutResId(), this, true);
		}

		setOrientation(LinearLayout.VERTICAL);
		// Called last, so overrides see the inflated views and the vertical orientation.
		onViewInflated();
	}

	protected void initCardsPanel(ViewGroup cardsPanel, Collection<CardInfo> cardsInfo, boolean addCashBitmap) {
		initCardsPanel(cardsPanel, cardsInfo, addCashBitmap, false);
	}

	protected void initCardsPanel(ViewGroup cardsPanel, Collection<CardInfo> cardsInfo) {
		initCardsPanel(cardsPanel, cardsInfo, false, false);
	}

	protected void initCardsPanel(ViewGroup cardsPanel, Collection<CardInfo> cardsInfo, boolean addCashBitmap, boolean ignoreCardCompany) {
		if (cardsPanel != null) {
			// A null panel makes this a no-op. Otherwise the previous images are removed first, so
			// repeated calls do not stack images.
			cardsPanel.removeAllViews();
			if (addCashBitmap) {
				// The cash image, when requested, is always added first.
				addCardImage(cardsPanel, getCardBitmapManager().getCashBitmap());
			}
			
			// A bitmap already in the set is skipped. Example: two cards that map to the same
			// bitmap add one ImageView. cardsInfo must not be null whenever the panel is set.
			Set<Bitmap> bitmaps = new HashSet<Bitmap>();
			for (CardInfo credCardData : cardsInfo) {
				// With ignoreCardCompany the company code is passed as null, so the lookup gets
				// only the card type and bank code.
				Bitmap cardBitmap = cardBitmapManager.getCardBitmap(credCardData.getCardType(), ignoreCardCompany ? null : credCardData.getCardCompanyCode(), credCardData.getBankCode());
				if(!bitmaps.contains(cardBitmap)) {
					bitmaps.add(cardBitmap);
					addCardImage(cardsPanel, cardBitmap);
				}
			}
		}
	}

	protected void addCardImage(ViewGroup cardsPanel, Bitmap cardBitmap) {
		ImageView cardImage = new ImageView(getContext());
		// Padding is in pixels, two on each side.
		cardImage.setPadding(2, 2, 2, 2);
		cardImage.setImageBitmap(cardBitmap);
		cardsPanel.addView(cardImage);
	}

	protected void notifyCheckedChangeListener(boolean isChecked) {
		if (onCheckedChangedListener != null) {
			// Passes this view, so one listener can serve several children.
			onCheckedChangedListener.onCheckedChanged(this, isChecked);
		}
	}

	public interface OnCheckedChangedListener {

		public void onCheckedChanged(AbstractBookingPaymentOptionView checkableView, boolean isChecked);
	}
}
