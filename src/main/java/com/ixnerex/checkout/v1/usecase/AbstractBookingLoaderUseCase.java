package com.ixnerex.checkout.v1.usecase;

import com.ixnerex.account.api.AccountApi;
import com.ixnerex.account.api.domain.user.ICreditCard;
import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.IDocumentType;
import com.ixnerex.account.api.domain.user.IEmail;
import com.ixnerex.account.api.domain.user.IPhone;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.account.api.domain.user.IUser;
import com.ixnerex.checkout.application.CheckoutAppModule;
import com.ixnerex.checkout.domain.places.Country;
import com.ixnerex.checkout.service.response.CardTeaResponse;
import com.ixnerex.checkout.v1.domain.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPassengerDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.AbstractPaymentDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.BankDrawingCardSpecification;
import com.ixnerex.checkout.v1.domain.PaymentMapi;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.checkout.v1.domain.validation.ICreditCardValidation;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.java.http.cache.CachingStrategy;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.configuration.CurrentConfiguration;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.promotions.IPromotion;
import com.ixnerex.promotions.PromotionsApi;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loads what a booking form needs. Each product starts its checkout in innerExecute (and reports
 * the card validations with setCreditCards); around it this class loads the countries, the
 * document types of the selected country, the states when the form asks for one, the bank card
 * drawings, and keeps the logged user's stored data (travellers, cards, emails, phones) for fast
 * checkout.
 */
