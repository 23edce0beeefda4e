/*
 * Handles completion of the remove-price-alert use case for PriceAlertsGridFragment. It dismisses
 * the host's loading indicator and, only on success, asks the fragment to drop the removed alert
 * from its grid, reading the alert back from the same use case instance the fragment ran.
 */
package com.ixnerex.ui.mydespegar.pricealerts;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.usecase.mydespegar.RemovePriceAlertUseCase;

public class RemovePriceAlertUseCaseListener extends AndroidUseCaseListener {

	private PriceAlertsGridFragment	fragment;
	private RemovePriceAlertUseCase	removePriceAlertUseCase;

	public RemovePriceAlertUseCaseListener(PriceAlertsGridFragment abstractFragment, RemovePriceAlertUseCase removePriceAlertUseCase) {
		this.fragment = abstractFragment;
		this.removePriceAlertUseCase = removePriceAlertUseCase;
	}

	@Override
	protected ActivityIf getActivityIf() {
		// The fragment's activity must implement ActivityIf.
		return (ActivityIf) fragment.getActivity();
	}

	@Override
	public void onFinishUseCase() {
		getActivityIf().dismissLoadingOnUIThread();
		if (removePriceAlertUseCase.isFinishSuccessful()) {
			fragment.removeFromList(removePriceAlertUseCase.getPriceAlert());
		}
	}

}
