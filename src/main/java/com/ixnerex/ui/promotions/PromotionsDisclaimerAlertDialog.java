/*
 * Shows a one-button disclaimer dialog for a promotion and, when the user accepts, runs a use case
 * that records that the disclaimer was shown for that discount id. The static show method builds
 * the dialog only when the activity holds none and hands it the id through a private setter. The
 * id survives recreation through the saved-state bundle, and onCreate passes it on to the use
 * case. The use case listener is attached in onResume and detached in onPause.
 */
package com.ixnerex.ui.promotions;

import android.os.Bundle;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.usecase.promotions.DisclaimerShownUseCase;
import com.gm.despegar.R;

public class PromotionsDisclaimerAlertDialog extends AlertDialogFragment {

	private static final String DISCOUNT_ID_EXTRA = "dicount_id_extra";

	private DisclaimerShownUseCase disclaimerShownUseCase;

	private EmptyDefaultUseCaseListener disclaimerShownUseCaseListener = new EmptyDefaultUseCaseListener();

	private String discountId;

	public static void show(AbstractFragment targetFragment, Promotion discount) {
		AbstractFragmentActivity activity = (AbstractFragmentActivity) targetFragment.getActivity();
		// Looks for an existing instance first, so calling show again while a disclaimer dialog is
		// in the activity opens nothing.
		PromotionsDisclaimerAlertDialog disclaimerDialog = activity.getFragment(PromotionsDisclaimerAlertDialog.class);
		if (disclaimerDialog == null) {
			disclaimerDialog = new PromotionsDisclaimerAlertDialog();
			disclaimerDialog.setDiscountId(discount.getId());
			// Title and message come from the promotion's disclaimer, and the only button is
			// labelled with the accept string.
			show(targetFragment.getActivity(), disclaimerDialog, discount.getDisclaimer().getTitle(), discount.getDisclaimer().getMessage(), targetFragment.getActivity().getString(R.string.accept), null, false, false, null);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On first creation the bundle is null and discountId keeps the value set by show; after
		// recreation it is read back from what onSaveInstanceState stored.
		if(savedInstanceState != null){
			discountId = savedInstanceState.getString(DISCOUNT_ID_EXTRA);
		}
		disclaimerShownUseCase = new DisclaimerShownUseCase();

		disclaimerShownUseCase.setDiscountId(discountId);
	}

	@Override
	protected void onPositiveClick() {
		executeUseCase(disclaimerShownUseCase);
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeUseCase(disclaimerShownUseCase, disclaimerShownUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(disclaimerShownUseCase, disclaimerShownUseCaseListener);
	}

	private void setDiscountId(String discountId) {
		this.discountId = discountId;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(DISCOUNT_ID_EXTRA, discountId);
	}
}
