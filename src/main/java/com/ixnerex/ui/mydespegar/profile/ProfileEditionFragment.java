/*
 * Shows and edits a user's personal data: names, birth date, gender, nationality, document type
 * and number, and a list of contact phones. Data comes from the newInstance arguments or later
 * from the host through refreshUser. Either way updateView fills the spinners and then copies the
 * user's own traveller data into the fields. Accept validates the form, builds a fresh User from
 * the fields and runs a store use case, and its listener hands the stored user to the host
 * activity. Phones are edited in a local list through a context menu and the phone view's
 * callbacks, and new ones get temporary IDs from a counter. Both the counter and the user go into
 * saved state so a recreated fragment restores them. The host activity must implement
 * OnUserStoreFinishedListener, because every report casts getActivity() to it.
 */
package com.ixnerex.ui.mydespegar.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SpinnerAdapter;

import com.ixnerex.commons.android.activity.AbstractFragmentActivity;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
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
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.SyncStatus;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.ui.mydespegar.MyDespegarAbstractFormFragment;
import com.ixnerex.ui.promotions.PromotionsLoaderFragment;
import com.ixnerex.usecase.mydespegar.MyDespegarStoreUserUseCase;
import com.gm.despegar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class ProfileEditionFragment extends MyDespegarAbstractFormFragment implements MultipleContactPhonesListener {

    /**
     * Argument flag for showing the loading overlay while storing; onCreate treats a missing value
     * as true.
     */
    private final static String SHOW_LOADING_ON_STORE_EXTRA = "SHOW_LOADING_ON_STORE_EXTRA";
    private final static String USER_BUNDLE                 = "userBundle";
    private final static String COUNTRIES_EXTRA             = "COUNTRIES_EXTRA";
    private final static String DOCUMENT_TYPES_EXTRA        = "documentTypes";
    private final static String PHONE_ID_COUNT_BUNDLE       = "phoneIdCount";
    /**
     * Used both as the argument key for the initial user and as the result key read for request
     * 203.
     */
    private final static String USER_EXTRA                  = "USER_EXTRA";

    private LoadingLayout loadingContainer;
    private ScrollView scrollView;

    private ValidatableEditText lastNameEditText;
    private ValidatableEditText firstNameEditText;
    private ValidatableEditText documentNumberEditText;
    private ValidatableDateView birthdayDateView;

    private ValidatableSpinner<AbstractOption> genderSpinner;
    private ValidatableSpinner<AbstractOption> nationalitySpinner;
    private ValidatableSpinner<AbstractOption> documentTypeSpinner;

    private MultipleContactPhonesView multipleContactPhonesView;
       
    private Button acceptButton;
    private Button cancelButton;

    private MyDespegarStoreUserUseCase myDespegarStoreUserUseCase;
    private List<Country> countries;
    private List<DocumentType> documentTypes;

    private User user;
    /**
     * Set from the accept click until the store succeeds or fails; while set, accept and cancel
     * clicks are ignored.
     */
    private boolean isStoring;
    private boolean showLoadingOnStore;
    private AndroidUseCaseListener storeUserUseCaseListener;

    /**
     * Working phone list. fillPhone replaces it with the user's phones, the add, edit and remove
     * handlers change it, and buildUser sends it with the edited user.
     */
    private List<Phone> phones = Lists.newArrayList();

    /**
     * Source of temporary phone IDs. For example the first added phone gets "TEMP_ID_PREFIX0" and
     * raises the count to 1, so the next one gets "TEMP_ID_PREFIX1".
     */
    private Integer phoneIdCount = 0;
    
    /**
     * True only after recreation with a saved user; it makes refreshUser keep that restored user
     * instead of the one the loader delivers.
     */
    private boolean hasSavedInstanceState = false;

    /**
     * Countries are copied into an ArrayList so they can be serialized, which means the countries
     * argument must not be null. Document types are left out of the arguments when null.
     */
    public static ProfileEditionFragment newInstance(CurrentConfiguration currentConfiguration, User user, List<Country> countries, List<DocumentType> documentTypes, boolean showLoadingOnStore) {
        Bundle extras = new Bundle();
        extras.putSerializable("currentConfiguration", currentConfiguration);
        extras.putSerializable(USER_EXTRA, user);
        extras.putSerializable(COUNTRIES_EXTRA, new ArrayList<Country>(countries));
        if (documentTypes != null) {
            extras.putSerializable(DOCUMENT_TYPES_EXTRA, new ArrayList<DocumentType>(documentTypes));
        }
        extras.putBoolean(SHOW_LOADING_ON_STORE_EXTRA, showLoadingOnStore);

        ProfileEditionFragment profileEditionFragment = new ProfileEditionFragment();
        profileEditionFragment.setArguments(extras);

        return profileEditionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentConfiguration = (CurrentConfiguration) super.getArgument("currentConfiguration");
        countries = (List<Country>) super.getArgument(COUNTRIES_EXTRA);
        documentTypes = (List<DocumentType>)super.getArgument(DOCUMENT_TYPES_EXTRA);

        showLoadingOnStore = super.getArgument(SHOW_LOADING_ON_STORE_EXTRA, true);

        myDespegarStoreUserUseCase = new MyDespegarStoreUserUseCase();
        
        // A fresh fragment takes the argument user. A recreated one takes the saved user, which
        // may have been built from the form fields, plus the phone ID counter (getInt gives 0 when
        // the key is missing).
        if(savedInstanceState == null){
            user = (User) super.getArgument(USER_EXTRA);
        } else {
            user = (User) savedInstanceState.getSerializable(USER_BUNDLE);
            hasSavedInstanceState = user != null;
            phoneIdCount = savedInstanceState.getInt(PHONE_ID_COUNT_BUNDLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
        scrollView = (ScrollView) findView(R.id.personalInformationContainer);

        findView(R.id.separator).setVisibility(View.GONE);

        findView(R.id.contactInformationLabel).setVisibility(View.VISIBLE);
        multipleContactPhonesView = (MultipleContactPhonesView) findView(R.id.multipleContactPhonesView);
        multipleContactPhonesView.setVisibility(View.VISIBLE);
        // Long-pressing a phone row opens the menu from onCreateContextMenu, whose remove item
        // onContextItemSelected handles.
        registerForContextMenu(multipleContactPhonesView.getOneOrTwoColumnsAdapterView());

        // The disclaimer and banner are hidden on 10-inch landscape; the same check decides
        // whether onResume and onPause register for promotions.
        if (!ScreenUtils.is10InchesLand()) {
            findView(R.id.dataDisclaimer).setVisibility(View.VISIBLE);
            findView(R.id.bannerContainer).setVisibility(View.VISIBLE);
        }

        storeUserUseCaseListener = new AndroidUseCaseListener() {
            
            @Override
            protected ActivityIf getActivityIf() {
                return (ActivityIf) getActivity();
            }
            
            @Override
            public void onStartUseCase() {
                if (showLoadingOnStore) {
                    loadingContainer.startLoadingOnUIThread(getFragmentIf());
                }
            }

            @Override
            public void onFinishUseCase() {
                // The stored user is read from the use case and handed to the activity on the UI
                // thread, where the activity returns it as the result and finishes.
                executeOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        user = myDespegarStoreUserUseCase.getUser();
                        ((OnUserStoreFinishedListener) getActivity()).onUserStoreFinished(user);
                    }
                });
                isStoring = false;
            }

            @Override
            public void onFinishFailedUseCase(AbstractException abstractException) {
                // Clearing isStoring after a failure lets the user press accept again.
                loadingContainer.stopLoadingOnUIThread(getFragmentIf());
                isStoring = false;
                super.onFinishFailedUseCase(abstractException);
            }
            @Override
            public Boolean goBackOnError(AbstractException abstractException) {
                return false;
            }
        };

        birthdayDateView = (ValidatableDateView) findView(R.id.birthday);
        // The date validator and the picker share the same bounds, from 200 years before now up to
        // now, so a future birth date can be neither picked nor accepted.
        Date fromDate = DateUtils.addYears(DateUtils.now(), -200);
        Date toDate = DateUtils.now();
        birthdayDateView.addValidator(new DateFromToValidator(fromDate, toDate));
        birthdayDateView.setMinDate(fromDate);
        birthdayDateView.setMaxDate(toDate);

        firstNameEditText = (ValidatableEditText) findView(R.id.firstname);
        firstNameEditText.setRequired(true);

        lastNameEditText = (ValidatableEditText) findView(R.id.lastname);
        lastNameEditText.setRequired(true);

        nationalitySpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.nationality);
        nationalitySpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), new ArrayList<AbstractOption>()));
        nationalitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SimpleSpinnerAdapter<AbstractOption> bookingAdapter = (SimpleSpinnerAdapter<AbstractOption>) parent.getAdapter();
                AbstractOption option = bookingAdapter.getItem(position);
                boolean showLocal = false;
                // Local document types are shown only when the selected nationality key equals the
                // configured country code.
                if (currentConfiguration.getCountryCode().equals(option.getKey())) {
                    showLocal = true;
                }
                DocumentType documentTypeToSelect = null;
                if (user.getMe() != null && user.getMe().getDocument() != null) {
                    documentTypeToSelect = user.getMe().getDocument().getDocumentType();
                }
                // Rebuilding the document type spinner drops its selection and text. fillDocument
                // then puts back the stored type and number whenever the user has traveller data.
                initDocumentTypeSpinner(documentTypeSpinner, documentTypes, true, showLocal, documentTypeToSelect);
                if (user.getMe() != null) {
                    fillDocument();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing

            }
        });

        genderSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.gender);
        documentTypeSpinner = (ValidatableSpinner<AbstractOption>) findView(R.id.document_type);
        documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);

        cancelButton = (Button) findView(R.id.leftButton);
        acceptButton = (Button) findView(R.id.rightButton);
        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The use case gets its user before it runs, and isStoring is set before execution
                // so a second tap cannot start another store.
                if (!isStoring) {
                    if (validate()) {
                        myDespegarStoreUserUseCase.setUserToStore(buildUser());
                        isStoring = true;
                        executeUseCase(myDespegarStoreUserUseCase);
                    }
                    
                }
            }

        });
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling is blocked while a store is running so the activity does not finish
                // under it.
                if (!isStoring) {
                    ((OnUserStoreFinishedListener) getActivity()).onCancelEdition();
                } 
            }
        });
        
        // When user, countries and document types are all present already (from arguments or
        // restored state), the form is shown at once. Otherwise it is filled later when the
        // activity calls refreshUser.
        if (user != null && countries != null && documentTypes != null) {
            loadingContainer.setLoading(false);
            updateView();
        }
    }

    /**
     * Only first and last name are required, and the birth date is checked only when one is set.
     * Their error sets are merged into the set from the first-name check, and an empty set means
     * the form is valid.
     */
    private boolean validate() {
        Set<ValidationErrorCode> errorCodes = firstNameEditText.validate();
        errorCodes.addAll(lastNameEditText.validate());
        if (birthdayDateView.getDate() != null) {
            errorCodes.addAll(birthdayDateView.validate());
        }

        if (!errorCodes.isEmpty()) {
            super.showValidationMessage();
        }

        return errorCodes.isEmpty();
    }

    private void populateSpinners() {
        populateGenderSpinner();
        DocumentType documentTypeToSelect = null;
        if (user.getMe() != null && user.getMe().getDocument() != null) {
            documentTypeToSelect = user.getMe().getDocument().getDocumentType();
        }
        // Before the nationality spinner is filled, the document types are set up with the user's
        // stored type to preselect.
        initDocumentTypeSpinner(documentTypeSpinner, documentTypes, true, documentTypeToSelect);
        initNationalitySpinner(nationalitySpinner, countries);
    }

    /**
     * The no-selection option comes first. Option keys are the Gender values' toString, which
     * buildUser turns back into a Gender through findByInitial and fillGenderSpinner matches
     * against.
     */
    private void populateGenderSpinner() {
        List<AbstractOption> genderOptions = new ArrayList<AbstractOption>();
        AbstractOption noSelectionOption = AbstractOption.createNoSelectionOption(getActivity());
        genderOptions.add(noSelectionOption);
        genderOptions.add(AbstractOption.createOption(Gender.MALE.toString(), getActivity().getString(R.string.gender_option_male)));
        genderOptions.add(AbstractOption.createOption(Gender.FEMALE.toString(), getActivity().getString(R.string.gender_option_female)));
        genderSpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), genderOptions));
        genderSpinner.setNoSelectionItem(noSelectionOption);
    }

    /**
     * The phone view and spinners are set up on every call, but the fields are filled only when
     * the user has traveller data from getMe.
     */
    private void updateView() {
        multipleContactPhonesView.initViewComponents(this, currentConfiguration, countries);
        populateSpinners();
        if (user != null && user.getMe() != null) {
            fillPhone();
            fillNationality();
            fillBirthDate();
            fillNames();
            fillGenderSpinner();
            fillDocument();
        }
    }
    
    private void fillPhone() {
        phones = user.getPhones();
        multipleContactPhonesView.updateAdapter(user.getPhones());
    }
    
    private void fillNationality() {
        // Nationality is matched to option keys without regard to case; with no match the current
        // selection stays.
        if (nationalitySpinner != null && StringUtils.isNotBlank(user.getMe().getNationality())) {
            SpinnerAdapter adapter = nationalitySpinner.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                AbstractOption option = (AbstractOption) adapter.getItem(i);
                if (user.getMe().getNationality().equalsIgnoreCase(option.getKey())) {
                    nationalitySpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    private void fillBirthDate() {
        if (user.getMe().getBirthDate() != null) {
            birthdayDateView.setDate(user.getMe().getBirthDate());
        }
    }
    
    private void fillNames() {
         firstNameEditText.setText(user.getMe().getFirstName());
         lastNameEditText.setText(user.getMe().getLastName());
    }

    /**
     * The document type is matched by its toString against the spinner keys, then the number is
     * filled in.
     */
    private void fillDocument() {
        Document storedDocument = user.getMe().getDocument();
        if (storedDocument != null) {
            selectValueOnSpinner(documentTypeSpinner, storedDocument.getType().toString());
            documentNumberEditText.setText(storedDocument.getNumber());
       }
    }

    private void fillGenderSpinner() {
        if (user.getMe().getGender() != null) {
            selectValueOnSpinner(genderSpinner, user.getMe().getGender().toString());
        }
    }
    
    /**
     * A new User is built from the form alone, not a copy of the loaded one. A document is added
     * only when a type is selected, the profile is always marked as migrated, and the phones are
     * the current working list.
     */
    private User buildUser() {
        
        User editedUser = new User();

        Traveller traveller = new Traveller();
        traveller.setFirstName(firstNameEditText.getText());
        traveller.setLastName(lastNameEditText.getText());
        if (documentTypeSpinner.getSelectedItem() != null) {
            Document document = new Document(documentTypeSpinner.getSelectedItem().getKey(), documentNumberEditText.getText());
            traveller.setDocument(document);
        }
        
        traveller.setGender(Gender.findByInitial(genderSpinner.getSelectedItem().getKey()));
        traveller.setBirthDate(birthdayDateView.getDate());
        if (nationalitySpinner.getSelectedItem() != null) {
            traveller.setNationality(nationalitySpinner.getSelectedItem().getKey());
        }
        
        editedUser.setMe(traveller);
        editedUser.setProfileMigrated(Boolean.TRUE);
        editedUser.setPhones(phones);
        return editedUser;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mydespegar_passenger_definition, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPauseUseCase in onPause, so the store listener is attached only while the
        // fragment is resumed.
        onResumeUseCase(myDespegarStoreUserUseCase, storeUserUseCaseListener);
        if (!ScreenUtils.is10InchesLand()) {
            PromotionsLoaderFragment.registerToDiscounts((AbstractFragmentActivity) getActivity(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(myDespegarStoreUserUseCase, storeUserUseCaseListener);
        if (!ScreenUtils.is10InchesLand()) {
            PromotionsLoaderFragment.unregisterToDiscounts((AbstractFragmentActivity) getActivity(), this);
        }
    }
    
    /**
     * The host activity calls this when its loader starts, and stopLoading when it finishes.
     */
    public void startLoading() {
        loadingContainer.startLoadingOnUIThread(getFragmentIf());
    }

    public void stopLoading() {
        loadingContainer.stopLoadingOnUIThread(getFragmentIf());
    }

    /**
     * New countries and document types replace the old ones before the user is refreshed, so
     * updateView rebuilds the spinners from them.
     */
    public void refreshUser(User user, List<Country> countries, List<DocumentType> documentTypes) {
        this.countries = countries;
        this.documentTypes = documentTypes;
        refreshUser(user);
    }

    /**
     * The view is rebuilt in every case, but a restored user wins over the passed one so edits
     * kept across recreation are not overwritten.
     */
    public void refreshUser(User user) {
        if(!hasSavedInstanceState){
            this.user = user;
        }
        updateView();
    }

    /**
     * Selects the first option whose key matches ignoring case, or keeps the current selection
     * when none does. The key must not be null.
     */
    private void selectValueOnSpinner(ValidatableSpinner<AbstractOption> spinner, String key) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            AbstractOption option = (AbstractOption) spinner.getAdapter().getItem(i);
            if (key.equalsIgnoreCase(option.getKey())) {
                spinner.setSelection(i);
                break;
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On OK for request 203 the activity is told first, and it already calls refreshUser on
        // this fragment, so the view is then refreshed a second time here. Any other result makes
        // the activity finish.
        if (requestCode == 203) {
            if (resultCode == Activity.RESULT_OK) {
                User user = (User) data.getSerializableExtra(USER_EXTRA);
                ((OnUserStoreFinishedListener) getActivity()).onUserMigrated(user);
                refreshUser(user);
            } else {
                ((OnUserStoreFinishedListener) getActivity()).onCancelMigration();
            }            
        }
    }
    
    /**
     * Maps the long-pressed row position back to the phone shown in the adapter.
     */
    private Phone getMenuItem(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Phone phone = (Phone)multipleContactPhonesView.getMultipleContactPhonesAdapter().getItem(menuInfo.position);
        return phone;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.removeItem:
            // The phone is removed from the working list by equality, then the adapter is reloaded
            // from that list.
            phones.remove(getMenuItem(item));
            multipleContactPhonesView.updateAdapter(phones);
            return true;
        }
        return false;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        getActivity().getMenuInflater().inflate(R.menu.remove_menu, menu);
    }

    // MultipleContactPhonesListener overrides
    
    @Override
    public void onAddedNewPhone(final Phone phone) {
        // The phone gets a temporary ID and PENDING status before it is appended, and the counter
        // then moves on. The list scrolls to the bottom so the new row is visible.
        executeOnUIThread(new Runnable() {
            
            @Override
            public void run() {
                phone.setId("TEMP_ID_PREFIX" + phoneIdCount.toString());
                phone.setSyncStatus(SyncStatus.PENDING);
                phones.add(phone);
                phoneIdCount++;
                multipleContactPhonesView.updateAdapter(phones);
                AndroidUtils.scrollToBottom(scrollView);
            }
        });
    }

    @Override
    public void onEditPhone(String originalPhoneId, Phone editedPhone) {
        // The edited phone takes over the original ID and is marked PENDING in the same slot. If
        // no ID matches, the list stays unchanged but the adapter is still reloaded.
        for (int i = 0; i < phones.size(); i++) {
            if(phones.get(i).getId().equals(originalPhoneId)) {
                editedPhone.setId(originalPhoneId);
                editedPhone.setSyncStatus(SyncStatus.PENDING);
                phones.set(i, editedPhone);
                break;
            }
        }
        multipleContactPhonesView.updateAdapter(phones);
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores a user built from the current form fields once they are filled, otherwise the
        // loaded one; onCreate restores it.
        outState.putSerializable(USER_BUNDLE, genderSpinner != null && genderSpinner.getSelectedItem() != null ? buildUser() : user);
        // Keeping the counter means phones added after recreation do not reuse a temporary ID.
        outState.putInt(PHONE_ID_COUNT_BUNDLE, phoneIdCount);
        super.onSaveInstanceState(outState);
    }

    /**
     * Callbacks the hosting activity must implement; the fragment reaches them by casting
     * getActivity().
     */
    public interface OnUserStoreFinishedListener {
        void onUserStoreFinished(User user);
        void onCancelEdition();
        void onCancelMigration();
        void onUserMigrated(User user);
    }
}
