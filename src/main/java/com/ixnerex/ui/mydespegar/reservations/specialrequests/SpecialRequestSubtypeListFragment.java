/*
 * Shows the subtypes of the special-request type chosen in the wizard's previous step as a
 * single-choice list, and stores the picked subtype in the activity's AddSpecialRequestUseCase.
 * Each time the step resumes, or becomes visible after its view exists, onStepSelected reads the
 * current type from the use case. It rebuilds the adapter only when that type differs from the one
 * last shown, then enables the wizard's right button only while a row is checked. The instance is
 * retained, so the last-shown type survives configuration changes, while onViewCreated resets it
 * for each new list view.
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
import com.ixnerex.usecase.mydespegar.AddSpecialRequestUseCase;
import com.gm.despegar.R;

import java.util.List;

public class SpecialRequestSubtypeListFragment extends AbstractListFragment<SpecialRequestOptionType> {

    /**
     * The type whose subtypes the adapter currently holds; it is compared by reference with the
     * current type to decide whether to rebuild.
     */
    private SpecialRequestOptionType lastSpecialRequestOptionTypeSelected;
    private SpecialRequestOptionType currentSpecialRequestOptionsTypeSelected;
    /**
     * Set in onCreateView so that visibility changes arriving before the view exists do not touch
     * the list.
     */
    private boolean contentAlreadyCreated = false;
    private ListView listView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        onStepSelected();
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && contentAlreadyCreated) {
            onStepSelected();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentAlreadyCreated = true;
        return inflater.inflate(R.layout.mydespegar_special_request_options, container, false);
    }

    @Override
    public void onViewCreated(final View v, final Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        listView = getListView();
        // A new list view has no adapter yet, so the next call to createSpecialRequestOptions rebuilds it.
        lastSpecialRequestOptionTypeSelected = null;
        // A grey underline row appended below the subtype rows.
        View footerView = inflate(R.layout.underline_grey11);
        listView.addFooterView(footerView);

        updateView();
    }

    private void createSpecialRequestOptions(){
        // Picking the same type again keeps the adapter and its checked row. Picking another type
        // replaces the list and restores the stored subtype's position.
        if (lastSpecialRequestOptionTypeSelected != currentSpecialRequestOptionsTypeSelected) {
            lastSpecialRequestOptionTypeSelected = currentSpecialRequestOptionsTypeSelected;

            List<SpecialRequestOptionType> subtypes = currentSpecialRequestOptionsTypeSelected.getSubtypes();
            setListAdapter(new SpecialRequestOptionListAdapter(getActivity(), R.layout.mydespegar_special_request_list_single_item, subtypes));
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            AddSpecialRequestUseCase useCase = ((SpecialRequestWizardActivity)getActivity()).getUseCase();
            // indexOf yields -1 when the subtype stored in the use case is not in this type's
            // list, for example after switching to another type.
            int position = subtypes.indexOf(useCase.getSubTypeSelected());
            listView.setItemChecked(position, true);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In single-choice mode the list has already checked the tapped row, so
                    // updateView can enable Next even though the subtype is stored afterwards.
                    updateView();
                    AddSpecialRequestUseCase useCase = ((SpecialRequestWizardActivity)getActivity()).getUseCase();
                    useCase.setSubTypeSelected((SpecialRequestOptionType) listView.getItemAtPosition(position));
                }
            });
        }
    }

    public void onStepSelected() {
        createSubtypes();
        updateView();
    }

    private void updateView() {
        // -1 means nothing is checked, so the wizard's Next button stays disabled until a subtype
        // is picked.
        if (getListView().getCheckedItemPosition() == -1) {
            ((WizardActivity) getActivity()).disableRight();
        } else {
            ((WizardActivity) getActivity()).enableRight();
        }
    }

    private void createSubtypes() {
        SpecialRequestWizardActivity activity = (SpecialRequestWizardActivity) getActivity();
        // getActivity is null while the fragment is detached; then nothing is read or built.
        if (activity != null) {
            AddSpecialRequestUseCase useCase = activity.getUseCase();
            SpecialRequestOptionType typeSelected = useCase.getTypeSelected();
            // Without a chosen type there are no subtypes to show, so the list last built stays as
            // it is.
            if (typeSelected != null) {
                currentSpecialRequestOptionsTypeSelected = typeSelected;
                createSpecialRequestOptions();
            }
        }
    }
}
