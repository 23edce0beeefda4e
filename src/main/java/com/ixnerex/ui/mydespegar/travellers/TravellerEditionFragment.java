/*
 * Form for creating or editing one traveller: names, gender, nationality, document and birthday.
 * It takes the traveller and, optionally, the country and document-type lists from its arguments;
 * when a list is missing it runs the loader use case, whose callbacks are the fragment's own
 * onStartUseCase, onFinishUseCase and onFinishFailedUseCase, and then fills the view. Accept
 * validates the fields, builds a new Traveller from them and runs the store use case, whose
 * callbacks go to updateOrAddUseCaseListener. Outcomes reach the host activity through
 * MyDespegarPassengerListerner, so every host must implement that interface.
 */
package com.ixnerex.ui.mydespegar.travellers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.ui.validatable.DateFromToValidator;
import com.ixnerex.commons.ui.validatable.ValidatableDateView;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Document;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.ui.mydespegar.MyDespegarAbstractFormFragment;
import com.ixnerex.usecase.mydespegar.MyDespegarLoadCountryList;
import com.ixnerex.usecase.mydespegar.MyDespegarStorePassengerUseCase;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class TravellerEditionFragment extends MyDespegarAbstractFormFragment {

    /**
     * These are the argument keys; TRAVELLER_EXTRA is also the intent extra key
     * TravellerEditionActivity uses.
     */
    public static final String TRAVELLER_EXTRA = "traveller";
    public static final String COUNTRIES_EXTRA = "countries";
    public static final String DOCUMENT_TYPES_EXTRA = "documentTypes";
    private MyDespegarLoadCountryList loaderUseCase;
    private MyDespegarStorePassengerUseCase storeUseCase;
    /**
     * The store use case has its own listener, so its results are kept apart from the loader's,
     * which report to the fragment itself.
     */
    private AndroidUseCaseListener updateOrAddUseCaseListener;

    /**
     * Null means a new traveller; after Accept it is replaced by the instance built from the form.
     */
    private Traveller traveller;
    /**
     * Null until supplied as arguments or delivered by the loader.
     */
    private List<Country> countries;
    private List<DocumentType> documentTypes;

    private Button cancelButton;
    private Button acceptButton;

    private ValidatableEditText firstNameEditText;
    private ValidatableEditText lastNameEditText;

    private ValidatableSpinner<AbstractOption> genderSpinner;
    private ValidatableSpinner<AbstractOption> nationalitySpinner;
    private ValidatableSpinner<AbstractOption> documentTypeSpinner;
    private ValidatableDateView birthdayDateView;
    private ValidatableEditText documentNumberEditText;

    private LoadingLayout loadingContainer;

    public static TravellerEditionFragment newInstance(CurrentConfiguration currentConfiguration, Traveller traveller, List<Country> countries, List<DocumentType> documentTypes) {
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable(TRAVELLER_EXTRA, traveller);
        // Lists are copied into ArrayList because putSerializable needs a Serializable type, and
        // they are left out when null.
        if (countries != null) {
            args.putSerializable(COUNTRIES_EXTRA, new ArrayList<>(countries));
        }
        if (documentTypes != null) {
            args.putSerializable(DOCUMENT_TYPES_EXTRA, new ArrayList<>(documentTypes));
        }
        TravellerEditionFragment fragment = new TravellerEditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the loaded lists, the traveller and the use cases across
        // configuration changes, as onCreate is not run again for a retained fragment.
        setRetainInstance(true);
        traveller = (Traveller) getArgument(TRAVELLER_EXTRA);
        countries = (List<Country>) getArgument(COUNTRIES_EXTRA);
        documentTypes = (List<DocumentType>) getArgument(DOCUMENT_TYPES_EXTRA);
        loaderUseCase = new MyDespegarLoadCountryList();
        updateOrAddUseCaseListener = new AndroidUseCaseListener() {
            
            @Override
            public void onStartUseCase() {
                loadingContainer.startLoadingOnUIThread(TravellerEditionFragment.this.getFragmentIf());
            }

            @Override
            public void onFinishUseCase() {
                // Runs on the UI thread: the host is told first, then the loading overlay is
                // removed; a host that does not implement the listener fails on the cast.
                TravellerEditionFragment.this.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                        ((MyDespegarPassengerListerner) TravellerEditionFragment.this.getActivity()).onPassengerStoreFinished();
                        loadingContainer.stopLoading();
                    }
                });
            }

            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                // Loading is stopped before the base listener handles the error.
                loadingContainer.stopLoadingOnUIThread(TravellerEditionFragment.this.getFragmentIf());
                super.onFinishFailedUseCase(abstractException);
            }
            
            @Override
            public Boolean goBackOnError(AbstractException abstractException) {
                return false;
            }
            
            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf) TravellerEditionFragment.this.getActivity();
            }

        };
        storeUseCase = new MyDespegarStorePassengerUseCase();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mydespegar_passenger_definition, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
        firstNameEditText = (ValidatableEditText) findView(R.id.firstname);
        firstNameEditText.setRequired(true);
        lastNameEditText = (ValidatableEditText) findView(R.id.lastname);
        lastNameEditText.setRequired(true);
        genderSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.gender);
        nationalitySpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.nationality);
        birthdayDateView = (ValidatableDateView) findView(R.id.birthday);
        // The validator and the picker share the same birthday bounds, from 200 years before now
        // up to now, so a future date is rejected.
        Date fromDate = DateUtils.addYears(DateUtils.now(), -200);
        Date toDate = DateUtils.now();
        birthdayDateView.addValidator(new DateFromToValidator(fromDate, toDate));
        birthdayDateView.setMinDate(fromDate);
        birthdayDateView.setMaxDate(toDate);
        // Starts with an empty SimpleSpinnerAdapter; onItemSelected casts the adapter to this
        // type.
        nationalitySpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), new ArrayList<AbstractOption>()));
        nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                SimpleSpinnerAdapter<AbstractOption> adapter = (SimpleSpinnerAdapter<AbstractOption>) adapterView.getAdapter();
                AbstractOption item = adapter.getItem(position);
                // includeLocal is true only when the chosen country's key equals the configured
                // country code, and it is handed to initDocumentTypeSpinner together with the
                // traveller's current document type.
                final boolean includeLocal = currentConfiguration.getCountryCode().equals(item.getKey());
                DocumentType documentType = null;
                if (traveller != null && traveller.getDocument() != null) {
                    documentType = traveller.getDocument().getDocumentType();
                }
                initDocumentTypeSpinner(documentTypeSpinner, documentTypes, true, includeLocal, documentType);
                // Rebuilding the document-type spinner loses its selection, so an existing
                // traveller's document is selected and filled again.
                if (traveller != null) {
                    fillDocument();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The nationality listener above reads this field, so it must be set before the first
        // selection event.
        documentTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.document_type);
        documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);

        initGenderSpinner(genderSpinner);

        cancelButton = (Button) findView(R.id.leftButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel stores nothing; the host decides what to show next.
                AndroidUtils.hideSoftInput(loadingContainer);
                ((MyDespegarPassengerListerner) getActivity()).onCanceled();
            }
        });
        acceptButton = (Button) findView(R.id.rightButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is stored while validation fails; validate shows the message itself.
                if (validate()) {
                    AndroidUtils.hideSoftInput(loadingContainer);
                    // The traveller field must be rebuilt from the form before it is handed to the
                    // store use case.
                    updateTravellerFromView();
                    storeUseCase.setTraveller(traveller);
                    executeUseCase(storeUseCase);
                }
            }
        });
        // When both lists are present no loading is needed, so the overlay is turned off and the
        // form is filled at once; if either is null, the loader fetches both and onFinishUseCase
        // fills the form.
        if (countries != null && documentTypes != null) {
            loadingContainer.setLoading(false);
            updateView();
        } else {
            executeUseCase(loaderUseCase);
        }
    }
    
    /**
     * Only the two names are always checked; the birthday is optional and is checked against its
     * bounds only when set. Errors from each field are merged into the set returned for the first
     * name, and one message is shown when any exist.
     */
    private boolean validate() {
        Set<ValidationErrorCode> errors = firstNameEditText.validate();
        errors.addAll(lastNameEditText.validate());

        if (birthdayDateView.getDate() != null) {
            errors.addAll(birthdayDateView.validate());
        }
        if (!errors.isEmpty()) {
            super.showValidationMessage();
        }
        return errors.isEmpty();
    }
    
    private void updateTravellerFromView() {
        // Each spinner must have a selected item here, since its key is read directly; gender is
        // looked up by the key as an initial.
        Traveller updated = new Traveller(firstNameEditText.getText(), lastNameEditText.getText(), new Document(documentTypeSpinner.getSelectedItem().getKey(), documentNumberEditText.getText()), nationalitySpinner.getSelectedItem().getKey(), birthdayDateView.getDate(), Gender.findByInitial(genderSpinner.getSelectedItem().getKey()));
        // Copying the id keeps the edited traveller's identity; a new traveller gets no id from
        // here.
        if (traveller != null) {
            updated.setId(traveller.getId());
        }
        traveller = updated;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both use cases are attached with a manual trigger and detached again in onPause, each
        // with its own listener.
        onResumeUseCase(loaderUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
        onResumeUseCase(storeUseCase, updateOrAddUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(loaderUseCase, this);
        onPauseUseCase(storeUseCase, updateOrAddUseCaseListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loaderUseCase.markAsNotNotified();
        storeUseCase.markAsNotNotified();
    }

    /**
     * These three callbacks serve only the loader use case, which is registered with the fragment
     * as its listener.
     */
    @Override
    public void onStartUseCase() {
        loadingContainer.startLoadingOnUIThread(getFragmentIf());
    }

    @Override
    public void onFinishUseCase() {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // Lists are taken from the loader before updateView, which needs them to build the
                // spinners.
                countries = loaderUseCase.getCountries();
                documentTypes = loaderUseCase.getDocumentTypes();
                updateView();
                loadingContainer.stopLoading();
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        loadingContainer.stopLoadingOnUIThread(getFragmentIf());
        super.onFinishFailedUseCase(abstractException);
    }

    /**
     * Builds the nationality spinner, then the document-type spinner, passing the traveller's
     * document type when editing. Nationality is selected last, and that selection can fire
     * onItemSelected, which rebuilds the document-type spinner and fills the document again.
     */
    private void updateView() {
        initNationalitySpinner(nationalitySpinner, countries);
        if (traveller != null) {
            DocumentType documentType = null;
            if (traveller.getDocument() != null) {
                documentType = traveller.getDocument().getDocumentType();
            }
            initDocumentTypeSpinner(documentTypeSpinner, documentTypes, true, documentType);
            fillNames();
            fillGenderSpinner();
            fillDocument();
            fillBirth();
            fillNationalitySpinner();
        } else {
            initDocumentTypeSpinner(documentTypeSpinner, documentTypes, true);
        }
    }

    private void fillNames() {
        firstNameEditText.setText(traveller.getFirstName());
        lastNameEditText.setText(traveller.getLastName());
    }

    private void fillDocument() {
        Document storedDocument = traveller.getDocument();
        if (storedDocument != null) {
            // A stored document is expected to carry a document type, as its code is read without
            // a null check.
            selectDocumentType(documentTypeSpinner, storedDocument.getDocumentType().getCode());
            documentNumberEditText.setText(storedDocument.getNumber());
        }
    }

    private void fillNationalitySpinner() {
        final String nationality = traveller.getNationality();
        // A blank nationality leaves the spinner at whatever item it already shows.
        if (StringUtils.isNotBlank(nationality)) {
            selectNationality(nationalitySpinner, nationality);
        }
    }

    private void fillGenderSpinner() {
        if (traveller.getGender() != null) {
            selectGender(genderSpinner, traveller.getGender());
        }
    }

    private void fillBirth() {
        if (traveller.getBirthDate() != null) {
            birthdayDateView.setDate(traveller.getBirthDate());
        }

    }

    /**
     * Implemented by both TravellerEditionActivity and TravellerListActivity; the fragment casts
     * its activity to it.
     */
    public interface MyDespegarPassengerListerner {

        void onPassengerStoreFinished();

        void onCanceled();
    }
}
