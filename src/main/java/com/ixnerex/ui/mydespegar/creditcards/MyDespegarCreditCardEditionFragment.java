/*
 * Shows a form for adding a credit card to the user's account, or shows an existing card
 * read-only. Card types, card descriptions and document types arrive as arguments. If any of them
 * is missing, creditCardDataUseCase loads them, and its completion fills the spinners through
 * updateView. On accept, the fields are validated, a new CreditCard is built from them and passed
 * to storeCreditCardUseCase, whose own listener tells the host activity when storing ends. A
 * card.io scan can fill in the number, type and expiry, and a tooltip pointing at the scan icon is
 * shown a limited number of times.
 */
package com.ixnerex.ui.mydespegar.creditcards;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.commons.android.activity.ActivityIf;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.usecase.AndroidUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.concurrent.ExecutorUtils;
import com.ixnerex.commons.exception.AbstractException;
import com.ixnerex.commons.loading.LoadingLayout;
import com.ixnerex.commons.ui.validatable.AbstractValidatableView;
import com.ixnerex.commons.ui.validatable.CreditCardValidatableEditText;
import com.ixnerex.commons.ui.validatable.ExpirationValidator;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.commons.ui.validatable.ValidatableSpinner;
import com.ixnerex.commons.ui.validatable.Validator;
import com.ixnerex.commons.utils.DateUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.AbstractOption;
import com.ixnerex.domain.booking.BookingFieldMetadata;
import com.ixnerex.domain.booking.IDateFieldMetadata;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.domain.mydespegar.user.CreditCardCodeHelper;
import com.ixnerex.account.domain.user.CreditCardDescription;
import com.ixnerex.account.domain.user.Gender;
import com.ixnerex.core.ui.ToolTipView;
import com.ixnerex.ui.booking.BookingAddCreditCardFragment;
import com.ixnerex.ui.booking.BookingExpirationView;
import com.ixnerex.core.ui.SimpleSpinnerAdapter;
import com.ixnerex.ui.booking.CardIOHelper;
import com.ixnerex.ui.mydespegar.MyDespegarAbstractFormFragment;
import com.ixnerex.ui.widgets.ExtendedScrollView;
import com.ixnerex.usecase.mydespegar.CreditCardDataUseCase;
import com.ixnerex.usecase.mydespegar.StoreCreditCardUseCase;
import com.gm.despegar.R;

import io.card.payment.CardIOActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The host activity must implement MyDespegarCardListener, because the cancel button and store
 * completion both cast getActivity() to it.
 */
public class MyDespegarCreditCardEditionFragment extends MyDespegarAbstractFormFragment {

    /**
     * Argument keys shared by newInstance and onCreate; a list key absent from the bundle makes
     * the fragment load that data itself.
     */
    public static final String    EXTRA_CREDIT_CARD              = "extraCreditCard";
    public static final String    DOCUMENT_TYPES_EXTRA           = "documentTypes";
    public static final String    EXTRA_CREDIT_CARD_TYPES        = "extraCreditCardTypes";
    public static final String    EXTRA_CREDIT_CARD_DESCRIPTIONS = "extraCreditCardDescriptions";

    private ValidatableEditText    bankEditText;
    private ValidatableEditText    documentNumberEditText;
    private ValidatableEditText    cardOwnerFullNameEditText;
    private ValidatableSpinner<AbstractOption> documentTypeSpinner;

    private LoadingLayout          loadingContainer;

    private ValidatableSpinner<AbstractOption> genderSpinner;
    private CreditCardValidatableEditText      cardNumberEditText;
    private BookingExpirationView  expirationView;
    private Spinner                cardCodeSpinner;

    private ImageView              cardScanImageView;

    /**
     * Booking card types that feed the number length and regex validators; a different class from
     * the account CreditCard held in creditCard.
     */
    private List<com.ixnerex.domain.booking.CreditCard> creditCards;
    private List<DocumentType>     documentTypes;
    private List<CreditCardDescription> creditCardDescriptions;

