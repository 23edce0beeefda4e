/*
 * Hosts the special-request wizard. A static starter packs the transaction, configuration, option
 * types and passengers into the intent. onCreate restores or adds a retained
 * AddSpecialRequestUseCaseFragment that owns the shared use case, then loads the wizard with a
 * bundle of those extras. The steps are option type, subtype and passengers, with the last step
 * added only when the passenger count is not one; each step fragment reaches the use case through
 * getUseCase. On finish the transaction's identifiers are copied into the use case and the
 * fragment runs it, while finishActivityWithResult reports a refresh flag to the caller.
 */
package com.ixnerex.ui.mydespegar.reservations.specialrequests;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.commons.android.activity.DespegarActivityIf;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.commons.android.wizard.WizardStep;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.Transaction;
import com.ixnerex.service.response.SpecialRequestOptionType;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse.SpecialRequestPassenger;
import com.ixnerex.usecase.mydespegar.AddSpecialRequestUseCase;
import com.gm.despegar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialRequestWizardActivity extends WizardActivity implements DespegarActivityIf {

    /**
     * Keys shared by the launching intent and the step bundle.
     */
    public static final String SPECIAL_REQUESTS_OPTIONS_EXTRA = "specialRequestsOptions";
    public static final String PASSENGERS_EXTRA = "passengersExtra";

    private ArrayList<WizardStep> wizardSteps;
    private AddSpecialRequestUseCaseFragment addSpecialRequestFragment;

    public static void startSpecialRequestActivityForResult(Fragment fragment, final Transaction transaction,
                                                            final CurrentConfiguration representativeContext, List<SpecialRequestOptionType> specialRequestsOptionType,
                                                            List<SpecialRequestPassenger> passengers) {

        Intent intent = new Intent(fragment.getActivity(), SpecialRequestWizardActivity.class);
        intent.putExtra("transaction", transaction);
        intent.putExtra("currentConfiguration", representativeContext);
        // Both lists are cast to Serializable, so the caller must pass serializable list
        // implementations.
        intent.putExtra(SPECIAL_REQUESTS_OPTIONS_EXTRA, (Serializable)specialRequestsOptionType);
        intent.putExtra(PASSENGERS_EXTRA, (Serializable) passengers);

        // Launched from the fragment, so that fragment's onActivityResult receives request code 1.
        fragment.startActivityForResult(intent, 1);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before loadWizard so that steps created while loading can reach the use case.
        addSpecialRequestFragment = loadUseCaseFragment();
        Bundle fragmensBundle = createBundle();
        loadWizard(fragmensBundle);
    }

    private AddSpecialRequestUseCaseFragment loadUseCaseFragment() {
        // After recreation the fragment manager already holds this fragment, so it and its use
        // case are reused instead of a second one being added.
        AddSpecialRequestUseCaseFragment addSpecialRequestFragment = getFragment(AddSpecialRequestUseCaseFragment.class);
        if (addSpecialRequestFragment == null) {
            addSpecialRequestFragment = new AddSpecialRequestUseCaseFragment();
            addFragment(addSpecialRequestFragment, 0, false);
        }
        return addSpecialRequestFragment;
    }

    public AddSpecialRequestUseCase getUseCase() {
        // Looked up again on each call so the field tracks the instance the fragment manager
        // currently holds.
        addSpecialRequestFragment = getFragment(AddSpecialRequestUseCaseFragment.class);
        return addSpecialRequestFragment.getUseCase();
    }

    @Override
    public List<? extends WizardStep> getWizardSteps() {
        // Built once and cached; the step count depends on the passenger extra read at the first
        // call.
        if (wizardSteps == null) {
            wizardSteps = new ArrayList<WizardStep>();

            WizardStep specialRequestOptionListWizardStep = new WizardStep() {

                @Override
                public Fragment createFragment(final Bundle fargmentsBundle) {
                    // Only this step receives the bundle; the other steps read everything through
                    // the use case.
                    SpecialRequestOptionListFragment selectableWizardStep = new SpecialRequestOptionListFragment();
                    selectableWizardStep.setArguments(fargmentsBundle);
                    return selectableWizardStep;
                }

            };

            WizardStep specialRequestSubtypeListWizardStep = new WizardStep() {

                @Override
                public Fragment createFragment(final Bundle fargmentsBundle) {
                    return new SpecialRequestSubtypeListFragment();
                }

            };


            wizardSteps.add(specialRequestOptionListWizardStep);
            wizardSteps.add(specialRequestSubtypeListWizardStep);

            List<SpecialRequestPassenger> passengers = (List<SpecialRequestPassenger>)getExtra(PASSENGERS_EXTRA);
            // With exactly one passenger there is nothing to choose, so the wizard ends after the
            // subtype step. Zero passengers still add the step.
            if (passengers.size() != 1) {

                WizardStep specialRequestTravellerListWizardStep = new WizardStep() {

                    @Override
                    public Fragment createFragment(final Bundle fargmentsBundle) {
                        return new SpecialRequestTravellerListFragment();
                    }

                };

                wizardSteps.add(specialRequestTravellerListWizardStep);

            }
        }

        return wizardSteps;
    }

    private Bundle createBundle() {
        Bundle bundle = new Bundle();

        Serializable passengerData = (Serializable)getExtra("transaction");
        bundle.putSerializable("transaction", passengerData);

        Serializable flightAssistanceOptions = (Serializable)getExtra(SPECIAL_REQUESTS_OPTIONS_EXTRA);
        bundle.putSerializable(SPECIAL_REQUESTS_OPTIONS_EXTRA, flightAssistanceOptions);

        // The passenger list is forwarded under the same key it had in the intent.
        bundle.putSerializable(PASSENGERS_EXTRA, (Serializable)(List<SpecialRequestPassenger>)getExtra(PASSENGERS_EXTRA));

        return bundle;
    }

    @Override
    protected int getLeftStringResId() {
        return R.string.goBack;
    }

    @Override
    protected int getRightStringResId() {
        return R.string.goNext;
    }

    @Override
    protected int getStartStringResId() {
        return R.string.goNext;
    }

    @Override
    protected int getFinishStringResId() {
        return R.string.send;
    }

    @Override
    protected void onfinishWizard() {
        // The transaction travels in the launching intent. Its code, product id and product type
        // complete the use case before the fragment executes it.
        Transaction transaction = (Transaction)getIntent().getExtras().getSerializable("transaction");
        getUseCase().setTransactionId(transaction.getTransactionCode());
        getUseCase().setProductId(transaction.getProductId());
        getUseCase().setProductType(transaction.getProductType());
        addSpecialRequestFragment.executeUseCase();

    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductType.PRODUCTS_MYDESPEGAR;
    }

    @Override
    public Boolean areAllRelatedProductTypesRequired() {
        return false;
    }

    public void finishActivityWithResult() {
        Intent returnIntent = new Intent();
        // A result extra, sent with RESULT_OK, that the launching fragment can check.
        returnIntent.putExtra("refreshSpecialRequestsList",true);
        setResult(RESULT_OK,returnIntent);
        finish();
    }
}
