/*
 * Shared base for account form fragments. It reads the current configuration from the fragment
 * arguments in onCreate and fills spinners with Option entries, each pairing a key with its
 * display text. It selects spinner values by matching keys without regard to case. The document
 * type spinner can hide its whole form row when no type passes its filters.
 */
package com.ixnerex.account.ui.commons;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.commons.Option;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.domain.user.PhoneType;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.ArrayList;
import java.util.List;

public abstract class AccountAbstractFormFragment extends AbstractFragment {

    /**
     * Set in onCreate from the "currentConfiguration" argument, so subclasses can read it only
     * after super.onCreate has run.
     */
    protected CurrentConfiguration currentConfiguration;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentConfiguration = getArgument("currentConfiguration");
    }

    protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner,
                                           List<DocumentType> identificationTypes,
                                           boolean ADFilter) {
        // The null only fits the DocumentType overload, because a boolean parameter cannot take
        // null. That overload forces DNFilter to true, so this form keeps the non-"PAS" types,
        // adds "PAS" only when ADFilter is set, and adds no traveller type.
        initDocumentTypeSpinner(documentTypeSpinner, identificationTypes, ADFilter, null);
    }
    
    protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner,
                                           List<DocumentType> identificationTypes,
                                           boolean ADFilter,
                                           boolean DNFilter) {
        initDocumentTypeSpinner(documentTypeSpinner, identificationTypes, ADFilter, DNFilter, null);
    }

    protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner,
                                           List<DocumentType> identificationTypes,
                                           boolean ADFilter,
                                           DocumentType travellerDocumentType) {
        initDocumentTypeSpinner(documentTypeSpinner, identificationTypes, ADFilter, true, travellerDocumentType);
    }
    
    /**
     * ADFilter admits the "PAS" type and DNFilter admits every other type. The traveller type,
     * when given, is appended after the filtered list. The preselected entry is the last admitted
     * non-"PAS" type, or index 0 when there is none.
     */
    protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner,
                                           List<DocumentType> identificationTypes,
                                           boolean ADFilter,
                                           boolean DNFilter,
                                           DocumentType travellerDocumentType) {
        List<AbstractOption> documentTypeOptions = new ArrayList<AbstractOption>();
        int local = 0;
        int i = 0;
        if (identificationTypes != null && !identificationTypes.isEmpty()) {
            for (DocumentType documentType : identificationTypes) {
                // With types [DNI, PAS, CI] and both filters on, all three are added. i then
                // reaches 2 at CI, so local ends at 2 and CI is preselected. With only ADFilter
                // on, just PAS is added and local stays 0.
                if ((DNFilter && !"PAS".equals(documentType.getCode())) || (ADFilter && "PAS".equals(documentType.getCode()))) {
                    documentTypeOptions.add(new Option(documentType.getCode(), documentType.getDescription()));
                    if (!"PAS".equals(documentType.getCode())) {
                        local = i;
                    }
                    // i counts only admitted options, so local always indexes into
                    // documentTypeOptions and not into identificationTypes.
                    i++;
                }
            }
        }

        // The traveller type is added only when its country code differs from the current site.
        // Appending it last leaves the index held in local unchanged.
        if (travellerDocumentType != null && !CoreAndroidApplication.get().getSite().equals(travellerDocumentType.getCountryCode())) {
            documentTypeOptions.add(new Option(travellerDocumentType.getCode(), travellerDocumentType.getDescription()));
        }
        
        // The row is hidden, but the empty adapter is still set below so the spinner does not keep
        // stale options.
        if (documentTypeOptions.isEmpty()) {
            findView(R.id.document_type_row).setVisibility(View.GONE);
        }
        
        documentTypeSpinner.setAdapter(new SimpleSpinnerAdapter(getActivity(), documentTypeOptions));
        // Selection is skipped on an empty list, since there is no index 0 to select.
        if (!documentTypeOptions.isEmpty()) {
            documentTypeSpinner.setSelection(local);
        }
    }

    protected void selectValueOnGenderRadioGroup(RadioGroup genderRadioButton, String genderCode){
        RadioButton genderRadio;
        // Only an exact match with FEMALE's string picks the feminine button. Any other code,
        // including null, checks the masculine one.
        if (Gender.FEMALE.toString().equals(genderCode)){
            genderRadio = (RadioButton) genderRadioButton.findViewById(R.id.genderRadioFeminine);
        }else{
            genderRadio = (RadioButton) genderRadioButton.findViewById(R.id.genderRadioMasculine);
        }
        genderRadio.setChecked(Boolean.TRUE);
    }
    
    protected void initNationalitySpinner(ValidatableSpinner<AbstractOption> nationalitySpinner, List<Country> countries) {
        // The spinner must already hold a SimpleSpinnerAdapter. Its items are replaced in place,
        // and a null country list leaves it empty.
        SimpleSpinnerAdapter nationalityAdapter = (SimpleSpinnerAdapter) nationalitySpinner.getAdapter();
        nationalityAdapter.clear();
        if (countries != null) {
            for (Country country : countries) {
                nationalityAdapter.add(new Option(country.getId(), country.getName()));
            }
        }
        // Country ids serve as keys, so the country whose id matches the site code is preselected.
        selectNationality(nationalitySpinner, CoreAndroidApplication.get().getSite());
    }

    protected void initPhoneSpinner(ValidatableSpinner<AbstractOption> phoneSpinner) {
        List<AbstractOption> phoneSpinnerAdapter = new ArrayList<AbstractOption>();
        // One option per PhoneType, in enum declaration order. Each description is a string
        // resource resolved through the activity.
        for (PhoneType phoneType : PhoneType.values()) {
            phoneSpinnerAdapter.add(new Option(phoneType.getKey(), getActivity().getString(phoneType.getDescription())));
        }

        phoneSpinner.setAdapter(new SimpleSpinnerAdapter(getActivity(), phoneSpinnerAdapter));
    }
    
    protected void selectNationality(ValidatableSpinner<AbstractOption> nationalitySpinner, String site) {
        selectValueOnSpinner(nationalitySpinner, site);
    }

    protected void selectGender(ValidatableSpinner<AbstractOption> genderSpinner, Gender gender) {
        selectValueOnSpinner(genderSpinner, gender.toString());
    }
    
    protected void selectDocumentType(ValidatableSpinner<AbstractOption> documentTypeSpinner, String documentType) {
        selectValueOnSpinner(documentTypeSpinner, documentType);
    }

    
    /**
     * Picks the first item whose key equals valueToSelect, ignoring case. When nothing matches,
     * the current selection stays as it was. valueToSelect must not be null.
     */
    private void selectValueOnSpinner(ValidatableSpinner<?> spinner, String valueToSelect) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            AbstractOption option = (AbstractOption) spinner.getAdapter().getItem(i);
            if (valueToSelect.equalsIgnoreCase(option.getKey())) {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Shows the shared alert that some form sections are invalid, with a single accept button.
     */
    protected void showValidationMessage() {
        AlertDialogFragment.show(this, null, getString(R.string.accInvalidSections), getString(R.string.accept), null, Boolean.TRUE, true);
    }


}
