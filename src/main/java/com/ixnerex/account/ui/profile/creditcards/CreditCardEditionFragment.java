/*
 * Shows a card form that either views an existing card read-only or collects a new one and stores
 * it. Once the view is created, it builds the form and fills the card-type and document-type
 * spinners. The data comes from lists passed as arguments or, if any list is missing, from a data
 * use case whose completion fills the same fields and calls updateView. Use cases are registered
 * in onResume and unregistered in onPause. Saving runs from the apply item through field
 * validation and building a CreditCard from the form to the store use case, whose listener reports
 * to the host activity through OnCreditCardStoredListener.
 */
package com.ixnerex.account.ui.profile.creditcards;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixnerex.account.R;
import com.ixnerex.account.domain.AccountExpirationValidator;
import com.ixnerex.account.domain.ExpirationData;
import com.ixnerex.account.domain.commons.Option;
import com.ixnerex.account.domain.user.CreditCard;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.CreditCardValidation;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.account.ui.AccountCreditCardValidatableEditText;
import com.ixnerex.account.ui.commons.AccountAbstractFormFragment;
import com.ixnerex.account.ui.profile.ProfileHomeActivity;
import com.ixnerex.account.usecase.user.CreditCardDataUseCase;
import com.ixnerex.account.usecase.user.StoreCreditCardUseCase;
import com.ixnerex.android.usecases.UseCaseHelper;
import com.ixnerex.commons.android.fragment.FragmentIf;
import com.ixnerex.commons.android.loading.LoadingLayout;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.commons.java.date.DateUtils;
import com.ixnerex.commons.java.exception.AbstractException;
import com.ixnerex.commons.utils.AppUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.commons.ui.validatable.Validator;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.core.ui.validatable.AbstractOption;
import com.ixnerex.core.ui.validatable.AbstractValidatableView;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.core.ui.validatable.ValidatableEditText;
import com.ixnerex.core.ui.validatable.ValidatableSpinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class CreditCardEditionFragment extends AccountAbstractFormFragment {

    /**
     * Argument key for the card description list; the host activity uses the same key for its
     * intent extra.
     */
    public static final String EXTRA_CREDIT_CARD_DESCRIPTIONS = "extraCreditCardDescriptions";

    private AccountCreditCardValidatableEditText cardNumberEditText;

    private Spinner cardCodeSpinner;

    private ValidatableEditText bankEditText;

    private ValidatableEditText cardOwnerFullNameEditText;

    private RadioGroup genderRadioGroup;

    private ValidatableEditText documentNumberEditText;

    private ValidatableSpinner<AbstractOption> documentTypeSpinner;

    private AccountExpirationView expirationView;

    private LoadingLayout loadingContainer;

    private CreditCardDataUseCase creditCardDataUseCase;

    private StoreCreditCardUseCase storeCreditCardUseCase;

    private StoreCreditCardUseCaseListener storeCreditCardUseCaseListener;

    private CreditCard creditCard;

    private List<CreditCardValidation> creditCardValidations;

    private List<CreditCardDescription> creditCardDescriptions;

    private List<DocumentType> documentTypes;

    /**
     * Views that validateFields checks; it is filled only when editing, not in read-only mode.
     */
    private List<AbstractValidatableView<?>> validatableViews = new ArrayList<AbstractValidatableView<?>>();

    /**
     * True when an existing card was passed in; it drops the apply menu and disables every input.
     */
    private boolean readOnlyMode = false;

    /**
     * Each list is copied into an ArrayList before it goes into the bundle, so a serializable list
     * is stored. A null list is left out, which later makes onViewCreated run the data use case.
     */
    public static CreditCardEditionFragment newInstance(CurrentConfiguration currentConfiguration,
            CreditCard creditCard, List<CreditCardValidation> creditCardValidations,
            List<CreditCardDescription> creditCardDescriptions, List<DocumentType> documentTypes,
            Boolean hasBackToProfileHome) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("HAS_BACK_TO_PROFILE_HOME_EXTRA", hasBackToProfileHome);
        bundle.putSerializable("currentConfiguration", currentConfiguration);
        bundle.putSerializable("extraCreditCard", creditCard);
        if (null != creditCardValidations) {
            bundle.putSerializable("CREDIT_CARDS_EXTRA", new ArrayList<CreditCardValidation>(creditCardValidations));
        }
        if (creditCardDescriptions != null) {
            bundle.putSerializable(CreditCardEditionFragment.EXTRA_CREDIT_CARD_DESCRIPTIONS, new ArrayList<CreditCardDescription>(
                    creditCardDescriptions));
        }
        if (null != documentTypes) {
            bundle.putSerializable("DOCUMENT_TYPES_EXTRA", new ArrayList<DocumentType>(documentTypes));
        }
        CreditCardEditionFragment fragment = new CreditCardEditionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps the loaded lists, the use cases and the current card across
        // configuration changes, while the views are rebuilt.
        setRetainInstance(true);
        creditCard = getArgument("extraCreditCard");
        if (creditCard != null) {
            readOnlyMode = true;
        }
        creditCardValidations = getArgument("CREDIT_CARDS_EXTRA");
        creditCardDescriptions = getArgument(EXTRA_CREDIT_CARD_DESCRIPTIONS);
        documentTypes = getArgument("DOCUMENT_TYPES_EXTRA");
        creditCardDataUseCase = new CreditCardDataUseCase();
        storeCreditCardUseCase = new StoreCreditCardUseCase();
        storeCreditCardUseCaseListener = new StoreCreditCardUseCaseListener();
        setHasOptionsMenu(true);
    }

    @Override
    public Integer getContentFragmentLayout() {
        return R.layout.acc_card_definition;
    }

    @Override
    public Integer getMenuResourceId() {
        return readOnlyMode ? null : R.menu.apply_menu;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getAppBar().setNavigationIcon(R.drawable.calendar_close);
        Boolean hasBackToProfileHome = (Boolean)getExtra("HAS_BACK_TO_PROFILE_HOME_EXTRA");
        // With the back-to-profile flag, the app bar's close icon opens profile home with
        // clear-top through this listener.
        if (hasBackToProfileHome) {
            getAppBar().setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ProfileHomeActivity.startWithClearTop(getActivity(), (CurrentConfiguration)getExtra("currentConfiguration"));

                }
            });
        }
        // initView must run first, since it finds the views that initExpirationView, updateView
        // and disableCreditCardEdition use.
        initView();
        initExpirationView();

        // When all three lists came as arguments, the form fills right away; if any is null, the
        // data use case runs and onFinishUseCase does the same fill when it ends.
        if (creditCardValidations != null && creditCardDescriptions != null && documentTypes != null) {
            updateView();
            loadingContainer.setLoading(false);
        } else {
            UseCaseHelper.executeUseCase(creditCardDataUseCase);
        }

        if (readOnlyMode) {
            disableCreditCardEdition();
        } else {
            // Cleared before adding because the retained fragment keeps this list when its view is
            // rebuilt, and adding again would hold old views and validate fields twice.
            validatableViews.clear();
            addValidatableViews(documentNumberEditText, cardNumberEditText, cardOwnerFullNameEditText, expirationView);
        }
    }

    private void initView() {
        loadingContainer = (LoadingLayout)findView(R.id.loadingContainer);
        cardNumberEditText = (AccountCreditCardValidatableEditText)findView(R.id.card_number);
        cardNumberEditText.setRequired(true);
        cardCodeSpinner = (Spinner)findView(R.id.card);
        expirationView = (AccountExpirationView)findView(R.id.expirationView);
        expirationView.setRequired(true);
        bankEditText = (ValidatableEditText)findView(R.id.bank);
        cardOwnerFullNameEditText = (ValidatableEditText)findView(R.id.card_owner_fullname);
        cardOwnerFullNameEditText.setRequired(true);
        documentNumberEditText = (ValidatableEditText)findView(R.id.document_number);
        documentNumberEditText.setRequired(true);
        documentTypeSpinner = (ValidatableSpinner<AbstractOption>)findView(R.id.document_type);
        genderRadioGroup = (RadioGroup)findView(R.id.gender);
        genderRadioGroup.check(R.id.genderRadioFeminine);
    }

    /**
     * Disables every input so a viewed card can't be changed. In Android, disabling a parent view
     * does not disable its children, so each gender radio button and both expiration spinners are
     * disabled one by one.
     */
    private void disableCreditCardEdition() {
        cardNumberEditText.setEnabled(false);
        cardCodeSpinner.setEnabled(false);
        expirationView.setEnabled(false);
        expirationView.getYearSpinner().setEnabled(false);
        expirationView.getMonthSpinner().setEnabled(false);
        bankEditText.setEnabled(false);
        cardOwnerFullNameEditText.setEnabled(false);
        for (int i = 0; i < genderRadioGroup.getChildCount(); i++) {
            genderRadioGroup.getChildAt(i).setEnabled(Boolean.FALSE);
        }

        documentNumberEditText.setEnabled(false);
        documentTypeSpinner.setEnabled(false);
    }

    private void addValidatableViews(AbstractValidatableView<?>... validatableViews) {
        this.validatableViews.addAll(Arrays.asList(validatableViews));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The data use case reports to this fragment and the store use case to the inner listener,
        // and both listeners are attached only between onResume and onPause.
        UseCaseHelper.registerUseCase(creditCardDataUseCase, this);
        UseCaseHelper.registerUseCase(storeCreditCardUseCase, storeCreditCardUseCaseListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        UseCaseHelper.unregisterUseCase(creditCardDataUseCase, this);
        UseCaseHelper.unregisterUseCase(storeCreditCardUseCase, storeCreditCardUseCaseListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        creditCardDataUseCase.markAsNotNotified();
        storeCreditCardUseCase.markAsNotNotified();
    }

    /**
     * Copies each non-null field of the card into the form; null fields keep what initView set,
     * such as the feminine gender default.
     */
    private void fillView(CreditCard creditCard) {

        if (creditCard.getCardNumber() != null) {
            cardNumberEditText.setCreditCard(creditCard);
        }
        if (creditCard.getBank() != null) {
            bankEditText.setText(creditCard.getBank());
        }

        if (creditCard.getOwnerIdNumber() != null) {
            documentNumberEditText.setText(creditCard.getOwnerIdNumber());
        }

        if (creditCard.getOwnerName() != null) {
            cardOwnerFullNameEditText.setText(creditCard.getOwnerName());
        }

        if (creditCard.getOwnerGender() != null) {
            selectValueOnGenderRadioGroup(genderRadioGroup, creditCard.getOwnerGender().toString());
        }

        // The expiry is parsed as yyyy-MM. If it lies after the range end set in
        // initExpirationView, the end is pushed out to it so the spinners can still show it. The
        // month is shifted by one and padded to two digits, so a getMonth value of 2 becomes "03".
        if (creditCard.getExpireDate() != null) {
            Date expirationDate = DateUtils.parse(creditCard.getExpireDate(), "yyyy-MM");
            ExpirationData expirationDefinition = expirationView.getExpirationField();
            if (DateUtils.isAfter(expirationDate, expirationDefinition.getDateTo())) {
                expirationDefinition.setTo(creditCard.getExpireDate());
            }
            expirationView.setExpirationField(expirationDefinition);
            expirationView.setSelection(String.format("%02d", DateUtils.getMonth(expirationDate) + 1),
                    String.valueOf(DateUtils.getYear(expirationDate)));
        }
    }

    /**
     * Selects the first option whose key matches the code, ignoring case; with no match the
     * current selection stays.
     */
    private void selectCreditCardType(String selectCardCode) {
        SpinnerAdapter adapter = cardCodeSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            AbstractOption object = (AbstractOption)adapter.getItem(i);
            if (selectCardCode.equalsIgnoreCase(object.getKey())) {
                cardCodeSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Each description's code becomes the option key, which getUpdatedCreditCard saves as the card
     * code and which the number validators get through the spinner.
     */
    private List<AbstractOption> getCardSpinnerOptions(List<CreditCardDescription> creditCardDescriptions) {
        List<AbstractOption> options = new ArrayList<AbstractOption>();
        for (CreditCardDescription cardDescription : creditCardDescriptions) {
            options.add(new Option(cardDescription.getCode(), cardDescription.getDescription()));
        }
        return options;
    }

    /**
     * The allowed range runs from the current month to the same month ten years later, both as
     * yyyy-MM, and the same data object is given to the expiration validator.
     */
    private void initExpirationView() {
        ExpirationData expirationData = new ExpirationData();
        expirationData.setFrom(DateUtils.format(DateUtils.now(), "yyyy-MM"));
        expirationData.setTo(DateUtils.format(DateUtils.addYears(DateUtils.now(), 10), "yyyy-MM"));
        expirationView.setExpirationField(expirationData);
        expirationView.addValidator(new AccountExpirationValidator(expirationData));
    }

    /**
     * Every view is validated, not only up to the first failure, so each field can mark its own
     * error. All error codes go into one set, and any error shows the general validation message.
     */
    private boolean validateFields() {
        Set<IValidationErrorCode> errors = Sets.newHashSet();
        for (AbstractValidatableView<?> personalDataValidatable : validatableViews) {
            errors.addAll(personalDataValidatable.validate());
        }

        if (!errors.isEmpty()) {
            super.showValidationMessage();
        }
        return errors.isEmpty();
    }

    /**
     * Builds a new card from the form. The code and description come from the selected card
     * option, the document type key is null when nothing is selected, and the gender comes from
     * the checked radio button's label. The result also replaces the creditCard field.
     */
    private CreditCard getUpdatedCreditCard() {
        // Modify credit card
        int radioButtonID = genderRadioGroup.getCheckedRadioButtonId();
        RadioButton radioButton = (RadioButton)genderRadioGroup.findViewById(radioButtonID);
        CreditCard updatedCreditCard = new CreditCard(cardNumberEditText.getText(),
                ((AbstractOption)cardCodeSpinner.getSelectedItem()).getKey(),
                ((AbstractOption)cardCodeSpinner.getSelectedItem()).getDescription(), expirationView.getValidableObject()
                        .getApiFormattedDate(), bankEditText.getText(), cardOwnerFullNameEditText.getText(),
                documentNumberEditText.getText(), documentTypeSpinner.getSelectedItem() != null ? documentTypeSpinner
                        .getSelectedItem().getKey() : null,
                Gender.findByInitial(radioButton.getText().toString()));
        // When editing, the stored card's id and number are kept, and that number replaces what
        // the number field holds.
        if (creditCard != null) {
            updatedCreditCard.setId(creditCard.getId());
            updatedCreditCard.setCardNumber(creditCard.getCardNumber());
        }

        creditCard = updatedCreditCard;
        return creditCard;
    }

    /**
     * Both number validators get cardCodeSpinner, and the listener re-validates a non-empty number
     * whenever the selected card type changes or is cleared. This way the number is checked again
     * against the rules for the new type.
     */
    private void setCreditCardValidations(List<CreditCardValidation> creditCardValidations) {
        CreditCardNumberLenghtValidator lengthCreditCardValidator = new CreditCardNumberLenghtValidator(creditCardValidations,
                cardCodeSpinner);
        CreditCardNumberRegexValidator regexCreditCardValidator = new CreditCardNumberRegexValidator(creditCardValidations, cardCodeSpinner);
        List<Validator<String>> creditCardNumberValidators = new ArrayList<Validator<String>>();
        creditCardNumberValidators.add(lengthCreditCardValidator);
        creditCardNumberValidators.add(regexCreditCardValidator);
        cardNumberEditText.addValidators(creditCardNumberValidators);
        cardCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // An empty number is not checked again, so picking a type before typing shows no
                // error.
                if (!StringUtils.isEmpty(cardNumberEditText.getText())) {
                    cardNumberEditText.validate();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                if (!StringUtils.isEmpty(cardNumberEditText.getText())) {
                    cardNumberEditText.validate();
                }
            }
        });
    }

    @Override
    public void onStartUseCase() {
        loadingContainer.showLoading(this);
    }

    @Override
    public void onFinishUseCase() {
        // The results are applied through executeOnUIThread because applying them changes the
        // views.
        CreditCardEditionFragment.this.executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                creditCardValidations = creditCardDataUseCase.getCreditCardValidations();
                creditCardDescriptions = creditCardDataUseCase.getCreditCardDescriptions();
                documentTypes = creditCardDataUseCase.getDocumentTypes();
                updateView();
                loadingContainer.setLoading(false);
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // The loading overlay is dismissed before the base class handles the error.
        loadingContainer.dismissLoading(this);
        super.onFinishFailedUseCase(abstractException);
    }

    /**
     * Document types are always set up. The card spinner, the fill from an existing card and the
     * number validators are set up only when there is at least one card description. The card type
     * is selected after fillView, so the existing card's code replaces the spinner's first-item
     * default.
     */
    private void updateView() {
        initDocumentTypeSpinner(documentTypeSpinner, documentTypes, false);
        if (!creditCardDescriptions.isEmpty()) {
            cardCodeSpinner.setAdapter(new SimpleSpinnerAdapter(getActivity(), getCardSpinnerOptions(creditCardDescriptions)));
            if (creditCard != null) {
                fillView(creditCard);
                if (creditCard.getCardCode() != null) {
                    selectCreditCardType(creditCard.getCardCode());
                }
            }
            setCreditCardValidations(creditCardValidations);
        }
    }

    /**
     * Builds the document type options; code PAS is skipped unless giftCardOption is true. The
     * default index ends on the last non-PAS option. For codes [A, PAS, B] and giftCardOption
     * false, the options are A(0) and B(1), so the default is 1; with giftCardOption true the
     * default is 2.
     */
    @Override
    protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner, List<DocumentType> documentTypes,
            boolean giftCardOption, DocumentType myClientDocumentType) {
        List<AbstractOption> options = new ArrayList<AbstractOption>();
        int defaultSelectedOptionIndex = 0;
        if (documentTypes != null && !documentTypes.isEmpty()) {
            int i = 0;
            for (DocumentType documentType : documentTypes) {
                if ((!giftCardOption && "PAS".equals(documentType.getCode()))) {
                    continue;
                }
                options.add(new Option(documentType.getCheckoutType().name(), documentType.getDescription()));
                if (!"PAS".equals(documentType.getCode())) {
                    defaultSelectedOptionIndex = i;
                }
                i++;
            }
        }
        // A client document type from a country other than the current site is added as one more
        // option, after the default index has been fixed.
        if (myClientDocumentType != null && !CoreAndroidApplication.get().getSite().equals(myClientDocumentType.getCountryCode())) {
            options.add(new Option(myClientDocumentType.getCheckoutType().name(), myClientDocumentType.getDescription()));
        }
        // With no options the whole row is hidden, but the empty adapter is still set on the
        // spinner below.
        if (options.isEmpty()) {
            findView(R.id.document_type_row).setVisibility(View.GONE);
        }
        documentTypeSpinner.setAdapter(new SimpleSpinnerAdapter(getActivity(), options));
        if (!options.isEmpty()) {
            documentTypeSpinner.setSelection(defaultSelectedOptionIndex);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // Apply checks the fields first and sends nothing if any fail, yet the item still counts
        // as handled.
        if (item.getItemId() == R.id.apply) {
            if (validateFields()) {
                // The keyboard is hidden before the store use case starts and the host shows
                // loading.
                AppUtils.hideSoftInput(loadingContainer);
                CreditCard creditCard = getUpdatedCreditCard();
                storeCreditCardUseCase.setCreditCard(creditCard);
                UseCaseHelper.executeUseCase(storeCreditCardUseCase);
            }
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Reports store progress to the host activity, which must implement OnCreditCardStoredListener
     * or the casts below throw.
     */
    private class StoreCreditCardUseCaseListener extends AndroidUseCaseListener {

        @Override
        protected FragmentIf getFragmentIf() {
            return CreditCardEditionFragment.this;
        }

        @Override
        public void onStartUseCase() {
            ((OnCreditCardStoredListener)CreditCardEditionFragment.this.getActivity()).onStartStoreCreditCard();

        }

        @Override
        public void onFinishUseCase() {
            // Finishing moves to the UI thread because the host then sets its result and closes.
            CreditCardEditionFragment.this.executeOnUIThread(new Runnable() {
                @Override
                public void run() {
                    ((OnCreditCardStoredListener)CreditCardEditionFragment.this.getActivity()).onCreditCardStoredFinished();
                }
            });
        }

        @Override
        public void onFinishFailedUseCase(AbstractException abstractException) {
            // The overlay is dismissed before the base listener handles the failure, so the form
            // can be used again.
            loadingContainer.dismissLoading(getFragmentIf());
            super.onFinishFailedUseCase(abstractException);
        }

        @Override
        public Boolean goBackOnError(AbstractException abstractException) {
            return false;
        }
    }

    /**
     * The host activity implements this: one call when a store starts and one when it completes.
     */
    public interface OnCreditCardStoredListener {

        public void onStartStoreCreditCard();

        public void onCreditCardStoredFinished();

    }

    /**
     * Called by the host activity when a store starts, so the loading layout covers the form.
     */
    @Override
    public void showLoading() {
        loadingContainer.showLoading(this);
    }

}