public abstract class AbstractBookingLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -8718937316219009114L;

	private static final String LOCAL_DOCUMENT = "LOCAL";

	private IUser currentUser;
	private String selectedCountryId;
	private String threatMetrixSessionId;
	private boolean promotionsEnabled = true;
	private IFilterContext filterContext;
	private List<ICreditCardValidation> creditCards;
	private List<ICreditCard> addedCreditCards = Lists.newArrayList();
	private List<Country> countries;
	private List<IDocumentType> documentsTypes;
	private List<State> states;
	private Integer defaultStateId;
	private CityMapi defaultCity;
	private List<BankDrawingCardSpecification> bankDrawingCardSpecifications;
	private CardTeaResponse cardTeas;

	@Override
	protected void doExecute() {
		if (currentUser == null) {
			currentUser = AccountApi.get().getDespegarUserManager().getCurrentUser();
		}
		if (selectedCountryId == null) {
			selectedCountryId = getCurrentConfiguration().getCountryType().getCountryCode();
		}
		countries = CheckoutAppModule.getCheckoutCrosssApiService().getCountries(CachingStrategy.CACHE_FIRST);
		documentsTypes = Lists.newArrayList(AccountApi.get().getDespegarUserManager().getDocumentTypes(selectedCountryId));

		innerExecute();

		if (isLoadStatesEnabled()) {
			states = CheckoutAppModule.getCheckoutCrosssApiService().getStates(selectedCountryId);
		}
		bankDrawingCardSpecifications = CheckoutAppModule.getCheckoutCrosssApiService().getBankDrawingCardSpecifications();
	}

	/**
	 * Starts the product's checkout. Runs after the countries and document types are loaded and
	 * before the states.
	 */
	protected abstract void innerExecute();

	protected abstract List<PaymentMapi> getAllPaymentWithInterestFromResponse();

	/**
	 * Whether the form asks for a state, so the states of the selected country are loaded.
	 */
	protected abstract boolean isLoadStatesEnabled();

	protected abstract ProductType getProductType();

	/**
	 * Whether the form has a discount code field.
	 */
	protected abstract Boolean existsDiscountBookingField();

	protected abstract List<AbstractPassengerDefinitionMetadata> getPassangersMetadatas();

	public abstract AbstractPaymentDefinitionMetadata getPaymentDefinition();

	/**
	 * The currency a discount must be in to apply; null accepts any.
	 */
	protected ICurrency getValidDiscountCurrency() {
		return null;
	}

	/**
	 * Fetches the rate descriptions (TEA) of the cards and writes each one on the payments with
	 * interest whose card and number of installments it describes.
	 */
	protected void loadCardTeasInfo() {
		cardTeas = CheckoutAppModule.getFullFilmentApiService().getCardTeas();
		List<PaymentMapi> payments = getAllPaymentWithInterestFromResponse();
		if (cardTeas != null && cardTeas.getRateDescriptions() != null && payments != null) {
			for (PaymentMapi payment : payments) {
				if (payment.getCard() != null && payment.getInstallments() != null) {
					Map<String, String> cardRates = cardTeas.getRateDescriptions().get(payment.getCard().getCardCode());
					if (cardRates != null) {
						payment.setOldTea(cardRates.get(String.valueOf(payment.getInstallments().getQuantity())));
					}
				}
			}
		}
	}

	/**
	 * Lets the form metadata adapt itself to the site's country and the product.
	 */
	protected void sanitize(AbstractBookingInputDefinitionMetadata inputDefinitionMetadata) {
		if (inputDefinitionMetadata != null) {
			inputDefinitionMetadata.sanitize(getCurrentConfiguration().getCountryType().getCountryCode(), getProductType());
		}
	}

	/**
	 * With the additional filters (trips abroad), travellers whose only document is the local
	 * national id are left out.
	 */
	protected List<? extends ITraveller> filterForeignTravellers(List<? extends ITraveller> travellers, boolean useAdditionalFilters) {
		if (!useAdditionalFilters || travellers == null) {
			return travellers;
		}
		List<ITraveller> result = Lists.newArrayList();
		for (ITraveller traveller : travellers) {
			IDocument document = traveller.getDocument();
			IDocumentType documentType = document != null ? document.getDocumentType() : null;
			boolean localDocument = documentType != null && documentType.getCheckoutType() != null
					&& LOCAL_DOCUMENT.equals(documentType.getCheckoutType().getValue());
			if (!localDocument) {
				result.add(traveller);
			}
		}
		return result;
	}

	public CurrentConfiguration getCurrentConfiguration() {
		return CoreAndroidApplication.get().getConfigurationHelper().getCachedCurrentConfiguration();
	}

	/**
	 * The checkout promotion of the product, when promotions are on and it applies to the booking
	 * context set with setFilterContext (any promotion when no context was set).
	 */
	public IPromotion getPromotion() {
		IPromotion promotion = promotionsEnabled ? PromotionsApi.get().getPromotionsManager().getPromotionForCheckout(getProductType()) : null;
		if (promotion != null && filterContext != null && !promotion.contextApplies(filterContext)) {
			promotion = null;
		}
		return promotion;
	}

	/**
	 * The booking context (product, user, and the payment once chosen) that a promotion must apply to.
	 */
	public void setFilterContext(IFilterContext filterContext) {
		this.filterContext = filterContext;
	}

	public void setPromotionsEnabled(boolean promotionsEnabled) {
		this.promotionsEnabled = promotionsEnabled;
	}

	public IUser getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(IUser currentUser) {
		this.currentUser = currentUser;
	}

	public void setSelectedCountryId(String selectedCountryId) {
		this.selectedCountryId = selectedCountryId;
	}

	public String getThreatMetrixSessionId() {
		return threatMetrixSessionId;
	}

	public void setThreatMetrixSessionId(String threatMetrixSessionId) {
		this.threatMetrixSessionId = threatMetrixSessionId;
	}

	public List<ICreditCardValidation> getCreditCards() {
		return creditCards;
	}

	protected void setCreditCards(List<ICreditCardValidation> creditCards) {
		this.creditCards = creditCards;
	}

	public List<? extends ITraveller> getStoredTravellers() {
		return currentUser != null ? currentUser.getTravellers() : Collections.<ITraveller> emptyList();
	}

	/**
	 * The user's stored cards plus the ones added during this checkout.
	 */
	public List<? extends ICreditCard> getStoredCreditCards() {
		List<ICreditCard> result = Lists.newArrayList();
		if (currentUser != null && currentUser.getCreditCards() != null) {
			result.addAll(currentUser.getCreditCards());
		}
		result.addAll(addedCreditCards);
		return result;
	}

	public void addCreditCard(ICreditCard creditCard) {
		addedCreditCards.add(creditCard);
	}

	public List<? extends IEmail> getStoredEmail() {
		return currentUser != null ? currentUser.getEmails() : Collections.<IEmail> emptyList();
	}

	public List<? extends IPhone> getStoredPhones() {
		return currentUser != null ? currentUser.getPhones() : Collections.<IPhone> emptyList();
	}

	public List<Country> getCountries() {
		return countries;
	}

	public List<IDocumentType> getDocumentsTypes() {
		return documentsTypes;
	}

	public List<State> getStates() {
		return states;
	}

	/**
	 * The state and city the address forms start with; none unless a product sets them.
	 */
	public Integer getDefaultStateId() {
		return defaultStateId;
	}

	protected void setDefaultStateId(Integer defaultStateId) {
		this.defaultStateId = defaultStateId;
	}

	public CityMapi getDefaultCity() {
		return defaultCity;
	}

	protected void setDefaultCity(CityMapi defaultCity) {
		this.defaultCity = defaultCity;
	}

	public List<BankDrawingCardSpecification> getBankDrawingCardSpecifications() {
		return bankDrawingCardSpecifications;
	}
}
