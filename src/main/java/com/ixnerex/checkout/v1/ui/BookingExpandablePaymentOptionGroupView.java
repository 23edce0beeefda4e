/*
 * A payment-option group that keeps its child options inside an expandable panel and links the
 * panel to the checked state. Checking the group expands the panel and unchecking collapses it.
 * Expanding the panel by hand checks the group, and both expand and collapse are forwarded to an
 * optional listener. The header and panel fields are assigned in onViewInflated, so
 * setHeaderLabel, setHeaderCardImages and setChecked depend on that having run.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.CardInfo;
import com.ixnerex.eva.widget.ExpandableView;

import java.util.Collection;

public class BookingExpandablePaymentOptionGroupView extends AbstractBookingPaymentOptionGroupView {

	private TextView headerLabel;
	private ViewGroup headerCardsPanel;
	private ExpandableView expandableView;
	private OnExpandListener onExpandListener;
	private View bankInterestMessageView;

	public interface OnExpandListener {

		public void onExpandView(BookingExpandablePaymentOptionGroupView bookingExpandablePaymentOptionGroupView);

		public void onCollapseView(BookingExpandablePaymentOptionGroupView bookingExpandablePaymentOptionGroupView);
	}

	public BookingExpandablePaymentOptionGroupView(Context context) {
		super(context);
	}

	public BookingExpandablePaymentOptionGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * headerLabel is null until onViewInflated has run.
	 */
	public void setHeaderLabel(String label) {
		headerLabel.setText(label);
	}

	public void setHeaderCardImages(Collection<CardInfo> cards) {
		initCardsPanel(headerCardsPanel, cards);
	}

	public void setOnExpandListener(OnExpandListener onExpandListener) {
		this.onExpandListener = onExpandListener;
	}

	public void showBankInterestMessage(boolean visible) {
		// findViewById returns null when the layout lacks this view, hence the guard.
		if (bankInterestMessageView  != null) {
			bankInterestMessageView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();
		headerLabel = (TextView) findViewById(R.id.headerLabel);
		headerCardsPanel = (ViewGroup) findViewById(R.id.headerCardImagesPanel);
		expandableView = (ExpandableView) findViewById(R.id.expandableView);
		bankInterestMessageView = findViewById(R.id.bankInterestMessageView);
		expandableView.setOnExpandListener(new ExpandableView.OnExpandListener() {

			@Override
			public void onExpandView(ExpandableView expandableView) {
				if (!isChecked()) {
					// Calls the base setChecked directly, because this class's override would call
					// expand again from inside the expand callback.
					BookingExpandablePaymentOptionGroupView.super.setChecked(true);
				}
				if (onExpandListener != null) {
					onExpandListener.onExpandView(BookingExpandablePaymentOptionGroupView.this);
				}
			}

			@Override
			public void onCollapseView(ExpandableView expandableView) {
				// Collapsing leaves the checked state as it is; only setChecked(false) unchecks
				// the group.
				if (onExpandListener != null) {
					onExpandListener.onCollapseView(BookingExpandablePaymentOptionGroupView.this);
				}
			}
		});
	}

	@Override
	protected int getChildrenViewGroupResId() {
		// Child option views are placed inside the expandable contents, so they are hidden
		// whenever the panel collapses.
		return R.id.expandable_contents;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_expandable_payment_group_view;
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		if (checked) {
			expandableView.expand();
		} else {
			expandableView.collapse();
		}
	}
}
