/*
 * Shows an alert dialog with the general and particular insurance conditions for a search. A
 * caller passes the condition data to show, which packs it into the fragment arguments.
 * onCreateDialog reads the arguments back into fields and hands them to an InsuranceConditionView,
 * which becomes the dialog body. show reuses any fragment already registered under the class's
 * simple name instead of adding another.
 */
package com.ixnerex.insurance.ui.availabilities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.ixnerex.commons.android.fragment.AbstractNotRetainingDialogFragment;
import com.ixnerex.insurance.R;
import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IInsuranceDestinationSearch;

public class ConditionsDialogFragment extends AbstractNotRetainingDialogFragment {

    public static final String PARTICULAR_CONDITIONS_INFO_EXTRA = "particularConditionsExtra";
    public static final String GENERAL_CONDITIONS_INFO_EXTRA = "generalConditionsExtra";
    public static final String ASSISTANCE_TYPE_EXTRA = "assistanceTypeExtra";
    public static final String INSURANCE_SEARCH_EXTRA = "insuranceSearch";

    private ICondition particularCondition;
    private String generalCondition;
    private IInsuranceDestinationSearch insuranceSearch;
    private String assistanceType;

    /**
     * The tag lookup comes first, and only a new instance gets arguments and the target fragment.
     * When a dialog already exists, the values passed here are ignored and the old ones stay
     * shown.
     */
    public static void show(Fragment targetFragment, String generalCondition, ICondition particularCondition, String assistanceType, IInsuranceDestinationSearch insuranceSearch) {
        ConditionsDialogFragment conditionsDialogFragment;

        FragmentManager fm = targetFragment.getFragmentManager();
        if (fm.findFragmentByTag(ConditionsDialogFragment.class.getSimpleName()) == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(PARTICULAR_CONDITIONS_INFO_EXTRA, particularCondition);
            bundle.putSerializable(GENERAL_CONDITIONS_INFO_EXTRA, generalCondition);
            bundle.putSerializable(INSURANCE_SEARCH_EXTRA, insuranceSearch);
            bundle.putSerializable(ASSISTANCE_TYPE_EXTRA, assistanceType);

            conditionsDialogFragment = new ConditionsDialogFragment();
            conditionsDialogFragment.setArguments(bundle);
            // The target fragment links the dialog back to the caller; the request code 0 is not
            // read anywhere in this class.
            conditionsDialogFragment.setTargetFragment(targetFragment, 0);

        } else {
            conditionsDialogFragment = (ConditionsDialogFragment) fm.findFragmentByTag(ConditionsDialogFragment.class.getSimpleName());
        }
        // A fragment that is found but not yet added is still shown, while one already added is
        // left alone, so repeated taps do not stack copies.
        if (!conditionsDialogFragment.isAdded()) {
            conditionsDialogFragment.show(fm, ConditionsDialogFragment.class.getSimpleName());
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are read again each time the dialog is built, so the fields are filled
        // again after the fragment is recreated.
        particularCondition = (ICondition) getArguments().getSerializable(PARTICULAR_CONDITIONS_INFO_EXTRA);
        generalCondition = (String) getArguments().getSerializable(GENERAL_CONDITIONS_INFO_EXTRA);
        insuranceSearch = (IInsuranceDestinationSearch) getArguments().getSerializable(INSURANCE_SEARCH_EXTRA);
        // The value was stored with putSerializable, and getString can read it back because it is
        // a String.
        assistanceType = getArguments().getString(ASSISTANCE_TYPE_EXTRA);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getString(R.string.insAvailabilityConditions));

        InsuranceConditionView viewCondition = new InsuranceConditionView(getActivity());
        viewCondition.init(this, generalCondition, particularCondition, assistanceType, insuranceSearch);
        dialog.setView(viewCondition);

        AlertDialog condition = dialog.create();

        condition.setCanceledOnTouchOutside(true);
        return condition;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
