/*
 * Collects a new credit card in a booking flow, either typed into a BookingCardView or filled from
 * a card.io camera scan, then validates it and stores it through StoreCreditCardUseCase before
 * returning it to the calling activity. Arguments read in onCreate configure the card view in
 * onViewCreated. Pressing accept runs validation and, on success, starts the use case; its
 * completion in onFinishUseCase sets RESULT_OK with the card and finishes the activity. The
 * entered card data, and whether validation had already run, survive recreation through the saved
 * instance bundle. A scan tooltip is shown at most once per instance, and a count kept in shared
 * preferences stops it after ten showings or after any scan attempt.
 */
package com.ixnerex.ui.booking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.ixnerex.commons.android.fragment.AlertDialogFragment;
import com.ixnerex.commons.android.fragment.FragmentHelper;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.android.utils.SharedPreferencesUtils;
import com.ixnerex.commons.concurrent.ExecutorUtils;
import com.ixnerex.domain.booking.AbstractCardDefinitionMetadata;
import com.ixnerex.domain.booking.BookingConfiguration;
import com.ixnerex.domain.booking.NormalizedPaymentOption;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.mydespegar.user.CreditCard;
import com.ixnerex.core.ui.ToolTipView;
import com.ixnerex.ui.widgets.ExtendedScrollView;
import com.ixnerex.usecase.mydespegar.StoreCreditCardUseCase;
import com.gm.despegar.R;

