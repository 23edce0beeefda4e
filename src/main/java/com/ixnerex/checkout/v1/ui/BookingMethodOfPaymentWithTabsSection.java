/*
 * Splits the payment options across two tabs: cash options on one tab and all the others on the
 * credit-card tab. Each time the definitions are set or the options are updated, the full list is
 * re-split into paymentsByTab and the currency is remembered. The superclass is then given only
 * the selected tab's list. Selecting a tab hands that tab's list and its default installment
 * payment to the superclass. The tab strip is hidden when there are no cash options.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.checkout.R;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.util.AbstractCardBitmapManager;
import com.ixnerex.checkout.v1.domain.AbstractInvoiceDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BookingConfiguration;
import com.ixnerex.checkout.v1.domain.MethodOfPaymentDefinition;
import com.ixnerex.checkout.v1.domain.NormalizedPayment;
import com.ixnerex.checkout.v1.domain.NormalizedPaymentOption;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.collections.Maps;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;

import java.util.List;
import java.util.Map;

public class BookingMethodOfPaymentWithTabsSection extends BookingMethodOfPaymentSection {

	/**
	 * These values serve both as map keys and as TabLayout positions, so they must match the tab
	 * order in the layout.
	 */
	private static final int      CASH_PAYMENT_TAB        = 1;
	private static final int      CREDIT_CARD_PAYMENT_TAB = 0;
	
    private TabLayout methodPaymentTabLayout;
    private ICurrency currency;
	/**
	 * Rebuilt from the full option list on every update, and read by the tab listener.
	 */
	private Map<Integer, List<NormalizedPaymentOption>> paymentsByTab;

	public BookingMethodOfPaymentWithTabsSection(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public BookingMethodOfPaymentWithTabsSection(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookingMethodOfPaymentWithTabsSection(Context context) {
		super(context);
		init();
	}

	public BookingMethodOfPaymentWithTabsSection(Context context, ProductType product) {
		super(context, product);
		init();
	}

	private void init() {
        // findViewById needs the layout already inflated by the superclass constructor, which is
        // why init runs after super in each constructor.
        methodPaymentTabLayout = (TabLayout) findViewById(R.id.methodPaymentTabLayout);
        methodPaymentTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                List<NormalizedPaymentOption> paymentsForTab = paymentsByTab.get(tab.getPosition());
                NormalizedPayment defaultInstallmentPayment = NormalizedPaymentOption.findDefaultInstallmentPayment(paymentsForTab);
                // This calls super directly because the override would rebuild paymentsByTab from
                // this single tab's subset and lose the other tab's options.
                BookingMethodOfPaymentWithTabsSection.super.updatePaymentOptions(paymentsForTab, currency, defaultInstallmentPayment);
            }

            @Override
            public void onTabUnselected (TabLayout. Tab tab) {
                //do nothing
            }

            @Override
            public void onTabReselected (TabLayout. Tab tab) {
                //do nothing
            }

        });
	}
	
	@Override
	public void setDefinitionMetadatas(AbstractPaymentDefinitionMetadata paymentDefinitionMetadata,
            AbstractInvoiceDefinitionMetadata invoiceDefinitionMetadata, List<? extends ICreditCard> accountCardsInBank,
            List<ICreditCardValidation> availableCreditCards, List<Country> countries, CurrentConfiguration currentConfiguration,
            List<NormalizedPaymentOption> normalizedPaymentOptions, ICurrency itemCurrency, List<State> states,
            Integer defaultStateId, CityMapi defaultCity, BookingConfiguration configuration, AbstractCardBitmapManager cardBitmapManager, BookingAddressView.OnAddressCountryChangedListener onAddressCountryChanged) {
        // Currency and the tab split must exist before super runs, since super receives only the
        // credit-card tab's options.
        this.currency = itemCurrency;
		initPaymentsByTabMap(normalizedPaymentOptions);
        super.setDefinitionMetadatas(paymentDefinitionMetadata,invoiceDefinitionMetadata, accountCardsInBank,
                availableCreditCards, countries, currentConfiguration, paymentsByTab.get(CREDIT_CARD_PAYMENT_TAB), itemCurrency, states, defaultStateId, defaultCity, configuration, cardBitmapManager, onAddressCountryChanged);
	    hideTabsIfNeeded();
	}

	private void hideTabsIfNeeded() {
		if(paymentsByTab != null) {
			List<NormalizedPaymentOption> cashPayments = paymentsByTab.get(CASH_PAYMENT_TAB);
			// With no cash options the tab strip is removed, leaving only credit-card options.
			if(cashPayments.isEmpty()) {
				methodPaymentTabLayout.setVisibility(GONE);
			}
		}
	}
	
	@Override
	public void fillData(MethodOfPaymentDefinition methodOfPaymentDefinition) {
		if (methodOfPaymentDefinition != null) {
			NormalizedPayment normalizedPayment = methodOfPaymentDefinition.getNormalizedPayment();
			if(normalizedPayment != null) {
				// If the saved payment matches a cash option, the cash tab is selected before
				// super.fillData, so super sees cash options when it restores the selection.
				NormalizedPayment cashPayment = NormalizedPaymentOption.findSimilarPayment(paymentsByTab.get(CASH_PAYMENT_TAB), normalizedPayment, true, true);
				if(cashPayment != null) {
					selectTab(CASH_PAYMENT_TAB);
				}
			}
		}
		super.fillData(methodOfPaymentDefinition);
	};

	private void selectTab(int tabIndex) {
		if (methodPaymentTabLayout != null) {
            TabLayout.Tab tabAt = methodPaymentTabLayout.getTabAt(tabIndex);
            if (tabAt != null) {
                // Selecting an unselected tab also fires onTabSelected; the direct update below
                // also covers a tab that is already selected, where only the reselect no-op would
                // fire.
                tabAt.select();
            }
			super.updatePaymentOptions(paymentsByTab.get(tabIndex), currency, null);
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_method_of_payment_with_tabs_section;
	}

    @Override
    public void updatePaymentOptions(List<NormalizedPaymentOption> paymentOptions, ICurrency itemCurrency, NormalizedPayment selectedNormalizedPayment) {
        // Public updates rebuild the tab split from the full list. They then pass only the
        // selected tab's options to super.
        currency = itemCurrency;
        initPaymentsByTabMap(paymentOptions);
        // The new list is re-split, and super gets only the options of the tab currently selected.
        super.updatePaymentOptions(paymentsByTab.get(methodPaymentTabLayout.getSelectedTabPosition()), itemCurrency, selectedNormalizedPayment);
    }

    @Override
    public void updatePaymentOptions(List<NormalizedPaymentOption> paymentOptions, ICurrency itemCurrency, NormalizedPayment selectedNormalizedPayment, boolean resetPaymentSelectionMessage) {
        currency = itemCurrency;
        initPaymentsByTabMap(paymentOptions);
        // Same as the three-argument update, with the reset flag passed through.
        super.updatePaymentOptions(paymentsByTab.get(methodPaymentTabLayout.getSelectedTabPosition()), itemCurrency, selectedNormalizedPayment, resetPaymentSelectionMessage);
    }

	private void initPaymentsByTabMap(List<NormalizedPaymentOption> normalizedPaymentOptions) {
		// E.g. [visa, cash1, master] gives tab 1 [cash1] and tab 0 [visa, master]; removeAll drops
		// entries by equals.
		paymentsByTab = Maps.newHashMap();
		paymentsByTab.put(CASH_PAYMENT_TAB, NormalizedPaymentOption.findCashPayments(normalizedPaymentOptions));
        List<NormalizedPaymentOption> creditCardPaymentOptions = Lists.newArrayList(normalizedPaymentOptions);
		creditCardPaymentOptions.removeAll(paymentsByTab.get(CASH_PAYMENT_TAB));
		paymentsByTab.put(CREDIT_CARD_PAYMENT_TAB, creditCardPaymentOptions);
	}
}
