/*
 * Groups several payment option views so that one child at a time is checked and the group mirrors
 * that choice. addChild places each child in the container and registers a listener on it. When a
 * child reports itself checked, onChildSelected unchecks every other child, copies that child's
 * payment option into the group, marks the group checked and calls the
 * OnPaymentOptionChangedListener. While siblings are being unchecked, checkChildInProgress is
 * raised so their unchecked callbacks do not also uncheck the group. A one-time toast can appear
 * when a child is selected.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.commons.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBookingPaymentOptionGroupView extends AbstractBookingPaymentOptionView implements Checkable {

	private List<AbstractBookingPaymentOptionView> paymentViewChilds = new ArrayList<AbstractBookingPaymentOptionView>();
	private OnPaymentOptionChangedListener onPaymentOptionChangedListener;
	/**
	 * Assigned by onViewInflated during the superclass constructor, which runs before this class's
	 * field initializers. Giving this field an initializer would overwrite the resolved container.
	 */
	private ViewGroup childrenViewGroup;
	private boolean checked = false;
	/**
	 * True only while checkChild is updating children, so the unchecked callbacks it causes are
	 * not treated as the selected child being cleared.
	 */
	private boolean checkChildInProgress = false;
	private boolean paymentMessageHasBeenShowed = false;
	private boolean firstRowChecked = false;
	private boolean showMessageInAdditionalData = true;

	public AbstractBookingPaymentOptionGroupView(Context context) {
		super(context);
	}

	public AbstractBookingPaymentOptionGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPaymentOptionChangedListener(OnPaymentOptionChangedListener onPaymentOptionChangedListener) {
		this.onPaymentOptionChangedListener = onPaymentOptionChangedListener;
	}

	public void addChild(final AbstractBookingPaymentOptionView childPaymentView) {
		childPaymentView.setBackgroundResource(R.drawable.chk_selector_payment_row);
		childrenViewGroup.addView(childPaymentView);
		paymentViewChilds.add(childPaymentView);
		childPaymentView.setOnCheckedChangedListener(new OnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(AbstractBookingPaymentOptionView checkableView, boolean isChecked) {
				if (isChecked) {
					onChildSelected(checkableView);
					// Example with the default flags: the first selection finds firstRowChecked
					// false, shows nothing and then sets it. The second selection shows the toast,
					// and paymentMessageHasBeenShowed blocks any later one. Calling
					// setPaymentMethodMessageFlag(true) beforehand lets the first selection show
					// it.
					if (firstRowChecked && showMessageInAdditionalData && !paymentMessageHasBeenShowed) {
						ToastUtils.showToast(R.string.chkPaymentMethodSelected, 1);
						paymentMessageHasBeenShowed = true;
					}
					firstRowChecked = true;
				} else {
					// An unchecked report outside checkChild means the selected child was cleared
					// directly, so the group unchecks itself and drops its payment option.
					if (!checkChildInProgress)
						innerSetChecked(false);
				}
			}
		});
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Checking only checks the first child, if there is one, and relies on that child's
		// checked callback to mark the group checked. Unchecking clears every child.
		if (this.checked != checked) {
			if (checked) {
				selectFirstChild();
			} else {
				unCheckChildren();
			}
		}
	}

	@Override
	public void toggle() {
		// Do not allow individual toggle.
	}

	@Override
	public boolean selectPayment(NormalizedPayment payment) {
		// The checked child is tried first, so a payment it can hold keeps the current row.
		// Otherwise the children are tried in insertion order and the first one that accepts wins.
		AbstractBookingPaymentOptionView checkedChildPaymentView = getChildChecked();

		if (checkedChildPaymentView != null) {
			if (checkedChildPaymentView.selectPayment(payment)) {
				return true;
			}
		}
		for (AbstractBookingPaymentOptionView childPaymentView : paymentViewChilds) {
			if (childPaymentView.selectPayment(payment)) {
				return true;
			}
		}

		return false;
	}

	public NormalizedPaymentOption getSelectedPaymentOption() {
		// Null whenever the group is unchecked, because innerSetChecked(false) clears it.
		return getPaymentOption();
	}

	public void clear() {
		// With no children nothing is reset, including checked. The listeners and the toast flags
		// survive a clear.
		if (!paymentViewChilds.isEmpty()) {
			childrenViewGroup.removeAllViews();
			paymentViewChilds.clear();
			checked = false;
			checkChildInProgress = false;
			setPaymentOption(null);
		}
	}

	@Override
	protected void onViewInflated() {
		int childrenViewGroupResId = getChildrenViewGroupResId();
		// 0 means children are added straight into this layout.
		if (childrenViewGroupResId != 0) {
			childrenViewGroup = (ViewGroup) findViewById(childrenViewGroupResId);
		} else
			childrenViewGroup = this;
	}

	/**
	 * Siblings are cleared before the group is marked checked, and the option is stored before the
	 * listener is called, so the listener sees the new option.
	 */
	protected void onChildSelected(AbstractBookingPaymentOptionView childPaymentView) {
		checkChild(childPaymentView);
		NormalizedPaymentOption payment = childPaymentView.getPaymentOption();
		setPaymentOption(payment);
		innerSetChecked(true);
		notifyPaymentOptionChanged(payment);
	}

	protected void checkChild(AbstractBookingPaymentOptionView chekedChildPaymentView) {
		checkChildInProgress = true;

		for (AbstractBookingPaymentOptionView childPaymentView : paymentViewChilds) {
			childPaymentView.setChecked(childPaymentView == chekedChildPaymentView);
		}
		checkChildInProgress = false;
	}

	protected void unCheckChildren() {
		// Does nothing when the group is not checked. checkChild(null) unchecks every child
		// because no child equals null.
		if (checked) {
			checkChild(null);
			innerSetChecked(false);
		}
	}

	protected boolean isAnyChildChecked() {
		for (AbstractBookingPaymentOptionView childPaymentView : paymentViewChilds) {
			if (childPaymentView.isChecked()) {
				return true;
			}
		}
		return false;
	}

	protected AbstractBookingPaymentOptionView getChildChecked() {
		for (AbstractBookingPaymentOptionView childView : paymentViewChilds) {
			if (childView.isChecked()) {
				return childView;
			}
		}
		return null;
	}

	protected void selectFirstChild() {
		if (!paymentViewChilds.isEmpty()) {
			checkChild(paymentViewChilds.get(0));
		}
	}

	protected abstract int getChildrenViewGroupResId();

	protected void notifyPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
		if (onPaymentOptionChangedListener != null) {
			onPaymentOptionChangedListener.onPaymentOptionChanged(paymentOption);
		}
	}

	private void innerSetChecked(boolean checked) {
		if (this.checked != checked) {
			super.setChecked(checked);
			this.checked = checked;
			if (!checked) {
				setPaymentOption(null);
			}
		}
		// Runs on every call, even when the state did not change, so each child selection notifies
		// the checked listener again.
		notifyCheckedChangeListener(checked);
	}

	public interface OnPaymentOptionChangedListener {

		public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption);
	}

	/**
	 * Setting true makes the next child selection eligible for the toast, including the very first
	 * one.
	 */
	public void setPaymentMethodMessageFlag(boolean paymentMethodMessageFlag) {
		this.firstRowChecked = paymentMethodMessageFlag;
	}
	
	public void setPaymentMethodMessageForAdditionalData(boolean paymentMethodMessageForAdditionalData) {
		this.showMessageInAdditionalData = paymentMethodMessageForAdditionalData;
	}
	
}