import io.card.payment.CardIOActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BookingAddCreditCardFragment extends AbstractFragment {

    /**
     * Upper bound on how many times the scan tooltip may be shown across sessions; after a scan it
     * is also written directly as the stored count, so the tooltip stops appearing.
     */
    public static final Integer TOOLTIP_MAX_TIMES_SHOWN    = 10;
    /**
     * Shared preferences key for the persisted tooltip count, read in onCreate and written by
     * increaseTooltipShownTimes.
     */
    public static final String TOOLTIP_TIMES_SHOWN         = "tooltipTimesShown";
    /**
     * Argument keys read in onCreate; the caller must put its values under these exact strings.
     */
    public static final String PRODUCT_TYPE_EXTRA          = "PRODUCT_TYPE_EXTRA";
    public static final String CARD_DEFINITION_EXTRA       = "CARD_DEFINITION_EXTRA";
    public static final String PAYMENT_OPTION_EXTRA        = "PAYMENT_OPTION_EXTRA";
    public static final String BOOKING_CONFIGURATION_EXTRA = "BOOKING_CONFIGURATION_EXTRA";
    public static final String BOOKING_CREDIT_CARDS_EXTRA  = "BOOKING_CREDIT_CARDS_EXTRA";
    public static final String OWNER_DOCUMENT_TYPE_EXTRA   = "OWNER_DOCUMENT_TYPE_EXTRA";
    public static final String OWNER_DOCUMENT_NUMBER_EXTRA = "OWNER_DOCUMENT_NUMBER_EXTRA";
    public static final String OWNER_GENDER_EXTRA          = "OWNER_GENDER_EXTRA";
    public static final String BLOCK_DOCUMENT_AND_GENDER_EXTRA          = "BLOCK_DOCUMENT_AND_GENDER_EXTRA";

    /**
     * Bundle keys for the in-progress card and for the flag that tells onViewCreated to re-run
     * validation after recreation.
     */
    private static final String CREDIT_CARD_STATE_SAVED    = "methodOfPaymentSaved";
    private static final String VALIDATE_CREDIT_CARD_ON_INIT = "validateMethodOfPaymentOnInit";

    private Button cancelButton;
    private Button acceptButton;
    private ProductType productType;
    private BookingCardView cardView;
    /**
     * Set once a tooltip is shown or a scan returns. It is not saved in the bundle, so a recreated
     * fragment starts with false.
     */
    private boolean wasTooltipShown = false;
    /**
     * Loaded from preferences on a background thread in onCreate, so it holds 0 until that load
     * finishes.
     */
    private Integer tooltipShownTimes = 0;
    private ExtendedScrollView scroll;

    private AbstractCardDefinitionMetadata cardDefinitionMetadata;

    private NormalizedPaymentOption paymentOption;
    private BookingConfiguration configuration;
    private List<com.ixnerex.domain.booking.CreditCard> validationCreditCards;
    private ImageView cardScanImageView;
    private ToolTipView toolTipView;

    private StoreCreditCardUseCase storeCreditCardUseCase;
    /**
     * Card restored from the saved bundle; it is non-null only after recreation, and onViewCreated
     * then applies it to the card view.
     */
    private CreditCard creditCardState;
    /**
     * This variable should be used to perform the validation on
     * recovered instance if the validation was previously triggered.
     */
    private boolean validateCreditCardOnInit = false;
    private String ownerIdType;
    private String ownerIdNumber;
    private String ownerGender;
	private boolean blockDocumentAndGender;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.productType = (ProductType) getArgument(PRODUCT_TYPE_EXTRA);
        this.cardDefinitionMetadata = (AbstractCardDefinitionMetadata) getArgument(CARD_DEFINITION_EXTRA);
        this.paymentOption = (NormalizedPaymentOption) getArgument(PAYMENT_OPTION_EXTRA);
        this.configuration = getArgument(BOOKING_CONFIGURATION_EXTRA);
        this.validationCreditCards = getArgument(BOOKING_CREDIT_CARDS_EXTRA);
        this.ownerIdType = getArgument(OWNER_DOCUMENT_TYPE_EXTRA);
        this.ownerIdNumber = getArgument(OWNER_DOCUMENT_NUMBER_EXTRA);
        this.ownerGender = getArgument(OWNER_GENDER_EXTRA);
        // Defaults to false when the caller did not pass the flag, which leaves the owner document
        // and gender fields editable.
        this.blockDocumentAndGender = getArgument(BLOCK_DOCUMENT_AND_GENDER_EXTRA, false);
        // A non-null bundle means recreation, so the previously entered card and the validation
        // flag replace the empty defaults.
        if (savedInstanceState != null) {
            creditCardState = (CreditCard) savedInstanceState.getSerializable(CREDIT_CARD_STATE_SAVED);
            validateCreditCardOnInit = savedInstanceState.getBoolean(VALIDATE_CREDIT_CARD_ON_INIT);
        }

        // Created once per fragment with the product type; addCreditCard sets the card before each
        // run.
        storeCreditCardUseCase = new StoreCreditCardUseCase(productType);

        // The preference read runs off the main thread, and shouldDisplayTooltip compares against
        // whatever value has arrived by then.
        ExecutorUtils.execute(new Runnable() {

            @Override
            public void run() {
                tooltipShownTimes = SharedPreferencesUtils.loadPreferenceAsInteger(TOOLTIP_TIMES_SHOWN, 0);
            }
        });

        // On large landscape tablets the up arrow is not enabled.
        if (!ScreenUtils.is10InchesLand()) {
            ((android.support.v7.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.booking_add_credit_card, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewGroup cardContainer = findView(R.id.cardContainer);
        cardView = new BookingCardView(getActivity());
        cardContainer.addView(cardView);

        cancelButton = findView(R.id.leftButton);
        acceptButton = findView(R.id.rightButton);
        scroll = findView(R.id.scrollContainer);
        cardScanImageView = findView(R.id.cardScanImageView);
        toolTipView = new ToolTipView(getActivity(), R.string.cardscan_tooltip);

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AndroidUtils.hideSoftInput(cardView);
                getActivity().finish();
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addCreditCard();
            }
        });

        cardView.setCreditCardScanListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scanCreditCard();
            }
        });

        // Passes an empty list where stored cards would go, plus the booking's cards used for
        // validation.
        cardView.setCardDefinitionMetadata(this.cardDefinitionMetadata, new ArrayList<CreditCard>(), validationCreditCards, configuration);
        cardView.updateCardsSpinner(paymentOption);

        // The scan tooltip and its scroll tracking are set up only when the card view has a number
        // field for a scan to fill.
        if (cardView.hasCreditCardNumberField()) {

            if (shouldDisplayTooltip()) {
                showTooltip(cardScanImageView);
            }

            scroll.setOnScrollListener(new ExtendedScrollView.OnScrollListener() {

                @Override
                public void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {

                    // Shows the tooltip once the scan icon is on screen with room for the
                    // tooltip's height; shouldDisplayTooltip limits it to one showing.
                    if (!scroll.isPartiallyOffScreen(cardScanImageView, toolTipView.getHeight())) {

                        if (shouldDisplayTooltip()) {
                            showTooltip(cardScanImageView);
                        }
                    }

                    // After the tooltip has been shown, scrolling the icon partly off screen
                    // dismisses it and removes this listener, so it does not reappear for this
                    // view.
                    if (wasTooltipShown) {

                        if (scroll.isPartiallyOffScreen(cardScanImageView, toolTipView.getHeight())) {
                            toolTipView.dismiss();
                            scroll.setOnScrollListener(null);
                        }
                    }
                }
            });

        }
        
        // Owner data is filled before the restored card, so fillData is applied last.
        cardView.fillOwnerDocumentAndGenderData(ownerIdType, ownerIdNumber, ownerGender);
        
        if (this.blockDocumentAndGender) {
        	cardView.blockOwnerDocumentAndGenderFields();
		}

        // Re-runs validation only if it had run before the state was saved, so error markers come
        // back without flagging a form the user never submitted.
        if (creditCardState != null) {
            cardView.fillData(creditCardState);
            if (validateCreditCardOnInit) {
                cardView.validate();
            }
        }

    }

    /**
     * Validates the form; with no errors the card is handed to the use case, whose completion is
     * handled in onFinishUseCase.
     */
    private void addCreditCard() {
        Set<ValidationErrorCode> errors = cardView.validate();
        if (errors.isEmpty()) {
            CreditCard creditCard = cardView.getValidableObject();
            storeCreditCardUseCase.setCreditCard(creditCard);

            executeUseCase(storeCreditCardUseCase);

        } else {
            String errorMessage = null;
            // Any required-empty error takes priority over invalid-value errors when choosing the
            // single dialog message.
            if (ValidationErrorCode.isRequiredEmpty(errors)) {
                errorMessage = getString(R.string.emptySections);
            } else {
                errorMessage = getString(R.string.invalidSections);
            }
            if (errorMessage != null) {
                AlertDialogFragment.show(this, null, errorMessage, getString(R.string.accept), null, true, true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPauseUseCase below and uses the MANUAL trigger; the only executeUseCase
        // call in this class is in addCreditCard.
        onResumeUseCase(storeCreditCardUseCase, this, FragmentHelper.UseCaseTrigger.MANUAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseUseCase(storeCreditCardUseCase, this);

        // Hides the tooltip whenever the fragment pauses, including when the scanner activity
        // opens.
        toolTipView.dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the current credit card state and if the validation was
        // triggered before.
        if (cardView != null) {
            // The null check above covers a save that happens before onViewCreated has built the
            // card view; wasPreviouslyValidated feeds the re-validation in onViewCreated.
            CreditCard creditCard = cardView.getValidableObject();
            outState.putSerializable(CREDIT_CARD_STATE_SAVED, creditCard);
            outState.putBoolean(VALIDATE_CREDIT_CARD_ON_INIT, cardView.wasPreviouslyValidated());
        }

    }

    @Override
    public void onFinishUseCase() {
        // Result delivery touches the activity, so it is posted to the UI thread; the caller reads
        // the stored card under the key extraCreditCard.
        BookingAddCreditCardFragment.this.executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                dismissLoading();
                Intent data = new Intent();
                data.putExtra("extraCreditCard", storeCreditCardUseCase.getCreditCard());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }

    /**
     * Opens card.io requiring expiry and CVV, without postal code and with its manual entry screen
     * suppressed; the loading indicator shown here is dismissed in onActivityResult.
     */
    public void scanCreditCard() {
        showLoading();
        DespegarAnalyticsSender.get().trackOpenScanCreditCard();

        Intent scanIntent = new Intent(getActivity(), CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);

        // The same request code is checked in onActivityResult, so both places must use the same
        // value.
        startActivityForResult(scanIntent, 3377);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dismissed for every result, which balances the showLoading call in scanCreditCard.
        dismissLoading();

        if (requestCode == 3377) {
            // Only a card-info result carries scan data; a cancelled scan skips straight to the
            // tooltip bookkeeping below.
            if (resultCode == CardIOActivity.RESULT_CARD_INFO) {

                if (data != null && data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
                    io.card.payment.CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);

                    if (scanResult != null) {
                        // Maps card.io's card type to this app's card code before the form is
                        // filled.
                        String cardCode = CardIOHelper.getCardCodeByCardIOCardType(scanResult.getCardType());

                        if (cardView != null) {
                            cardView.setCreditCardValues(cardCode, scanResult.cardNumber, scanResult.cvv, scanResult.expiryMonth, scanResult.expiryYear);
                            DespegarAnalyticsSender.get().trackCreditCardScan();
                        }
                    }
                }
            }

            // Any scanner return, successful or not, marks the tooltip as shown and stores the
            // maximum count, so shouldDisplayTooltip is false from then on, here and in later
            // sessions.
            wasTooltipShown = true;
            increaseTooltipShownTimes(TOOLTIP_MAX_TIMES_SHOWN);

            toolTipView.dismiss();
        }
    }

    private void showTooltip(View anchorView) {
        wasTooltipShown = true;

        // Pre-increments the in-memory count and persists the new value; for example, 3 becomes 4
        // and 4 is saved.
        increaseTooltipShownTimes(++tooltipShownTimes);

        toolTipView.showOffset(anchorView, 5, getResources().getDimensionPixelSize(R.dimen.cardScanToolTipPaddingRight), 0);
    }

    /**
     * All three conditions must hold: no tooltip shown yet in this instance, camera scanning
     * supported on the device, and the stored count below 10.
     */
    private boolean shouldDisplayTooltip() {
        return !wasTooltipShown
                && CardIOActivity.canReadCardWithCamera()
                && tooltipShownTimes < TOOLTIP_MAX_TIMES_SHOWN;
    }

    /**
     * Stores amount itself as the new count, on a background executor; callers pass either the
     * already-incremented value or the maximum.
     */
    public static void increaseTooltipShownTimes(final Integer amount) {

        ExecutorUtils.execute(new Runnable() {

            @Override
            public void run() {
                SharedPreferencesUtils.savePreference(TOOLTIP_TIMES_SHOWN, amount);
            }
        });
    }
}
