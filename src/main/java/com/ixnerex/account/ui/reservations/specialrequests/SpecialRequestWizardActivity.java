/*
 * A one-step wizard activity. startSpecialRequestActivityForResult packs the transaction,
 * configuration, request options and passengers into the intent and starts the activity for a
 * result from a fragment. onCreate makes sure a use-case fragment exists and loads the wizard with
 * a bundle copied from those extras. The single step shows the option list fragment, and finishing
 * the wizard fills the use case from the transaction and executes it through that fragment.
 * finishActivityWithResult returns RESULT_OK with a refresh flag to the caller.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.ProductTypeHelper;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.domain.reservations.specialrequests.flights.Transaction;
import com.ixnerex.account.usecase.reservations.specialrequests.AddSpecialRequestUseCase;
import com.ixnerex.commons.android.wizard.WizardStep;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.wizard.DespegarWizardActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a new special request: the user picks the kind of request and sends it.
 */
public class SpecialRequestWizardActivity extends DespegarWizardActivity {

    public static final String TRANSACTION_EXTRA = "transaction";
    public static final String SPECIAL_REQUESTS_OPTIONS_EXTRA = "specialRequestsOptions";
    public static final String PASSENGERS_EXTRA = "passengersExtra";

    private ArrayList<WizardStep> wizardSteps;

    public static void startSpecialRequestActivityForResult(Fragment fragment, Transaction transaction,
            CurrentConfiguration currentConfiguration, List<ISpecialRequest> specialRequestOptions,
            List<ISpecialRequestPassenger> passengers) {
        Intent intent = new Intent(fragment.getActivity(), SpecialRequestWizardActivity.class);
        intent.putExtra(TRANSACTION_EXTRA, transaction);
        intent.putExtra("currentConfiguration", currentConfiguration);
        // The lists are copied into ArrayLists because putExtra takes a Serializable here, and the
        // List interface is not one.
        intent.putExtra(SPECIAL_REQUESTS_OPTIONS_EXTRA, new ArrayList<>(specialRequestOptions));
        intent.putExtra(PASSENGERS_EXTRA, new ArrayList<>(passengers));
        // Because the fragment starts the activity with the list fragment's request code, the
        // result is delivered to that fragment's onActivityResult.
        fragment.startActivityForResult(intent, SpecialRequestListFragment.SPECIAL_REQUESTS_LIST);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called for its side effect: it adds the use-case fragment when getFragment finds none,
        // so the wizard steps and onfinishWizard work with a fragment that is already in place.
        getUseCaseFragment();
        loadWizard(createBundle());
    }

    private AddSpecialRequestUseCaseFragment getUseCaseFragment() {
        AddSpecialRequestUseCaseFragment fragment = getFragment(AddSpecialRequestUseCaseFragment.class);
        if (fragment == null) {
            fragment = new AddSpecialRequestUseCaseFragment();
            addFragment(fragment, 0, false);
        }
        return fragment;
    }

    public AddSpecialRequestUseCase getUseCase() {
        return getUseCaseFragment().getUseCase();
    }

    @Override
    public List<? extends WizardStep> getWizardSteps() {
        // Built lazily once and kept in the field, so repeated calls return the same step list.
        if (wizardSteps == null) {
            wizardSteps = new ArrayList<>();
            wizardSteps.add(new WizardStep() {

                @Override
                public Fragment createFragment(Bundle bundle) {
                    SpecialRequestOptionListFragment fragment = new SpecialRequestOptionListFragment();
                    fragment.setArguments(bundle);
                    return fragment;
                }

                @Override
                public int getStepTitleResId() {
                    return R.string.accSpecialRequestTitle;
                }
            });
        }
        return wizardSteps;
    }

    private Bundle createBundle() {
        Bundle bundle = new Bundle();
        // The extras are copied under the same keys, so the step fragment reads them with the
        // constants above.
        bundle.putSerializable(TRANSACTION_EXTRA, getIntent().getSerializableExtra(TRANSACTION_EXTRA));
        bundle.putSerializable(SPECIAL_REQUESTS_OPTIONS_EXTRA, getIntent().getSerializableExtra(SPECIAL_REQUESTS_OPTIONS_EXTRA));
        bundle.putSerializable(PASSENGERS_EXTRA, getIntent().getSerializableExtra(PASSENGERS_EXTRA));
        return bundle;
    }

    @Override
    protected int getLeftStringResId() {
        return R.string.accGoBack;
    }

    @Override
    protected int getRightStringResId() {
        return R.string.accGoNext;
    }

    @Override
    protected int getStartStringResId() {
        return R.string.accGoNext;
    }

    @Override
    protected int getFinishStringResId() {
        return R.string.send;
    }

    /**
     * Sends the request for the reservation's transaction and product.
     */
    @Override
    protected void onfinishWizard() {
        // The transaction is read from the intent the caller built; this method only starts the
        // request and does not close the activity, which is left to finishActivityWithResult.
        Transaction transaction = (Transaction) getIntent().getSerializableExtra(TRANSACTION_EXTRA);
        AddSpecialRequestUseCase useCase = getUseCase();
        useCase.setTransactionId(transaction.getTransactionCode());
        useCase.setProductId(transaction.getProductId());
        useCase.setProductType(transaction.getProductType());
        // The setters above and this call both reach the use case through getUseCaseFragment.
        getUseCaseFragment().executeUseCase();
    }

    @Override
    public List<ProductType> getRelatedProductTypes() {
        return ProductTypeHelper.PRODUCTS_MYDESPEGAR;
    }

    /**
     * Tells the list screen to reload its special requests.
     */
    public void finishActivityWithResult() {
        Intent returnIntent = new Intent();
        // RESULT_OK with this flag is delivered to the fragment that started the activity through
        // startSpecialRequestActivityForResult.
        returnIntent.putExtra(SpecialRequestListFragment.REFRESH_SPECIAL_REQUESTS_LIST, true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }
}
