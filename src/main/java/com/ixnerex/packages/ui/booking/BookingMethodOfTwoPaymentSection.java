/*
 * A booking form section where the user pays either with one payment method or with two cards, and
 * optionally fills in an invoice. Callers first store the shared data with setCommonMetadata, then
 * call setExtraMetadatasAndBuildView to create the child views. The radio group swaps which child
 * views sit in the selected-payment container and notifies the change listeners.
 * getValidableObject, validate and fillData read or set the radio selection to decide which branch
 * they use. The load and clean methods keep both two-payment rows in step, because each row holds
 * both payment definitions.
 */
package com.ixnerex.packages.ui.booking;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.checkout.v1.ui.AbstractBookingInvoiceView;
import com.ixnerex.checkout.v1.ui.BaseBookingView;
import com.ixnerex.checkout.v1.ui.BookingAddressView;
import com.ixnerex.checkout.v1.ui.BookingMethodOfPaymentSection;
import com.ixnerex.checkout.v1.ui.BookingSelectCardListDialog;
import com.ixnerex.checkout.v1.ui.FiscalInvoiceFactory;
import com.ixnerex.checkout.v1.ui.OnCardDocumentTypeChangeListener;
import com.ixnerex.checkout.v1.ui.OnDocumentOrGenderChangeListener;
import com.ixnerex.checkout.v1.ui.OnPaymentChangedListener;
import com.ixnerex.commons.java.collections.Sets;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.ui.validatable.IValidationErrorCode;
import com.ixnerex.packages.R;
import com.ixnerex.packages.domain.booking.MethodOfTwoPaymentDefinition;
import com.ixnerex.packages.domain.booking.PackageSummary;
import com.ixnerex.packages.domain.booking.PaymentPrice;

import java.util.List;
import java.util.Set;

public class BookingMethodOfTwoPaymentSection extends BaseBookingView<MethodOfTwoPaymentDefinition> {

    /**
     * Passed to loadDefaultPayments to tell each two-payment row which of the two payments it
     * represents.
     */
    private static final int SECONDARY_PAYMENT_POSITION = 2;
    private static final int PRIMARY_PAYMENT_POSITION = 1;
    /**
     * Null until buildView runs, which is why several public methods check it before delegating.
     */
    private BookingMethodOfPaymentSection onePaymentSection;
    /**
     * Created together with the secondary row, and only when secondary payment metadata is given;
     * otherwise both stay null.
     */
    private PackagesPaymentsRowView twoPaymentsPrimaryPaymentView;
    private PackagesPaymentsRowView twoPaymentsSecondaryPaymentView;
    /**
     * Stays null when there is no invoice metadata or when the fiscal invoice factory returns
     * null.
     */
    private AbstractBookingInvoiceView invoiceView;
    private PackageSummary packageSummary;
    private PaymentPrice paymentPrice;
    private AbstractPaymentDefinitionMetadata primaryPaymentMetadata;
    private AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata;
    private BookingConfiguration configuration;
    private List<? extends ICreditCard> storedCards;
    private List<ICreditCardValidation> creditCards;
    private CurrentConfiguration currentConfiguration;
    private ICurrency currency;
    private List<Country> countries;
    private List<State> states;
    private CityMapi defaultCity;
    private Integer defaultStateId;
    /**
     * Handed to the one-payment section inside buildView, so it must be set before
     * setExtraMetadatasAndBuildView. It is also called without a null check when the user switches
     * back to one payment.
     */
    private OnPaymentChangedListener onePaymentChangeListener;
    /**
     * Called without a null check on switches to two payments and from both load methods, so it
     * must be set before any of these run.
     */
    private OnTwoPaymentsChangedListener twoPaymentsChangeListener;
    /**
     * Applied to the one-payment section at build time and again each time that section is put
     * back into the container.
     */
    private OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener;

    private RadioGroup methodOfPaymentRadioGroup;
    private RadioButton onePaymentRadioButtion;
    private RadioButton twoPaymentsRadioButton;
    private ViewGroup selectedPaymentContainer;
    private Fragment fragment;

    public BookingMethodOfTwoPaymentSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public BookingMethodOfTwoPaymentSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookingMethodOfTwoPaymentSection(Context context) {
        super(context);
        init();
    }
    
