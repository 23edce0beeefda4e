/*
 * Asks the user to confirm removing one price alert and reports the answer to the fragment that
 * opened the dialog. show() stores the alert as an argument and sets the caller as target
 * fragment. onCreate restores the alert from saved state or arguments, and onSaveInstanceState
 * writes it back so it survives recreation. Each button calls the matching listener method on the
 * target and then dismisses.
 */
package com.ixnerex.shopping.ui.pricealerts;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.shopping.R;
import com.ixnerex.shopping.domain.pricealerts.PriceAlert;

public class RemovePriceAlertDialog extends AlertDialogFragment {

    /**
     * One key serves both the arguments and the saved-state bundle.
     */
    private static final String SELECTED_PRICE_ALERT = "selectedPriceAlert";

    private PriceAlert priceAlert;

    /**
     * The bound requires the caller to be both a Fragment and a listener, which is what makes the
     * casts in the click handlers hold. If a dialog tagged with this class's simple name already
     * exists, nothing is shown.
     */
    public static final <T extends Fragment & RemovePriceAlertDialogListener> void show(T targerFragment, PriceAlert priceAlert) {
        RemovePriceAlertDialog removePriceAlertDialog = (RemovePriceAlertDialog) targerFragment.getFragmentManager().findFragmentByTag(RemovePriceAlertDialog.class.getSimpleName());
        if (removePriceAlertDialog == null) {
            RemovePriceAlertDialog dialog = new RemovePriceAlertDialog();
            dialog.addParameter(SELECTED_PRICE_ALERT, priceAlert);
            dialog.setTargetFragment(targerFragment, 0);
            AlertDialogFragment.show(targerFragment.getFragmentManager(), dialog, targerFragment.getString(R.string.shpRemoveFromPriceAlerts),
                    targerFragment.getString(R.string.shpRemoveFromPriceAlertsConfirmMessage), targerFragment.getString(R.string.shpConfirm),
                    targerFragment.getString(R.string.shpCancel), false, false, null, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the original arguments.
        if (savedInstanceState != null) {
            priceAlert = (PriceAlert) savedInstanceState.getSerializable(SELECTED_PRICE_ALERT);
        } else {
            priceAlert = (PriceAlert) getArgument(SELECTED_PRICE_ALERT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(SELECTED_PRICE_ALERT, priceAlert);
    }

    @Override
    protected void onPositiveClick() {
        ((RemovePriceAlertDialogListener) getTargetFragment()).onRemovePriceAlertItemAcceptClick(priceAlert);
        // Dismisses after notifying, so the target gets the alert stored at show time before the
        // dialog closes.
        dismiss();
    }

    @Override
    protected void onNegativeClick() {
        ((RemovePriceAlertDialogListener) getTargetFragment()).onRemovePriceAlertItemCancel();
        dismiss();
    }

    public interface RemovePriceAlertDialogListener {

        void onRemovePriceAlertItemAcceptClick(PriceAlert priceAlert);

        void onRemovePriceAlertItemCancel();
    }
}
