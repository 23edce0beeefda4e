/*
 * Serves as the opening step of a wizard. It only enables the wizard's forward button and hands
 * the passenger list to the host activity's AddSpecialRequestUseCase. The passengers come in as
 * the "passengersExtra" argument in onCreate. In onViewCreated they are passed to the use case,
 * and a lone passenger is preselected. onResume and setUserVisibleHint both go through
 * onStepSelected, so the forward button is enabled again whenever the step comes back into view.
 * The host must be castable to both SpecialRequestWizardActivity and WizardActivity.
 */
package com.ixnerex.ui.mydespegar.anonimoususermigration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse;
import com.ixnerex.ui.mydespegar.reservations.specialrequests.SpecialRequestWizardActivity;
import com.ixnerex.usecase.mydespegar.AddSpecialRequestUseCase;
import com.gm.despegar.R;

import java.util.List;

public class AnonymousUserMigrationWelcomeFragment extends AbstractFragment{

    /**
     * Passenger list read once from the arguments; setRetainInstance keeps it across activity
     * recreation.
     */
    private List<SpecialRequestOptionsResponse.SpecialRequestPassenger> specialRequestPassenger;
    /**
     * Becomes true once the view is inflated, so setUserVisibleHint does not reach the activity
     * before the view exists.
     */
    private boolean contentAlreadyCreated = false;
    
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        // Unchecked cast: the argument must hold a List of passengers, because onViewCreated calls
        // size() on it.
        specialRequestPassenger = (List<SpecialRequestOptionsResponse.SpecialRequestPassenger>) getArgument("passengersExtra");
    }

    @Override
    public void onResume() {
        super.onResume();
        onStepSelected();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only when the step becomes visible and its view was already created, as when paging back
        // to it.
        if (isVisibleToUser && contentAlreadyCreated) {
            onStepSelected();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentAlreadyCreated = true;
        return inflater.inflate(R.layout.mydespegar_special_request_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        updateView();
        
        AddSpecialRequestUseCase useCase = ((SpecialRequestWizardActivity)getActivity()).getUseCase();
        useCase.setPassangers(specialRequestPassenger);
        
        // With exactly one passenger it is selected automatically. Clearing first leaves the
        // selection holding only that passenger, with no duplicates if the view is created again.
        if (specialRequestPassenger.size() == 1) {
            useCase.getPassengersSelected().clear();
            useCase.getPassengersSelected().addAll(specialRequestPassenger);
        }
    }

    public void onStepSelected() {
        updateView();
    }
    
    /**
     * Enables the forward button unconditionally, because this step has nothing to validate.
     */
    private void updateView() {
        ((WizardActivity)getActivity()).enableRight();
    }
}