    /**
     * Runs from every constructor, so these view fields are set before any other method uses them.
     */
    private void init() {
        methodOfPaymentRadioGroup = findView(R.id.methodOfPaymentRadioGroup);
        onePaymentRadioButtion = findView(R.id.onePaymentRadioButtion);
        twoPaymentsRadioButton = findView(R.id.twoPaymentsRadioButtion);
        selectedPaymentContainer = findView(R.id.selectedPaymentContainer);
    }

    /**
     * buildView reads these fields, so this must be called before setExtraMetadatasAndBuildView.
     */
    public void setCommonMetadata(
                    Fragment fragment,
                    PackageSummary packageSummary,
                    PaymentPrice paymentPrice,
                    AbstractPaymentDefinitionMetadata primaryPaymentMetadata,
                    AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata,
                    List<? extends ICreditCard> storedCards,
                    List<ICreditCardValidation> creditCards,
                    CurrentConfiguration currentConfiguration,
                    ICurrency currency,
                    List<Country> countries, List<State> states,
                    CityMapi defaultCity, Integer defaultStateId,
                    BookingConfiguration configuration) {

        this.fragment = fragment;
        this.packageSummary = packageSummary;
        this.paymentPrice = paymentPrice;
        this.primaryPaymentMetadata = primaryPaymentMetadata;
        this.invoiceDefinitionMetadata = invoiceDefinitionMetadata;
        this.storedCards = storedCards;
        this.creditCards = creditCards;
        this.currentConfiguration = currentConfiguration;
        this.currency = currency;
        this.countries = countries;
        this.states = states;
        this.defaultCity = defaultCity;
        this.defaultStateId = defaultStateId;
        this.configuration = configuration;
    }
    
    /**
     * Meant to run once per instance: each call creates new child views and adds them to the
     * containers.
     */
    public void setExtraMetadatasAndBuildView(AbstractPaymentDefinitionMetadata secondaryPaymentMetadata,
                    List<NormalizedPaymentOption> onePaymentNormalizedPaymentOptions,
                    List<NormalizedPaymentOption> twoPaymentsPrimaryNormalizedPaymentsOptions,
                    List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentsOptions,
                    List<String> includedPrimaryPaymentProducts, List<String> includedSecondaryPaymentProducts,
                    AbstractCardBitmapManager cardBitmapManager, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
        
        buildView(secondaryPaymentMetadata, onePaymentNormalizedPaymentOptions, twoPaymentsPrimaryNormalizedPaymentsOptions, twoPaymentsSecondaryNormalizedPaymentsOptions, includedPrimaryPaymentProducts, includedSecondaryPaymentProducts, cardBitmapManager, onAddressCountryChangedListener);
    }