    private CreditCardDataUseCase  creditCardDataUseCase;
    private StoreCreditCardUseCase storeCreditCardUseCase;
    private StoreCreditCardUseCaseListener storeCreditCardUseCaseListener;

    /**
     * Null means the form adds a new card; non-null means an existing card is shown with every
     * input disabled.
     */
    private CreditCard             creditCard;

    private ExtendedScrollView     scroll;

    private ToolTipView toolTipView;
    /**
     * Starts at 0 and is replaced from shared preferences on a background thread, so a tooltip
     * check made before that load finishes sees 0.
     */
    private Integer tooltipShownTimes = 0;
    /**
     * Limits the tooltip to one showing per fragment instance; because the instance is retained,
     * the flag also survives configuration changes.
     */
    private boolean wasTooltipShown = false;
    private final long TOOLTIP_DELAY_IN = 1000;
    private View buttonsContainer;

    private Button acceptButton;

    private Button cancelButton;

    /**
     * Views checked by validateFields; filled only in add mode, so in view mode the list stays
     * empty.
     */
    private List<AbstractValidatableView<?>> validatableViews = new ArrayList<AbstractValidatableView<?>>();

    public static MyDespegarCreditCardEditionFragment newInstance(CurrentConfiguration currentConfiguration, CreditCard creditCard,
            List<com.ixnerex.domain.booking.CreditCard> creditCardTypes, List<CreditCardDescription> creditCardDescriptions, List<DocumentType> documentTypes) {
        // The lists are copied into ArrayList because putSerializable needs a Serializable value
        // and the List interface does not guarantee one.
        Bundle args = new Bundle();
        args.putSerializable("currentConfiguration", currentConfiguration);
        args.putSerializable(EXTRA_CREDIT_CARD, creditCard);

        // A null list is not stored at all, so onCreate reads nothing under that key and
        // onViewCreated then runs creditCardDataUseCase to fetch the data.
        if (creditCardTypes != null) {
            args.putSerializable(EXTRA_CREDIT_CARD_TYPES, new ArrayList<com.ixnerex.domain.booking.CreditCard>(creditCardTypes));
        }

        if (creditCardDescriptions != null) {
            args.putSerializable(EXTRA_CREDIT_CARD_DESCRIPTIONS, new ArrayList<CreditCardDescription>(creditCardDescriptions));
        }

        if (documentTypes != null) {
            args.putSerializable(DOCUMENT_TYPES_EXTRA, new ArrayList<DocumentType>(documentTypes));
        }
        MyDespegarCreditCardEditionFragment fragment = new MyDespegarCreditCardEditionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Retaining the instance keeps the loaded lists, use cases and tooltip state when the
        // activity is recreated; onViewCreated then only rebinds the new views.
        setRetainInstance(true);

        creditCard = (CreditCard) getArgument(EXTRA_CREDIT_CARD);
        creditCards = (List<com.ixnerex.domain.booking.CreditCard>) getArgument(EXTRA_CREDIT_CARD_TYPES);
        creditCardDescriptions = (List<CreditCardDescription>) getArgument(EXTRA_CREDIT_CARD_DESCRIPTIONS);
        documentTypes = (List<DocumentType>) getArgument(DOCUMENT_TYPES_EXTRA);

        creditCardDataUseCase = new CreditCardDataUseCase();
        storeCreditCardUseCase = new StoreCreditCardUseCase(ProductType.MY_DESPEGAR);
        storeCreditCardUseCaseListener = new StoreCreditCardUseCaseListener();

        // The tooltip counter is read off the main thread; showTooltip later increments whatever
        // value is in the field at that moment.
        ExecutorUtils.execute(new Runnable() {

            @Override
            public void run() {
                tooltipShownTimes = SharedPreferencesUtils.loadPreferenceAsInteger("tooltipTimesShown",
                        (Integer) 0);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mydespegar_card_definition, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        toolTipView = new ToolTipView(getActivity(), R.string.myDespegarPasswordToolTip);
        scroll = (ExtendedScrollView) findView(R.id.myDespegarScroll);
        loadingContainer = (LoadingLayout) findView(R.id.loadingContainer);
        expirationView = (BookingExpirationView) findView(R.id.expirationView);
        expirationView.setRequired(true);
        documentNumberEditText = (ValidatableEditText) findView(R.id.document_number);
        documentNumberEditText.setRequired(true);
        documentTypeSpinner = (ValidatableSpinner) findView(R.id.document_type);
        bankEditText = (ValidatableEditText) findView(R.id.bank);
        cardOwnerFullNameEditText = (ValidatableEditText) findView(R.id.card_owner_fullname);
        cardOwnerFullNameEditText.setRequired(true);
        genderSpinner = (ValidatableSpinner) findView(R.id.card_gender);
        genderSpinner.setRequired(true);
        cardNumberEditText = (CreditCardValidatableEditText) findView(R.id.card_number);
        cardNumberEditText.setRequired(true);
        cardScanImageView = (ImageView) findView(R.id.cardScanImageView);
        cardCodeSpinner = (Spinner) findView(R.id.card);

        acceptButton = (Button) findView(R.id.rightButton);
        cancelButton = (Button) findView(R.id.leftButton);
        buttonsContainer = findView(R.id.keypadContainer);

        initGenderSpinner(genderSpinner);
        initExpirationView();

        // Any missing list triggers a fetch of all three; only when every list is present are the
        // spinners filled at once without a loading state.
        if (creditCards == null || creditCardDescriptions == null || documentTypes == null) {
            executeUseCase(creditCardDataUseCase);
        } else {
            loadingContainer.setLoading(false);
            updateView();
        }

        // In add mode the buttons, validation list and scan icon are wired up; in view mode the
        // branch below disables everything instead.
        if (creditCard == null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AndroidUtils.hideSoftInput(loadingContainer);
                    ((MyDespegarCardListener) getActivity()).onCanceled();
                }
            });

            acceptButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tooltip is dismissed before validation so it does not stay over the form
                    // while the store runs or an error is shown.
                    toolTipView.dismiss();
                    if (validateFields()) {
                        AndroidUtils.hideSoftInput(loadingContainer);
                        CreditCard creditCard = getUpdatedCreditCard();
                        storeCreditCardUseCase.setCreditCard(creditCard);
                        executeUseCase(storeCreditCardUseCase);
                    }
                }
            });

            // Clearing first matters because the list lives in the retained fragment; without it
            // each view recreation would add another copy of the old views.
            validatableViews.clear();
            addValidatableViews(documentNumberEditText, cardNumberEditText, cardOwnerFullNameEditText, genderSpinner, expirationView);

            // The scan icon and its scroll-driven tooltip exist only when card.io reports that the
            // camera can read cards.
            if (CardIOActivity.canReadCardWithCamera()) {
                cardScanImageView.setVisibility(View.VISIBLE);
                cardScanImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickCardScan();
                    }
                });
                scroll.setOnScrollListener(new ExtendedScrollView.OnScrollListener() {

                    @Override
                    public void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
                        // The icon counts as visible only when it is not partially off screen,
                        // with the tooltip's height as the margin, so the tooltip has room to
                        // appear.
                        if (!scroll.isPartiallyOffScreen(cardScanImageView, toolTipView.getHeight()) && shouldDisplayTooltip()) {
                            showTooltip(cardScanImageView);
                        }
                        // Once shown, the tooltip is dismissed as soon as the icon starts to leave
                        // the visible area.
                        if (wasTooltipShown) {
                            if (scroll.isPartiallyOffScreen(cardScanImageView, toolTipView.getHeight())) {
                                toolTipView.dismiss();
                                scroll.setOnClickListener(null);
                            }
                        }
                    }
                });
            } else {
                cardScanImageView.setVisibility(View.GONE);
            }
        } else {
            expirationView.setEnabled(false);
            documentNumberEditText.setEnabled(false);
            documentTypeSpinner.setEnabled(false);
            bankEditText.setEnabled(false);
            cardOwnerFullNameEditText.setEnabled(false);
            genderSpinner.setEnabled(false);
            cardNumberEditText.setEnabled(false);
            cardCodeSpinner.setEnabled(false);
            // The year and month spinners inside the expiration view are disabled one by one as
            // well as the view itself.
            expirationView.getYearSpinner().setEnabled(false);
            expirationView.getMonthSpinner().setEnabled(false);

            acceptButton.setEnabled(false);
            cancelButton.setEnabled(false);
            // Hiding the keypad container removes the accept and cancel buttons, so a shown card
            // cannot be stored again.
            buttonsContainer.setVisibility(View.GONE);
            cardScanImageView.setVisibility(View.GONE);
        }
    }

    private void addValidatableViews(AbstractValidatableView<?>... views) {
        validatableViews.addAll(Arrays.asList(views));
    }

    private void onClickCardScan() {
        // Loading is shown while the scanner is open and removed in onActivityResult, whatever the
        // result.
        showLoading();
        DespegarAnalyticsSender.get().trackOpenScanCreditCard();
        Intent cardScanIntent = new Intent(getActivity(), CardIOActivity.class);
        // card.io 5 takes no app token (its EXTRA_APP_TOKEN is gone), so none is passed.
        cardScanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        cardScanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, false);
        cardScanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        cardScanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
        // Request code 3377 is the one onActivityResult checks before reading a scan result.
        startActivityForResult(cardScanIntent, 3377);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each use case is attached with its own listener: the data load reports to this fragment,
        // the store reports to StoreCreditCardUseCaseListener.
        onResumeUseCase(creditCardDataUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
        onResumeUseCase(storeCreditCardUseCase, storeCreditCardUseCaseListener, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(creditCardDataUseCase, this);
        onPauseUseCase(storeCreditCardUseCase, storeCreditCardUseCaseListener);
        // The tooltip is dismissed on pause so it is not left anchored to a view that is going
        // away.
        toolTipView.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both use cases are reset to not-notified when the fragment detaches, with or without
        // their results having been delivered.
        creditCardDataUseCase.markAsNotNotified();
        storeCreditCardUseCase.markAsNotNotified();
    }

    /**
     * Copies each non-null field of the given card into the form; null fields leave the inputs as
     * they are.
     */
    private void fillView(CreditCard creditCard) {
        if (creditCard.getCardNumber() != null) {
            cardNumberEditText.setCreditCard(creditCard);
            // A card number that is present is locked, so the number cannot be edited on a shown
            // card.
            cardNumberEditText.setEnabled(false);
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
            selectGender(genderSpinner, creditCard.getOwnerGender());
        }
        // Expiry is stored as year-month text. If it falls after the ten-year window set by
        // initExpirationView, the metadata's end is moved to that date so the value can still be
        // selected.
        if (creditCard.getExpireDate() != null) {
            Date selection = DateUtils.parse(creditCard.getExpireDate(), "yyyy-MM");
            IDateFieldMetadata expirationDefinition = expirationView.getExpirationFieldMetadata();
            if (DateUtils.isAfter(selection, expirationDefinition.getDateTo())) {
                ((BookingFieldMetadata) expirationDefinition).setTo(creditCard.getExpireDate());
            }
            expirationView.setExpirationFieldMetadata(expirationDefinition);
            // The month from DateUtils.getMonth is raised by one and padded to two digits, so a
            // value of 2 is selected as "03"; the year is passed as plain text.
            expirationView.setSelection(String.format("%02d", DateUtils.getMonth(selection) + 1), String.valueOf(DateUtils.getYear(selection)));
        }
    }

    /**
     * Selects the first spinner option whose key equals cardCode, ignoring case; with no match the
     * current selection is kept.
     */
    private void selectCreditCardType(String cardCode) {
        SpinnerAdapter adapter = cardCodeSpinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            AbstractOption option = (AbstractOption) adapter.getItem(i);
            if (cardCode.equalsIgnoreCase(option.getKey())) {
                cardCodeSpinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * Builds options in the same order as the descriptions, which lets getCreditCardCodePosition
     * return a description index that is also a spinner position.
     */
    private List<AbstractOption> getCardSpinnerOptions(List<CreditCardDescription> cardDescriptions) {
        List<AbstractOption> options = new ArrayList<AbstractOption>();
        for (CreditCardDescription description : cardDescriptions) {
            options.add(AbstractOption.createOption(description.getCode(), description.getDescription()));
        }
        return options;
    }

    /**
     * The selectable expiry range runs from the current month to the same month ten years on, both
     * formatted as yyyy-MM; the same metadata object backs the ExpirationValidator.
     */
    private void initExpirationView() {
        BookingFieldMetadata expiration = new BookingFieldMetadata();
        expiration.setType("DATE_YEAR_MONTH");
        expiration.setFrom(DateUtils.format(DateUtils.now(), "yyyy-MM"));
        expiration.setTo(DateUtils.format(DateUtils.addYears(DateUtils.now(), 10), "yyyy-MM"));
        expirationView.setExpirationFieldMetadata(expiration);
        expirationView.addValidator(new ExpirationValidator(expiration));
    }

    /**
     * Every validatable view is validated, not stopping at the first failure, and their error
     * codes are merged into one set.
     */
    private boolean validateFields() {
        Set<ValidationErrorCode> errors = new HashSet<ValidationErrorCode>();
        for (AbstractValidatableView<?> validatableView : validatableViews) {
            errors.addAll(validatableView.validate());
        }
        // The card code spinner is a plain Spinner outside validatableViews, so its selection is
        // checked here; with no descriptions it has no adapter and the form cannot pass.
        boolean valid = errors.isEmpty() && cardCodeSpinner.getSelectedItem() != null;
        if (!valid) {
            super.showValidationMessage();
        }
        return valid;
    }

    /**
     * Builds a new card from the current form values. If a card was passed in, it keeps that
     * card's id and its original card number instead of the text in the field. The result is
     * returned without replacing this.creditCard.
     */
    private CreditCard getUpdatedCreditCard() {

        // Called only after validateFields succeeds, which guarantees a selected card code for the
        // casts. The document type is null when nothing is selected, for example when no document
        // options exist.
        CreditCard updated = new CreditCard(cardNumberEditText.getText(), ((AbstractOption) cardCodeSpinner.getSelectedItem()).getKey(),
                expirationView.getValidableObject().getApiFormattedDate(), bankEditText.getText(), cardOwnerFullNameEditText.getText(),
                documentNumberEditText.getText(), documentTypeSpinner.getSelectedItem() == null ? null : documentTypeSpinner.getSelectedItem().getKey(), Gender.findByInitial(genderSpinner.getSelectedItem()
                        .getKey()));

        updated.setCardDescription(((AbstractOption) cardCodeSpinner.getSelectedItem()).getDescription());

        if (creditCard != null) {
            updated.setId(creditCard.getId());
            updated.setCardNumber(creditCard.getCardNumber());
        }
        return updated;
    }

    /**
     * Both card number validators read the current card code selection, so the expected length and
     * pattern follow the chosen card type.
     */
    private void setCreditCardValidations(List<com.ixnerex.domain.booking.CreditCard> creditCardValidations) {

        CreditCardNumberLenghtValidator lenghtValidator = new CreditCardNumberLenghtValidator(creditCardValidations, cardCodeSpinner);
        MyDespegarCreditCardNumberRegexValidator regexValidator = new MyDespegarCreditCardNumberRegexValidator(creditCardValidations,
                cardCodeSpinner);

        List<Validator<String>> validators = new ArrayList<Validator<String>>();
        validators.add(lenghtValidator);
        validators.add(regexValidator);

        cardNumberEditText.addValidators(validators);

        // Changing the card type changes which rules apply, so the number is checked again, but
        // only once it holds text, keeping an empty field from being marked early.
        cardCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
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
        loadingContainer.startLoadingOnUIThread(getFragmentIf());
    }

    @Override
    public void onFinishUseCase() {

        // The fetched lists are applied on the UI thread because updateView touches spinners and
        // adapters.
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                creditCards = creditCardDataUseCase.getCreditCards();
                creditCardDescriptions = creditCardDataUseCase.getCreditCardDescriptions();
                documentTypes = creditCardDataUseCase.getDocumentTypes();
                updateView();
                loadingContainer.stopLoading();
            }
        });
    }

    @Override
    public void onFinishFailedUseCase(AbstractException abstractException) {
        // Loading is stopped before the superclass handles the failure.
        loadingContainer.stopLoadingOnUIThread(getFragmentIf());
        super.onFinishFailedUseCase(abstractException);
    }

    /**
     * Fills the document type spinner, then the card type spinner. When descriptions exist, it
     * shows a given card or offers the scan tooltip, then attaches the number validators built
     * from the card types.
     */
    private void updateView() {
        initDocumentTypeSpinner(documentTypeSpinner, documentTypes, false);
        // With an empty description list the card type spinner gets no adapter and no number
        // validators are added.
        if (!creditCardDescriptions.isEmpty()) {
            cardCodeSpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), getCardSpinnerOptions(creditCardDescriptions)));
            if (creditCard != null) {
                fillView(creditCard);
                if (creditCard.getCardCode() != null) {
                    selectCreditCardType(creditCard.getCardCode());
                }
            } else {
                if (shouldDisplayTooltip()) {
                    showTooltip(cardScanImageView);
                }
            }
            setCreditCardValidations(creditCards);
        }
    }

    /**
     * Builds document type options keyed by each type's checkout type name and selects a default.
     * With no options the whole row is hidden.
     */
    @Override
    protected void initDocumentTypeSpinner(ValidatableSpinner<AbstractOption> documentTypeSpinner, List<DocumentType> documentTypes,
            boolean includePassport, DocumentType travellerDocumentType) {
        List<AbstractOption> options = new ArrayList<AbstractOption>();
        int defaultSelectionIndex = 0;
        if (documentTypes != null && !documentTypes.isEmpty()) {

            int i = 0;
            for (DocumentType documentType : documentTypes) {
                // Passport entries (code "PAS") are left out unless includePassport is set.
                if (includePassport || (!"PAS".equals(documentType.getCode()))) {
                    options.add(AbstractOption.createOption(documentType.getCheckoutType().name(), documentType.getDescription()));
                    // The default ends up at the last non-passport option added. For [DNI, PAS,
                    // CUIT] without passports, the options are [DNI, CUIT] and the default is 1;
                    // with passports, the options are all three and the default is 2.
                    if (!"PAS".equals(documentType.getCode())) {
                        defaultSelectionIndex = i;
                    }
                    i++;
                }
            }
        }

        // The traveller's own document type is added at the end only when its country differs from
        // the configured country.
        if (travellerDocumentType != null && !currentConfiguration.getCountryCode().equals(travellerDocumentType.getCountryCode())) {
            options.add(AbstractOption.createOption(travellerDocumentType.getCheckoutType().name(), travellerDocumentType.getDescription()));
        }

        if (options.isEmpty()) {
            findView(R.id.document_type_row).setVisibility(View.GONE);
        }

        documentTypeSpinner.setAdapter(new SimpleSpinnerAdapter<AbstractOption>(getActivity(), options));
        // A selection is set only when options exist, since an empty adapter has no valid
        // position.
        if (!options.isEmpty()) {
            documentTypeSpinner.setSelection(defaultSelectionIndex);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Loading from onClickCardScan is removed here even when the scan was cancelled or is not
        // a card.io result.
        dismissLoading();
        // A scan is applied only for request code 3377 with a card info result that carries the
        // scan extra.
        if (requestCode == 3377 && resultCode == CardIOActivity.RESULT_CARD_INFO && data != null
                && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            io.card.payment.CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            if (scanResult != null) {
                String cardCode = CardIOHelper.getCardCodeByCardIOCardType(scanResult.getCardType());
                // The card.io type is mapped to a card code and then to a spinner position; with
                // no match (-1) the current card type is kept but the number and expiry are still
                // filled in.
                int position = getCreditCardCodePosition(cardCode);
                if (position >= 0) {
                    cardCodeSpinner.setSelection(position);
                }
                cardNumberEditText.setText(scanResult.cardNumber);

                // The expiry month is padded to two digits, so 7 becomes "07", matching the format
                // fillView uses.
                expirationView.setSelection(String.format("%02d", scanResult.expiryMonth), String.valueOf(scanResult.expiryYear));

                DespegarAnalyticsSender.get().trackCreditCardScan();
            }
        }
    }

    /**
     * Marks the tooltip as shown for this instance, raises the shared count and passes it on
     * through BookingAddCreditCardFragment before showing the tooltip to the right of the anchor.
     */
    private void showTooltip(View anchorView) {
        wasTooltipShown = true;
        tooltipShownTimes++;
        BookingAddCreditCardFragment.increaseTooltipShownTimes(tooltipShownTimes);
        toolTipView.show(anchorView, Gravity.RIGHT, getResources().getDimensionPixelSize(R.dimen.cardScanToolTipPaddingRight), 0, TOOLTIP_DELAY_IN, 5000);
    }

    /**
     * True only if this instance has not shown the tooltip yet, the camera can scan cards, and the
     * count is below BookingAddCreditCardFragment.TOOLTIP_MAX_TIMES_SHOWN.
     */
    private boolean shouldDisplayTooltip() {
        return !wasTooltipShown && CardIOActivity.canReadCardWithCamera() && (tooltipShownTimes < BookingAddCreditCardFragment.TOOLTIP_MAX_TIMES_SHOWN);
    }

    public interface MyDespegarCardListener {
        void onCanceled();

        void onCreditCardStoreFinished();
    }

    /**
     * Returns the index of the first description whose code CreditCardCodeHelper.isSame treats as
     * equal to selectedCardCode, or -1 for a blank code, no descriptions or no match.
     */
    private int getCreditCardCodePosition(String selectedCardCode) {
        if (StringUtils.isBlank(selectedCardCode)) {
            return -1;
        }

        CreditCardCodeHelper selectedCard = new CreditCardCodeHelper(selectedCardCode);
        if (creditCardDescriptions == null || creditCardDescriptions.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < creditCardDescriptions.size(); i++) {
            CreditCardDescription cardInfo = creditCardDescriptions.get(i);
            CreditCardCodeHelper paymentCard = new CreditCardCodeHelper(cardInfo.getCode());
            if (paymentCard.isSame(selectedCard)) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Receives the store use case's events apart from the data load, so finishing a store notifies
     * the activity instead of running updateView again.
     */
    private class StoreCreditCardUseCaseListener extends AndroidUseCaseListener {

        @Override
        protected ActivityIf getActivityIf() {
            return (ActivityIf) MyDespegarCreditCardEditionFragment.this.getActivity();
        }

        @Override
        public void onStartUseCase() {
            loadingContainer.startLoadingOnUIThread(MyDespegarCreditCardEditionFragment.this.getFragmentIf());
        }

        @Override
        public void onFinishUseCase() {
            // The activity callback and the end of loading run together on the UI thread once
            // storing succeeds.
            MyDespegarCreditCardEditionFragment.this.executeOnUIThread(new Runnable() {

                @Override
                public void run() {
                    ((MyDespegarCardListener) MyDespegarCreditCardEditionFragment.this.getActivity()).onCreditCardStoreFinished();
                    loadingContainer.stopLoading();
                }
            });
        }

        @Override
        public void onFinishFailedUseCase(AbstractException abstractException) {
            loadingContainer.stopLoadingOnUIThread(MyDespegarCreditCardEditionFragment.this.getFragmentIf());
            super.onFinishFailedUseCase(abstractException);
        }

        @Override
        public Boolean goBackOnError(AbstractException exception) {
            return false;
        }

    }
}
