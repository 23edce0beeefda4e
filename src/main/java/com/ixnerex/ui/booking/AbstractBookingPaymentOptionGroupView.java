/*
 * Children are added with addChild, which hooks each child's checked-change callback. A child
 * becoming checked runs onChildSelected: it unchecks the siblings, copies the child's payment
 * option to the group, marks the group checked and tells the OnPaymentOptionChangedListener. A
 * child unchecked on its own unchecks the group and clears the option, while unchecks caused by
 * checkChild are ignored through checkChildInProgress. onViewInflated must run before addChild,
 * because it resolves the container that children are added to.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Checkable;

import com.ixnerex.commons.android.utils.ToastUtils;
import com.ixnerex.domain.booking.NormalizedPayment;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Checkable group of child payment option views that keeps at most one child checked. Its own
 * checked state and payment option follow the checked child; it is checked only through a child.
 */
public abstract class AbstractBookingPaymentOptionGroupView extends AbstractBookingPaymentOptionView implements Checkable {

	/**
	 * Children are kept in the order they were added; selectFirstChild and selectPayment walk them
	 * in this order.
	 */
	private List<AbstractBookingPaymentOptionView> paymentViewChilds = new ArrayList<AbstractBookingPaymentOptionView>();
	private OnPaymentOptionChangedListener onPaymentOptionChangedListener;
	private ViewGroup childrenViewGroup;
	private boolean checked = false;
	/** Set while checkChild() updates the children, so that unchecking a sibling keeps the group checked. */
	private boolean checkChildInProgress = false;
	/**
	 * These flags drive the toast. firstRowChecked records that some child was already checked, or
	 * is preset by setPaymentMethodMessageFlag; paymentMessageHasBeenShowed limits the toast to
	 * one showing.
	 */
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

	public void addChild(AbstractBookingPaymentOptionView childPaymentView) {
		// Each child gets the row selector background before it joins the container and the list.
		childPaymentView.setBackgroundResource(R.drawable.chk_selector_payment_row);
		childrenViewGroup.addView(childPaymentView);
		paymentViewChilds.add(childPaymentView);
		childPaymentView.setOnCheckedChangedListener(new OnCheckedChangedListener() {

			@Override
			public void onCheckedChanged(AbstractBookingPaymentOptionView paymentView, boolean isChecked) {
				if (isChecked) {
					onChildSelected(paymentView);
					// The "payment selected" toast shows once, from the second selection on.
					if (firstRowChecked && showMessageInAdditionalData && !paymentMessageHasBeenShowed) {
						ToastUtils.showToast(R.string.chkPaymentMethodSelected, 1);
						paymentMessageHasBeenShowed = true;
					}
					// This is set after the toast check, so a selection can only arm the toast for
					// the next one. Unless the flag was preset, the first checked child shows
					// nothing and the second shows the toast.
					firstRowChecked = true;
				} else if (!checkChildInProgress) {
					// An uncheck unchecks the group only when it comes from the child itself, not
					// from checkChild.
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
		// Checking the group delegates to selectFirstChild. Unchecking goes through
		// unCheckChildren, which acts only when the group is checked.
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
		// Checked only through a child.
	}

	@Override
	public boolean selectPayment(NormalizedPayment payment) {
		// The checked child is tried first, so a payment it accepts stays with it. Otherwise
		// children are tried in order and the first that accepts wins; this can try the checked
		// child a second time.
		AbstractBookingPaymentOptionView checkedChild = getChildChecked();
		if (checkedChild != null && checkedChild.selectPayment(payment)) {
			return true;
		}
		for (AbstractBookingPaymentOptionView childPaymentView : paymentViewChilds) {
			if (childPaymentView.selectPayment(payment)) {
				return true;
			}
		}
		return false;
	}

	public NormalizedPaymentOption getSelectedPaymentOption() {
		return getPaymentOption();
	}

	public void clear() {
		// Clearing a group with no children does nothing. Otherwise children, check state and
		// option are reset without notifying any listener.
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
		// A resource id of 0 puts the children directly inside this view.
		childrenViewGroup = childrenViewGroupResId != 0 ? (ViewGroup) findViewById(childrenViewGroupResId) : this;
	}

	protected void onChildSelected(AbstractBookingPaymentOptionView childPaymentView) {
		// The order matters. Siblings are unchecked first, while their callbacks are ignored. The
		// option is copied before innerSetChecked, and the listener last receives that same
		// option.
		checkChild(childPaymentView);
		NormalizedPaymentOption payment = childPaymentView.getPaymentOption();
		setPaymentOption(payment);
		innerSetChecked(true);
		notifyPaymentOptionChanged(payment);
	}

	/** Checks the given child and unchecks the others; null unchecks every child. */
	protected void checkChild(AbstractBookingPaymentOptionView checkedChildPaymentView) {
		checkChildInProgress = true;
		for (AbstractBookingPaymentOptionView childPaymentView : paymentViewChilds) {
			childPaymentView.setChecked(childPaymentView == checkedChildPaymentView);
		}
		checkChildInProgress = false;
	}

	protected void unCheckChildren() {
		// Only a checked group acts here, so unchecking an unchecked group sends no notification.
		if (checked) {
			checkChild(null);
			innerSetChecked(false);
		}
	}

	protected boolean isAnyChildChecked() {
		return getChildChecked() != null;
	}

	protected AbstractBookingPaymentOptionView getChildChecked() {
		// Returns the first checked child in added order, or null when none is checked or there
		// are no children.
		for (AbstractBookingPaymentOptionView childView : paymentViewChilds) {
			if (childView.isChecked()) {
				return childView;
			}
		}
		return null;
	}

	protected void selectFirstChild() {
		// With no children this does nothing and the group stays unchecked. The group itself
		// becomes checked only when the child's checked-change callback reaches onChildSelected.
		if (!paymentViewChilds.isEmpty()) {
			checkChild(paymentViewChilds.get(0));
		}
	}

	/** The view group that holds the children, or 0 for this view itself. */
	protected abstract int getChildrenViewGroupResId();

	protected void notifyPaymentOptionChanged(NormalizedPaymentOption paymentOption) {
		if (onPaymentOptionChangedListener != null) {
			onPaymentOptionChangedListener.onPaymentOptionChanged(paymentOption);
		}
	}

	/** Unchecking clears the payment option; the listener hears every call. */
	private void innerSetChecked(boolean checked) {
		// State changes only on a real transition. For example, unchecking a checked group calls
		// super.setChecked(false), stores false and clears the option, while a repeated false only
		// notifies.
		if (this.checked != checked) {
			super.setChecked(checked);
			this.checked = checked;
			if (!checked) {
				setPaymentOption(null);
			}
		}
		notifyCheckedChangeListener(checked);
	}

	public void setPaymentMethodMessageFlag(boolean paymentMethodMessageFlag) {
		// Passing true makes the next child selection show the toast, unless the toast has already
		// been shown.
		this.firstRowChecked = paymentMethodMessageFlag;
	}

	public void setPaymentMethodMessageForAdditionalData(boolean paymentMethodMessageForAdditionalData) {
		// Passing false turns the payment-selected toast off.
		this.showMessageInAdditionalData = paymentMethodMessageForAdditionalData;
	}

	public interface OnPaymentOptionChangedListener {

		public void onPaymentOptionChanged(NormalizedPaymentOption paymentOption);
	}
}
