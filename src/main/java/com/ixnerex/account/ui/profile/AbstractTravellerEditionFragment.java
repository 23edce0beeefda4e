/*
 * Base form fragment for editing one traveller's names, birth date, gender, nationality and travel
 * document. onCreate reads the configuration, country list, document types and traveller from the
 * fragment arguments. After recreation it takes the traveller from the saved bundle instead.
 * onViewCreated binds and configures the widgets and, when both lists are present, fills them
 * through updateView. Picking a nationality rebuilds the document type choices and refills the
 * stored document. getTravellerFromView turns the widgets back into a new Traveller, which is used
 * when saving state and by subclasses.
 */
package com.ixnerex.account.ui.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.Country;
import com.ixnerex.account.domain.user.Document;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.domain.user.Traveller;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.DateFromToValidator;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableDateView;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public abstract class AbstractTravellerEditionFragment extends AccountAbstractFormFragment {

    protected LoadingLayout  loadingContainer;

    private ValidatableEditText                   firstNameEditText;
    private ValidatableEditText                   lastNameEditText;

    private ValidatableSpinner<AbstractOption> documentTypeSpinner;
    private ValidatableEditText                   documentNumberEditText;
    private ValidatableSpinner<AbstractOption> nationalitySpinner;
    private RadioGroup                               genderRadioGroup;
    private ValidatableDateView                   birthdayDateView;

    /**
     * These fields are protected so subclasses can read them. traveller stays null when no
     * traveller is supplied, and then the form starts empty apart from the default gender.
     */
    protected List<Country>                         countries;
    protected List<DocumentType>                    documentTypes;
    protected Traveller                             traveller;

    /**
     * Bundle key under which onSaveInstanceState stores the traveller rebuilt from the form;
     * onCreate reads it back.
     */
    private static final String TRAVELLER_BUNDLE = "travellerBundle";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps this fragment object and its fields across configuration
        // changes instead of recreating them.
        this.setRetainInstance(true);
        this.currentConfiguration = (CurrentConfiguration) getArgument("currentConfiguration");
        this.countries = (List<Country>) getArgument(ProfileHomeActivity.COUNTRIES_EXTRA);
        this.documentTypes = (List<DocumentType>) getArgument(ProfileHomeActivity.DOCUMENT_TYPES_EXTRA);

        // On first creation the traveller comes from the arguments. After recreation the saved
        // bundle holds the form's edited values, so unsaved edits take precedence over the
        // original argument.
        if (savedInstanceState == null) {
            this.traveller = (Traveller) getArgument(ProfileHomeActivity.TRAVELLER_EXTRA);
        } else {
            this.traveller = (Traveller) savedInstanceState.get(TRAVELLER_BUNDLE);
        }
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_profile_edition_fragment;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getAppBar().setNavigationIcon(R.drawable.calendar_close);

        this.loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
        this.birthdayDateView = (ValidatableDateView) findView(R.id.birthday);
        // Accepted birth dates run from 200 years before now up to now. A future date fails the
        // validator and cannot be picked in the date view.
        final Date minAge = DateUtils.addYears(DateUtils.now(), -200);
        final Date maxAge = DateUtils.now();
        this.birthdayDateView.addValidator(new DateFromToValidator(minAge, maxAge));
        this.birthdayDateView.setMinDate(minAge);
        this.birthdayDateView.setMaxDate(maxAge);

        this.firstNameEditText = (ValidatableEditText) findView(R.id.firstname);
        this.firstNameEditText.setRequired(true);

        this.lastNameEditText = (ValidatableEditText) findView(R.id.lastname);
        this.lastNameEditText.setRequired(true);

        this.nationalitySpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.nationality);

        // The spinner starts with an empty adapter; initNationalitySpinner supplies the countries
        // later.
        this.nationalitySpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), new ArrayList<AbstractOption>()));

        // The listener reads the documentTypeSpinner field only when it fires. That field is
        // assigned below, before updateView fills the spinners.
        this.nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                SimpleSpinnerAdapter<AbstractOption> adapter = (SimpleSpinnerAdapter<AbstractOption>) parent.getAdapter();
                boolean local;
                DocumentType documentType;
                AbstractOption item = adapter.getItem(position);
                // local is true when the chosen country's key equals the application's site. It is
                // forwarded to initDocumentTypeSpinner together with the traveller's stored
                // document type.
                local = CoreAndroidApplication.get().getSite().equals(item.getKey());

                if (AbstractTravellerEditionFragment.this.traveller == null
                    || AbstractTravellerEditionFragment.this.traveller.getDocument() == null) {
                    documentType = null;
                } else {
                    documentType = AbstractTravellerEditionFragment.this.traveller.getDocument().getDocumentType();
                }
                // Each time a nationality is selected, the document type choices are rebuilt. When
                // there is a traveller, fillDocument then reselects the stored document type and
                // resets the number field.
                initDocumentTypeSpinner(documentTypeSpinner, documentTypes, true, local, documentType);

                if (AbstractTravellerEditionFragment.this.traveller != null) {
                    fillDocument();
                }

            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
                // nothing to do.
            }
        });

        this.genderRadioGroup = (RadioGroup) findView(R.id.gender);
        // Feminine is checked by default, so a checked button exists for getTravellerFromView even
        // when there is no traveller or no gender. fillGender overrides this default.
        this.genderRadioGroup.check(R.id.genderRadioFeminine);

        this.documentTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.document_type);

        this.documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);
        this.documentNumberEditText.setHint(R.string.accDocumentHint);

        // Without both lists the spinners are not populated and no traveller data is shown. The
        // loading indicator is still cleared below.
        if (this.countries != null && this.documentTypes != null) {
            this.updateView();
        }
        loadingContainer.setLoading(false);
    }

    @Override
    public Integer getMenuResourceId() {
        return R.menu.apply_menu;
    }

    /**
     * Only the first name, last name and a set birth date are validated, so an empty birth date
     * passes. The set returned by the first validate call is extended with addAll. Any collected
     * error shows the shared validation message and makes the result false.
     */
    protected boolean validate() {
        Set<IValidationErrorCode> errors = this.firstNameEditText.validate();
        errors.addAll(this.lastNameEditText.validate());
        if (this.birthdayDateView.getDate() != null) {
            errors.addAll(this.birthdayDateView.validate());
        }

        if (!errors.isEmpty()) {
            super.showValidationMessage();
        }
        return errors.isEmpty();
    }

    /**
     * The stored document type, if there is one, is handed over so the rebuilt document spinner
     * can take it into account.
     */
    private void populateSpinners() {
        DocumentType documentType = null;
        if (this.traveller != null && this.traveller.getDocument() != null) {
            documentType = this.traveller.getDocument().getDocumentType();
        }
        this.initDocumentTypeSpinner(this.documentTypeSpinner, this.documentTypes, true, documentType);
        this.initNationalitySpinner(this.nationalitySpinner, this.countries);
    }

    /**
     * Spinners are populated before the fill steps because those steps select entries from them.
     * Every fill method dereferences traveller, which this null check guards.
     */
    protected void updateView() {
        this.populateSpinners();
        if (this.traveller != null) {
            fillNationality();
            fillBirthDate();
            fillNames();
            fillDocument();
            fillGender();
        }
    }

    private void fillNationality() {
        String nationality = traveller.getNationality();
        // A null or blank nationality leaves the spinner as populated.
        if (this.nationalitySpinner != null && StringUtils.isNotBlank(nationality)) {
            selectNationality(nationalitySpinner, nationality);
        }
    }

    private void fillBirthDate() {
        if (traveller.getBirthDate() != null) {
            this.birthdayDateView.setDate(traveller.getBirthDate());
        }
    }

    private void fillNames() {
        this.firstNameEditText.setText(traveller.getFirstName());
        this.lastNameEditText.setText(traveller.getLastName());
    }

    /**
     * The type is selected by the string form of the document's type. The number is set only when
     * a document exists, so otherwise the field keeps its current text.
     */
    private void fillDocument() {
        Document storedDocument = traveller.getDocument();
        if (storedDocument != null) {
            selectDocumentType(this.documentTypeSpinner, storedDocument.getType().toString());
            this.documentNumberEditText.setText(storedDocument.getNumber());
        }
    }

    private void fillGender() {
        if (traveller.getGender() != null) {
            selectValueOnGenderRadioGroup(this.genderRadioGroup, traveller.getGender().toString());
        }
    }

    /**
     * A Document is built only when a type is selected, pairing its key with the typed number.
     * Gender comes from the checked button's label through Gender.findByInitial. Nationality is
     * the selected option's key, or null. The birth date may be null.
     */
    protected Traveller getTravellerFromView() {
        Document document = null;
        if (this.documentTypeSpinner.getSelectedItem() != null) {
            document = new Document(this.documentTypeSpinner.getSelectedItem().getKey(), this.documentNumberEditText.getText());
        }

        String sex = ((RadioButton) genderRadioGroup.findViewById(genderRadioGroup.getCheckedRadioButtonId())).getText().toString();
        Gender gender = Gender.findByInitial(sex);
        String nacionality = null;
        if (this.nationalitySpinner.getSelectedItem() != null) {
            nacionality = this.nationalitySpinner.getSelectedItem().getKey();
        }
        Traveller traveller = new Traveller(this.firstNameEditText.getText(), this.lastNameEditText.getText(), document, nacionality, this.birthdayDateView.getDate(), gender);
        return traveller;

    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The traveller is rebuilt from the form, not taken from this.traveller, so in-progress
        // edits survive recreation through TRAVELLER_BUNDLE.
        outState.putSerializable(TRAVELLER_BUNDLE, this.getTravellerFromView());
        super.onSaveInstanceState(outState);
    }

}
