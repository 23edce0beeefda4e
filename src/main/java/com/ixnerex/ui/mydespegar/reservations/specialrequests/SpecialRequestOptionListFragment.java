/*
 * Wizard step that lists special request options for a single choice. It reads the options and
 * passengers from its arguments and gives the passengers to the host wizard's
 * AddSpecialRequestUseCase. Each newly clicked option is recorded there. The wizard's right button
 * is enabled only while a row is checked. This is re-checked on resume and whenever the page
 * becomes visible after its view exists.
 */
package com.ixnerex.ui.mydespegar.reservations.specialrequests;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixnerex.commons.android.fragment.AbstractListFragment;
import com.ixnerex.commons.android.wizard.WizardActivity;
import com.ixnerex.service.response.SpecialRequestOptionType;
import com.ixnerex.account.service.response.SpecialRequestOptionsResponse;
import com.ixnerex.usecase.mydespegar.AddSpecialRequestUseCase;
import com.gm.despegar.R;

import java.util.List;

public class SpecialRequestOptionListFragment extends AbstractListFragment<SpecialRequestOptionType> {

    private SpecialRequestOptionType         specialRequestOptionTypeSelected;
    private List<SpecialRequestOptionType>   specialRequestOptions;
    private List<SpecialRequestOptionsResponse.SpecialRequestPassenger> specialRequestPassenger;
    /**
     * Guards setUserVisibleHint, which can arrive before onCreateView; updateView needs the list
     * view.
     */
    private boolean                          contentAlreadyCreated = false;

    @SuppressWarnings("unchecked")
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained so the fields, including the current selection, survive configuration changes.
        setRetainInstance(true);
        // Argument keys "specialRequestsOptions" and "passengersExtra" must match whatever fills
        // this fragment's arguments.
        specialRequestOptions = (List<SpecialRequestOptionType>) getArgument("specialRequestsOptions");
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
        if (isVisibleToUser && this.contentAlreadyCreated) {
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
        AddSpecialRequestUseCase useCase = ((SpecialRequestWizardActivity) getActivity()).getUseCase();
        useCase.setPassangers(specialRequestPassenger);
        // With exactly one passenger that passenger is preselected; clearing first keeps the
        // selection from holding duplicates when the view is recreated.
        if(specialRequestPassenger.size() == 1){
            useCase.getPassengersSelected().clear();
            useCase.getPassengersSelected().addAll(specialRequestPassenger); 
        }
        createSpecialRequestOptions();
    }

    private void createSpecialRequestOptions() {
        final ListView listView = getListView();
        // The footer is added before setListAdapter, because older Android versions reject
        // addFooterView once an adapter is set.
        View footerView = inflate(R.layout.underline_grey11);
        listView.addFooterView(footerView);
        setListAdapter(new SpecialRequestOptionListAdapter(getActivity(), R.layout.mydespegar_special_request_list_single_item, specialRequestOptions));
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddSpecialRequestUseCase useCase = ((SpecialRequestWizardActivity) getActivity()).getUseCase();
                SpecialRequestOptionType currentOptionSelected = (SpecialRequestOptionType) listView.getItemAtPosition(position);
                // Compares by reference, so tapping the already chosen option changes nothing. A
                // new type resets the subtype to null so a subtype from the previous type is not
                // carried over.
                if (specialRequestOptionTypeSelected != currentOptionSelected) {
                    specialRequestOptionTypeSelected = currentOptionSelected;
                    ((WizardActivity) getActivity()).enableRight();
                    useCase.setTypeSelected(currentOptionSelected);
                    useCase.setSubTypeSelected(null);
                }
            }
        });

    }


    public void onStepSelected() {
        updateView();
    }
    
    private void updateView() {
        // With no checked row the wizard cannot advance.
        if (getListView().getCheckedItemPosition() == ListView.INVALID_POSITION) {
            ((WizardActivity) getActivity()).disableRight();
        } else {
            ((WizardActivity) getActivity()).enableRight();
        }
    }

}