    private void buildView(AbstractPaymentDefinitionMetadata secondaryPaymentMetaData,
                    List<NormalizedPaymentOption> onePaymentNormalizedPaymentOptions,
                    List<NormalizedPaymentOption> twoPaymentsPrimaryNormalizedPaymentsOptions,
                    List<NormalizedPaymentOption> twoPaymentsSecondaryNormalizedPaymentsOptions,
                    List<String> includedPrimaryPaymentProducts, List<String> includedSecondaryPaymentProducts,
                    AbstractCardBitmapManager cardBitmapManager, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChangedListener) {
        
        // The one-payment section is always created, whether or not the two-payment option is
        // offered.
        onePaymentSection = new BookingMethodOfPaymentSection(getContext());
        onePaymentSection.setPaymentChangeListener(onePaymentChangeListener);
        onePaymentSection.setDefinitionMetadatas(primaryPaymentMetadata, null, storedCards, creditCards, countries,
                        currentConfiguration, onePaymentNormalizedPaymentOptions, currency, states, null, null,
                        configuration, cardBitmapManager, onAddressCountryChangedListener);
        onePaymentSection.setDiscountViewVisible(false);
        onePaymentSection.setIncludedProducts(includedPrimaryPaymentProducts);
        
        // Without secondary metadata the radio group is hidden. The user then cannot leave the
        // one-payment option, and the two-payment rows are never created.
        if (secondaryPaymentMetaData != null) {
            twoPaymentsPrimaryPaymentView = new PackagesPaymentsRowView(getContext());
            twoPaymentsSecondaryPaymentView = new PackagesPaymentsRowView(getContext());
            // Each row gets both option lists and its own position, because each row works with
            // both payments.
            twoPaymentsPrimaryPaymentView.loadDefaultPayments(twoPaymentsPrimaryNormalizedPaymentsOptions, twoPaymentsSecondaryNormalizedPaymentsOptions, PRIMARY_PAYMENT_POSITION);
            twoPaymentsSecondaryPaymentView.loadDefaultPayments(twoPaymentsPrimaryNormalizedPaymentsOptions,
                                twoPaymentsSecondaryNormalizedPaymentsOptions, SECONDARY_PAYMENT_POSITION);

            // The two rows share the summary, price, card, currency and place data. They differ
            // only in title string, metadata, options, included products and the boolean flag.
            twoPaymentsPrimaryPaymentView.setDefinitionMetadatas(fragment, R.string.pkgFirstCreditCard, packageSummary,
                            paymentPrice, primaryPaymentMetadata, twoPaymentsPrimaryNormalizedPaymentsOptions,
                            includedPrimaryPaymentProducts, false, storedCards, creditCards, currency, countries, states,
                            currentConfiguration,configuration);

            twoPaymentsSecondaryPaymentView.setDefinitionMetadatas(fragment, R.string.pkgSecondCreditCard, packageSummary,
                            paymentPrice, secondaryPaymentMetaData, twoPaymentsSecondaryNormalizedPaymentsOptions,
                            includedSecondaryPaymentProducts, true, storedCards, creditCards, currency, countries,
                            states, currentConfiguration,configuration);
        } else {
            methodOfPaymentRadioGroup.setVisibility(View.GONE);
        }

        // This initial check happens before the change listener is attached below, so it does not
        // call manageRadioButtonChaged. The one-payment section is added to the container directly
        // instead.
        methodOfPaymentRadioGroup.check(onePaymentRadioButtion.getId());
        selectedPaymentContainer.addView(onePaymentSection);
        onePaymentSection.setOnCreditCardOwnerDocumentTypeChangeListener(onCardDocumentTypeChangeListener);

        FrameLayout invoiceContainer = findView(R.id.invoiceContainer);
        if (invoiceDefinitionMetadata != null) {
            invoiceView = createInvoiceView();
            if(invoiceView!=null){
                invoiceView.setInvoiceDefinitionMetadata(invoiceDefinitionMetadata, countries, currentConfiguration,
                states, defaultStateId, defaultCity,this.configuration, onAddressCountryChangedListener);
                invoiceContainer.addView(invoiceView);
            }
        }
        
        // The listener is attached last so that the programmatic check above does not fire it.
        // Later checks made from fillData or by the user do fire it.
        methodOfPaymentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                manageRadioButtonChaged(checkedId);
            }
        });
    }

    /**
     * The factory is picked from the current configuration, and the view it creates may be null.
     * buildView checks for this before using it.
     */
    private AbstractBookingInvoiceView createInvoiceView() {
        FiscalInvoiceFactory fiscalInvoiceFactory = FiscalInvoiceFactory.getFiscalInvoiceFactory(currentConfiguration);
        return fiscalInvoiceFactory.createFiscalInvoice(getContext(), currentConfiguration, configuration, invoiceDefinitionMetadata);
    }
    
    /**
     * Clears the container first so that only the chosen branch's views are shown. It then reports
     * the now-active payment or payments to the matching listener. The user can reach the
     * two-payment branch only when the radio group is visible, which buildView allows only after
     * creating both rows.
     */
    private void manageRadioButtonChaged(int checkedId) {
        selectedPaymentContainer.removeAllViews();
        if(onePaymentRadioButtion.getId() == checkedId){
            selectedPaymentContainer.addView(onePaymentSection);
            onePaymentChangeListener.onPaymentChanged(onePaymentSection.getSelectedPayment());
            onePaymentSection.setOnCreditCardOwnerDocumentTypeChangeListener(onCardDocumentTypeChangeListener);
        } else {
            selectedPaymentContainer.addView(twoPaymentsPrimaryPaymentView);
            selectedPaymentContainer.addView(twoPaymentsSecondaryPaymentView);
            twoPaymentsChangeListener.onTwoPaymentsPrimaryPaymentChanged(twoPaymentsPrimaryPaymentView.getPrimaryNormalizedPayment());
            twoPaymentsChangeListener.onTwoPaymentsSecondaryPaymentChanged(twoPaymentsSecondaryPaymentView.getSecondaryNormalizedPayment());
        }
    }

    @Override
    public void fillData(MethodOfTwoPaymentDefinition definition) {
        if (definition != null) {
            onePaymentSection.fillData(definition.getOnePaymentMethodOfPaymentDefinition());

            if (twoPaymentsSecondaryPaymentView != null) {
                twoPaymentsPrimaryPaymentView.fillData(definition.getTwoPaymentsPrimaryMethodOfPaymentDefinition(), definition.getTwoPaymentsSecondaryMethodOfPaymentDefinition());
                twoPaymentsSecondaryPaymentView.fillData(definition.getTwoPaymentsPrimaryMethodOfPaymentDefinition(), definition.getTwoPaymentsSecondaryMethodOfPaymentDefinition());
                // The returned error set is discarded here; only the rows' own validate calls take
                // effect.
                validateTwoPayments();
            }
            if ( invoiceView != null ) {
                invoiceView.fillData(definition.getInvoiceDefinition());
            }
            // RadioGroup.check notifies the listener only when the checked id actually changes.
            // Restoring two payments, for example, swaps the container contents and fires the
            // two-payment callbacks, but re-checking an already checked one-payment button fires
            // nothing.
            if (definition.isTwoPaymentsSelected()) {
                methodOfPaymentRadioGroup.check(twoPaymentsRadioButton.getId());
            } else {
                methodOfPaymentRadioGroup.check(onePaymentRadioButtion.getId());
            }
        }
    }

    @Override
    public MethodOfTwoPaymentDefinition getValidableObject() {
        return buildPackageMethodOfPaymentDefinition();
    }

    /**
     * Any checked id other than the one-payment button, including -1 when nothing is checked,
     * counts as two payments selected. The one-payment definition is always included. The
     * two-payment definitions are included only when the rows exist, and the invoice only when its
     * view exists.
     */
    private MethodOfTwoPaymentDefinition buildPackageMethodOfPaymentDefinition() {
        MethodOfTwoPaymentDefinition definition = new MethodOfTwoPaymentDefinition();
        if (methodOfPaymentRadioGroup.getCheckedRadioButtonId() == onePaymentRadioButtion.getId()) {
            definition.setTwoPaymentsSelected(false);
        } else {
            definition.setTwoPaymentsSelected(true);
        }
        definition.setOnePaymentMethodOfPaymentDefinition(onePaymentSection.getValidableObject());
        if (twoPaymentsPrimaryPaymentView != null) {
            definition.setTwoPaymentsPrimaryMethodOfPaymentDefinition(twoPaymentsPrimaryPaymentView.getPrimaryPaymentDefinition());
            definition.setTwoPaymentsSecondaryMethodOfPaymentDefinition(twoPaymentsSecondaryPaymentView.getSecondaryPaymentDefinition());
        }
        if ( invoiceView != null ) {
            definition.setInvoiceDefinition(invoiceView.getValidableObject());
        }
        return definition;
    }

    @Override
    public Set<IValidationErrorCode> validate() {
        Set<IValidationErrorCode> errors = Sets.newHashSet();
        if (methodOfPaymentRadioGroup.getCheckedRadioButtonId() == onePaymentRadioButtion.getId()) {
            errors.addAll(onePaymentSection.validate());
        } else {
            errors.addAll(validateTwoPayments());
        }

        if ( invoiceView != null ) {
            errors.addAll(invoiceView.validate());
        }

        setPreviouslyValidated(true);
        return errors;
    }

    /**
     * Requires both rows to exist. Collecting into a set merges error codes that both rows report
     * into a single entry.
     */
    private Set<IValidationErrorCode> validateTwoPayments() {
        Set<IValidationErrorCode> errors = Sets.newHashSet();
        errors.addAll(twoPaymentsPrimaryPaymentView.validate());
        errors.addAll(twoPaymentsSecondaryPaymentView.validate());
        return errors;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.pkg_method_of_payment_section;
    }

    public void setOnePaymentChangeListener(OnPaymentChangedListener onePaymentChangeListener) {
        this.onePaymentChangeListener = onePaymentChangeListener;
    }

    public void setTwoPaymentsChangeListener(OnTwoPaymentsChangedListener twoPaymentsChangeListener) {
        this.twoPaymentsChangeListener = twoPaymentsChangeListener;
    }

    /**
     * When a new first payment is picked, the current second payment is compared with it by owner.
     * The comparison includes document and gender only if the secondary metadata defines those
     * fields. On a mismatch, the second payment is reset to its default in both rows and marked
     * incomplete. For example, with documents compared and a different owner document, the second
     * card must be entered again.
     */
    public void loadTwoPaymentsPrimaryPayment(MethodOfPaymentDefinition payment) {
        AbstractPaymentDefinitionMetadata paymentMetaData = twoPaymentsSecondaryPaymentView.getMetadata();
        boolean compareDocuments = paymentMetaData.hasOwnerDocumentDefiniton();
        boolean compareGender = paymentMetaData.hasOwnerGender();
        boolean isSameOwnerAndGender = twoPaymentsSecondaryPaymentView.getSecondaryPaymentDefinition().isSameOwnerAndGender(payment, compareDocuments, compareGender);
        if (!isSameOwnerAndGender) {
            twoPaymentsPrimaryPaymentView.loadDefaultSecondaryPayment();
            twoPaymentsSecondaryPaymentView.loadDefaultSecondaryPayment();
            twoPaymentsSecondaryPaymentView.updatePaymentLegend(twoPaymentsSecondaryPaymentView.getSecondaryPaymentDefinition());
            twoPaymentsSecondaryPaymentView.setCompletedStatus(false);
        }
        // Both rows hold the primary definition, so both are updated before the listeners are told
        // about the new pair.
        twoPaymentsPrimaryPaymentView.setPrimaryPaymentDefinition(payment);
        twoPaymentsSecondaryPaymentView.setPrimaryPaymentDefinition(payment);
        twoPaymentsChangeListener.onTwoPaymentsPrimaryPaymentChanged(payment.getNormalizedPayment());
        twoPaymentsChangeListener.onTwoPaymentsSecondaryPaymentChanged(twoPaymentsSecondaryPaymentView.getSecondaryNormalizedPayment());
        setCompleteFirstPayment();
    }

    /**
     * Unlike the primary case, no owner comparison is made; the new secondary simply replaces the
     * old one in both rows.
     */
    public void loadTwoPaymentsSecondaryPayment(MethodOfPaymentDefinition payment) {
        twoPaymentsSecondaryPaymentView.setSecondaryPaymentDefinition(payment);
        twoPaymentsPrimaryPaymentView.setSecondaryPaymentDefinition(payment);
        twoPaymentsChangeListener.onTwoPaymentsSecondaryPaymentChanged(payment.getNormalizedPayment());
        setCompleteSecondPayment();
    }
    
    public void setOnDocumentOrGenderChangeListener(OnDocumentOrGenderChangeListener listener, boolean generateFiscalIdWithDashes) {
        onePaymentSection.setOnDocumentOrGenderChangeListener(listener, generateFiscalIdWithDashes);
    }

    /**
     * Ignored when no invoice view was created.
     */
    public void onGenerateFiscalId(String fiscalId) {
        if ( invoiceView != null ) {
            invoiceView.onGenerateFiscalId(fiscalId);
        }
    }

    public void setCompleteFirstPayment() {
        twoPaymentsPrimaryPaymentView.setCompletedStatus(true);
    }

    public void setCompleteSecondPayment() {
        twoPaymentsSecondaryPaymentView.setCompletedStatus(true);
    }

    public void setOnCreditCardSelectedListener(BookingSelectCardListDialog.OnCreditCardSelectedListener onCreditCardSelectedListener) {
        if (onePaymentSection != null) {
            onePaymentSection.setOnCreditCardSelectedListener(onCreditCardSelectedListener);
        }
    }

    /**
     * Reads only from the one-payment section, and assumes buildView has already run.
     */
    protected ICreditCard getSelectedCreditCard() {
        return this.onePaymentSection.getSelectedCreditCard();
    }

    protected NormalizedPaymentOption getSelectedPaymentOption() {
        return this.onePaymentSection.getSelectedPaymentOption();
    }

    public void setSelectedCreditCard(ICreditCard selectedCreditCard) {
        this.onePaymentSection.setSelectedCreditCard(selectedCreditCard);
    }

    public BookingMethodOfPaymentSection getOnePaymentSection() {
        return this.onePaymentSection;
    }

    public void cleanCreditCardInputs() {
        if (onePaymentSection != null) {
            onePaymentSection.cleanCreditCardInputs();
        }
        if (twoPaymentsPrimaryPaymentView != null) {
            twoPaymentsPrimaryPaymentView.cleanCreditCardInputs();
        }
        if (twoPaymentsSecondaryPaymentView != null) {
            twoPaymentsSecondaryPaymentView.cleanCreditCardInputs();
        }
    }

    /**
     * The secondary row is updated under the primary row's null check, because buildView always
     * creates the two rows together.
     */
    public void updateFastCheckout(List<? extends ICreditCard> storedCreditCards) {
        if (onePaymentSection != null) {
            onePaymentSection.updateFastCheckout(storedCreditCards);
        }
        if (twoPaymentsPrimaryPaymentView != null) {
            twoPaymentsPrimaryPaymentView.updateFastCheckout(storedCreditCards);
            twoPaymentsSecondaryPaymentView.updateFastCheckout(storedCreditCards);
        }
    }

    public void cleanCardWithProduct(List<String> productTypes) {
        if (onePaymentSection != null) {
            onePaymentSection.cleanCreditCardInputsIfContainsProductType(productTypes);
        }

        if (twoPaymentsPrimaryPaymentView != null) {
            twoPaymentsPrimaryPaymentView.cleanCreditCardInputsIfHasProductType(productTypes);
        }

        if (twoPaymentsSecondaryPaymentView != null) {
            twoPaymentsSecondaryPaymentView.cleanCreditCardInputsIfHasProductType(productTypes);
        }
    }

    /**
     * Forwards the product types to every existing payment view. Each view decides for itself
     * whether its security code matches one of them.
     */
    public void cleanSecurityCode(List<String> productTypes) {
        if (onePaymentSection != null) {
            onePaymentSection.cleanSecurityCodeIfContainsProductType(productTypes);
        }

        if (twoPaymentsPrimaryPaymentView != null) {
            twoPaymentsPrimaryPaymentView.cleanSecurityCodeIfContainsProductType(productTypes);
        }

        if (twoPaymentsSecondaryPaymentView != null) {
            twoPaymentsSecondaryPaymentView.cleanSecurityCodeIfContainsProductType(productTypes);
        }
    }

    /**
     * Reads the button's own checked state rather than the group's checked id.
     */
    public boolean isTwoPaymentsSelected() {
        return this.twoPaymentsRadioButton.isChecked();
    }

    /**
     * Requires both rows to exist. If both rows contain a failed product, the secondary row's pair
     * wins because it is assigned last. If neither matches, the result is null.
     */
    public Pair<Integer, ICreditCard> getFailedCreditCardAndPosition(List<String> creditCardFailedProducts) {
        Pair<Integer, ICreditCard> failedCreditCard = null;
        if (twoPaymentsPrimaryPaymentView.containsProductType(creditCardFailedProducts)) {
            failedCreditCard = new Pair<Integer, ICreditCard>(twoPaymentsPrimaryPaymentView.getPosition(), twoPaymentsPrimaryPaymentView.getCreditCard());
        }
        if (twoPaymentsSecondaryPaymentView.containsProductType(creditCardFailedProducts)) {
            failedCreditCard = new Pair<Integer, ICreditCard>(twoPaymentsSecondaryPaymentView.getPosition(), twoPaymentsSecondaryPaymentView.getCreditCard());
        }
        return failedCreditCard;
    }

    /**
     * Returns true only for VISIBLE, so null, INVISIBLE and GONE views all count as not visible.
     */
    private boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /**
     * While the invoice is hidden by hideInvoice, this and the other visibility-checked invoice
     * calls do nothing.
     */
    public void rejectCurrentFiscalId() {
        if (isViewVisible(invoiceView)) {
            invoiceView.rejectCurrentFiscalId();
        }
    }
    
    public void setOnCreditCardOwnerDocumentTypeChangeListener(OnCardDocumentTypeChangeListener onCardDocumentTypeChangeListener) {
        this.onCardDocumentTypeChangeListener = onCardDocumentTypeChangeListener;
    }

    public void displayInvoice() {
        if ( invoiceView != null ) {
            invoiceView.setVisibility(View.VISIBLE);
        }
    }

    public void hideInvoice() {
        if ( invoiceView != null ) {
            invoiceView.setVisibility(View.GONE);
        }
    }

    /**
     * A listener passed while the invoice is hidden is dropped; later calling displayInvoice does
     * not install it.
     */
    public void setFiscalInformationListener(AbstractBookingInvoiceView.FiscalInformationListener fiscalInformationListener) {
        if (isViewVisible(invoiceView)) {
            invoiceView.setFiscalInformationListener(fiscalInformationListener);
        }
    }

    public void setGrossIncomeWarningMessage(String message) {
        if (isViewVisible(invoiceView)) {
            invoiceView.setGrossIncomeWarningMessage(message);
        }
    }

    /**
     * Returns false before buildView has created the one-payment section.
     */
    public boolean isBookingSelectCardViewVisible() {
        return onePaymentSection != null && onePaymentSection.isBookingSelectCardViewVisible();
    }
}
