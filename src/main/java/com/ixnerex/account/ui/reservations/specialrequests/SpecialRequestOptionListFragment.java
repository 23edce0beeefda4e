/*
 * One wizard step where the user picks a single special-request type from a list. The options and
 * passengers come from the fragment arguments. The choice is written into the
 * AddSpecialRequestUseCase held by the host SpecialRequestWizardActivity, which the fragment
 * fetches through a cast each time. updateView enables the wizard's right button only while a row
 * is checked; it runs once the view exists, on resume, and when the step becomes visible.
 */
package com.ixnerex.account.ui.reservations.specialrequests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequest;
import com.ixnerex.account.domain.reservations.specialrequests.flights.ISpecialRequestPassenger;
import com.ixnerex.account.service.response.SpecialRequestOptionType;
import com.ixnerex.account.usecase.reservations.specialrequests.AddSpecialRequestUseCase;
import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;

import java.util.List;

public class SpecialRequestOptionListFragment extends AbstractListFragment<SpecialRequestOptionType> {

    private List<ISpecialRequest>           specialRequestOptions;
    private List<ISpecialRequestPassenger>  specialRequestPassenger;
    private ISpecialRequest                 specialRequestOptionTypeSelected;
    /**
     * Guards setUserVisibleHint, which can be called before onCreateView; updateView reads the
     * list view, so it must not run until the content exists.
     */
    private boolean contentAlreadyCreated = false;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment, including the selected option, across configuration changes.
        setRetainInstance(true);
        specialRequestOptions = (List<ISpecialRequest>) getArgument("specialRequestsOptions");
        specialRequestPassenger = (List<ISpecialRequestPassenger>) getArgument("passengersExtra");
    }

    @Override
    public void onResume() {
        super.onResume();
        onStepSelected();
    }
    
    /**
     * Refreshes the button state each time this step becomes visible, but only after the view has
     * been created.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && contentAlreadyCreated) {
            onStepSelected();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentAlreadyCreated=true;
        return inflater.inflate(R.layout.acc_special_request_options, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateView();

        AddSpecialRequestUseCase useCase = ((SpecialRequestWizardActivity) getActivity()).getUseCase();
        useCase.setPassangers(specialRequestPassenger);
        
        // With exactly one passenger, that passenger is preselected on the use case and replaces
        // any earlier selection; with more, the selection is left as it is.
        if(specialRequestPassenger.size() == 1){
            useCase.getPassengersSelected().clear();
            useCase.getPassengersSelected().addAll(specialRequestPassenger);
            
        }
        
        createSpecialRequestOptions();
    }

    private void createSpecialRequestOptions() {
        final ListView listView = getListView();
        View footerView = inflate(R.layout.underline_grey11);
        // The footer is added before setListAdapter, which older ListView versions require.
        listView.addFooterView(footerView);
        setListAdapter(new SpecialRequestOptionListAdapter(getActivity(), R.layout.acc_special_request_list_single_item, specialRequestOptions));
        listView.setItemsCanFocus(false);
        // Single-choice mode makes getCheckedItemPosition in updateView report the tapped row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddSpecialRequestUseCase useCase = ((SpecialRequestWizardActivity) getActivity()).getUseCase();
                ISpecialRequest currentOptionSelected = (ISpecialRequest) listView.getItemAtPosition(position);
                // se evita borrar el subtipo si vuelve a tildar lo mismo.
                if (specialRequestOptionTypeSelected != currentOptionSelected) {
                    specialRequestOptionTypeSelected = currentOptionSelected;
                    ((WizardActivity) getActivity()).enableRight();
                    useCase.setTypeSelected(currentOptionSelected);
                    // Picking a different type clears any subtype chosen for the previous type.
                    useCase.setSubTypeSelected(null);
                }
            }
        });
    }

    public void onStepSelected() {
        updateView();
    }

    private void updateView() {
        // A position of -1 means no row is checked, so the wizard cannot move forward until an
        // option is picked.
        if (getListView().getCheckedItemPosition() == -1) {
            ((WizardActivity) getActivity()).disableRight();
        } else {
            ((WizardActivity) getActivity()).enableRight();
        }
    }
}
