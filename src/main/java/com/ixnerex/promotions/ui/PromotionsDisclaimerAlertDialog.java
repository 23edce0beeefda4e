/*
 * Shows a one-button disclaimer dialog for a promotion and, when the user accepts, runs a use case
 * that records the disclaimer as shown for that promotion's id. The static show helper builds a
 * dialog only when the hosting activity holds none, so repeated calls do not stack dialogs. The id
 * survives recreation through the saved-state bundle, and the use case listener is attached only
 * between resume and pause.
 */
package com.ixnerex.promotions.ui;

import android.os.Bundle;

import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.promotions.R;
import com.ixnerex.promotions.domain.Promotion;
import com.ixnerex.promotions.usecase.DisclaimerShownUseCase;

public class PromotionsDisclaimerAlertDialog extends AlertDialogFragment {

    private static final String DISCOUNT_ID_EXTRA = "dicount_id_extra";
    private DisclaimerShownUseCase disclaimerShownUseCase;
    private String discountId;
    private EmptyDefaultUseCaseListener disclaimerShownUseCaseListener = new EmptyDefaultUseCaseListener();
    
    /**
     * Looks up an existing dialog by class in the hosting activity, and if one is found this call
     * shows nothing, so a second promotion's disclaimer requested while a dialog is open is not
     * shown by this call. The cast assumes the target fragment's activity is an
     * AbstractFragmentActivity. Title and message come from the promotion's disclaimer, and the
     * single button uses the accept string.
     */
    public static void show(AbstractFragment targetFragment, Promotion discount) {
        AbstractFragmentActivity activity = (AbstractFragmentActivity)targetFragment.getActivity();
        PromotionsDisclaimerAlertDialog disclaimerDialog = activity.getFragment(PromotionsDisclaimerAlertDialog.class);
        if (disclaimerDialog == null) {
            disclaimerDialog = new PromotionsDisclaimerAlertDialog();
            disclaimerDialog.setDiscountId(discount.getId());
            PromotionsDisclaimerAlertDialog.show(targetFragment.getActivity(), disclaimerDialog,
                                                 discount.getDisclaimer().getTitle(), discount.getDisclaimer().getMessage(),
                                                 targetFragment.getActivity().getString(R.string.accept), null,
                                                 false, false, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance never had setDiscountId called on it, so the id has to come back
        // from the bundle written in onSaveInstanceState. On first creation the value set by show
        // is kept.
        if (savedInstanceState != null) {
            this.discountId = savedInstanceState.getString(DISCOUNT_ID_EXTRA);
        }
        // Built after the id is restored so the use case is bound to the right promotion in both
        // the fresh and the recreated case.
        disclaimerShownUseCase = new DisclaimerShownUseCase();
        disclaimerShownUseCase.setDiscountId(discountId);
    }

    /**
     * Accepting is the only path that marks the disclaimer as shown. The listener is an empty one,
     * so nothing here reacts to the use case result.
     */
    @Override
    protected void onPositiveClick() {
        UseCaseHelper.executeUseCase(disclaimerShownUseCase);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause so the listener is attached only while the dialog
        // is resumed.
        UseCaseHelper.registerUseCase(disclaimerShownUseCase, disclaimerShownUseCaseListener);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(disclaimerShownUseCase, disclaimerShownUseCaseListener);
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
