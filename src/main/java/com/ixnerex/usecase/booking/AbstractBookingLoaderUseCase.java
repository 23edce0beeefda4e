package com.ixnerex.usecase.booking;

import com.ixnerex.AndroidApplication;
import com.ixnerex.AppLibApplication;
import com.ixnerex.account.domain.user.Document;
import com.ixnerex.account.domain.user.DocumentType;
import com.ixnerex.account.repository.sqlite.user.DocumentTypeColumns;
import com.ixnerex.checkout.v1.domain.places.State;
import com.ixnerex.commons.android.usecase.DefaultAbstractUseCase;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.WithoutAccentsComparator;
import com.ixnerex.core.domain.commons.CityMapi;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.core.domain.places.Country;
import com.ixnerex.domain.booking.AbstractBookingInputDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPassengerDefinitionMetadata;
import com.ixnerex.domain.booking.AbstractPaymentDefinitionMetadata;
import com.ixnerex.domain.booking.CreditCard;
import com.ixnerex.domain.configuration.CurrentConfiguration;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.domain.mydespegar.user.Phone;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.domain.mydespegar.user.User;
import com.ixnerex.domain.promotions.Promotion;
import com.ixnerex.domain.promotions.PromotionsContainer;
import com.ixnerex.usecase.mydespegar.util.SocialUtils;

import java.util.Collections;
import java.util.List;

/**
 * Loads what a booking form needs. Each product starts its checkout in innerExecute; around it
 * this class loads the stored countries, the document types of the selected country, the card
 * validations, the states when the form asks for one and the product's checkout discount, and
 * keeps the logged user's stored data (travellers, cards, emails, phones) for fast checkout.
 */
public abstract class AbstractBookingLoaderUseCase extends DefaultAbstractUseCase {

	private static final long serialVersionUID = -3305566094915410874L;

	private CurrentConfiguration currentConfiguration;
	private User currentUser;
	private String selectedCountryId;
	private String threatMetrixSessionId;
	private FilterContext filterContext;
	private List<CreditCard> creditCards;
	private List<com.ixnerex.domain.mydespegar.user.CreditCard> storedCreditCards;
	private List<Country> countries;
	private List<DocumentType> documentsTypes;
	private List<State> states;
	private Integer defaultStateId;
	private CityMapi defaultCity;
	private Promotion discount;

	@SuppressWarnings("unchecked")
	@Override
	protected void doExecute() {
		if (currentUser == null) {
			setCurrentUser(SocialUtils.getCurrentUser());
		}
		if (selectedCountryId == null) {
			selectedCountryId = getCurrentConfiguration().getCountryCode();
		}
		countries = AppLibApplication.get().getRepositoryInstance(Country.class).getAll();
		Collections.sort(countries, new WithoutAccentsComparator());
		documentsTypes = AppLibApplication.get().getRepositoryInstance(DocumentType.class)
				.findByField(DocumentTypeColumns.COUNTRY_CODE.getColumnName(), selectedCountryId);
		creditCards = AndroidApplication.getApiService().getCreditCards();

		innerExecute();

		if (isLoadStatesEnabled()) {
			states = AndroidApplication.getApiService().getStates(selectedCountryId).getStates();
		}
		discount = loadDiscount();
	}

	/**
	 * Starts the product's checkout. Runs after the countries, document types and card validations
	 * are loaded and before the states.
	 */
	protected abstract void innerExecute();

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
	 * The currency a fixed-value discount must be in to apply; null accepts any.
	 */
	protected ICurrency getValidDiscountCurrency() {
		return null;
	}

	/**
	 * The stored discount of the product that applies to the booking context: one that changes
	 * prices needs a discount field in the form, and a fixed value must be in the valid currency.
	 */
	private Promotion loadDiscount() {
		PromotionsContainer container = AppLibApplication.get().getRepositoryInstance(PromotionsContainer.class).getUniqueInstance();
		Promotion result = container != null ? container.getDiscount(getProductType()) : null;
		if (result != null && filterContext != null && !result.contextApplies(filterContext)) {
			result = null;
		}
		if (result != null && result.modifiesPrices() && !Boolean.TRUE.equals(existsDiscountBookingField())) {
			result = null;
		}
		ICurrency validCurrency = getValidDiscountCurrency();
		if (result != null && result.getDiscountValue() != null && validCurrency != null && result.getCurrencyCode() != null
				&& !result.getCurrencyCode().equals(validCurrency.getId())) {
			result = null;
		}
		return result;
	}

	/**
	 * The checkout discount found by the last execution; null before it.
	 */
	public Promotion getDiscount() {
		return discount;
	}

	/**
	 * Lets the form metadata adapt itself to the site's country and the product.
	 */
	protected void sanitize(AbstractBookingInputDefinitionMetadata inputDefinitionMetadata) {
		if (inputDefinitionMetadata != null) {
			inputDefinitionMetadata.sanitize(getCurrentConfiguration().getCountryCode(), getProductType());
		}
	}

	/**
	 * With the additional filters (trips abroad), travellers whose only document is the local
	 * national id are left out.
	 */
	protected List<Traveller> filterForeignTravellers(List<Traveller> travellers, boolean useAdditionalFilters) {
		if (!useAdditionalFilters || travellers == null) {
			return travellers;
		}
		List<Traveller> result = Lists.newArrayList();
		for (Traveller traveller : travellers) {
			Document document = traveller.getDocument();
			DocumentType documentType = document != null ? document.getDocumentType() : null;
			if (documentType == null || documentType.getCheckoutType() == null || !documentType.getCheckoutType().isLocal()) {
				result.add(traveller);
			}
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public CurrentConfiguration getCurrentConfiguration() {
		if (currentConfiguration == null) {
			currentConfiguration = AppLibApplication.get().getRepositoryInstance(CurrentConfiguration.class).getUniqueInstance();
		}
		return currentConfiguration;
	}

	public void setCurrentConfiguration(CurrentConfiguration currentConfiguration) {
		this.currentConfiguration = currentConfiguration;
	}

	/**
	 * The booking context (product, user, and the payment once chosen) that the discount must apply to.
	 */
	public void setFilterContext(FilterContext filterContext) {
		this.filterContext = filterContext;
	}

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User currentUser) {
		this.currentUser = currentUser;
		this.storedCreditCards = null;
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

	/**
	 * The card validations of the booking API.
	 */
	public List<CreditCard> getCreditCards() {
		return creditCards;
	}

	public List<Traveller> getStoredTravellers() {
		return currentUser != null && currentUser.getTravellers() != null ? currentUser.getTravellers() : Collections.<Traveller> emptyList();
	}

	/**
	 * The user's stored cards; cards added to this list during the checkout stay in it (not in the user).
	 */
	public List<com.ixnerex.domain.mydespegar.user.CreditCard> getStoredCreditCards() {
		if (storedCreditCards == null) {
			storedCreditCards = Lists.newArrayList();
			if (currentUser != null && currentUser.getCreditCards() != null) {
				storedCreditCards.addAll(currentUser.getCreditCards());
			}
		}
		return storedCreditCards;
	}

	public List<Email> getStoredEmail() {
		return currentUser != null && currentUser.getEmails() != null ? currentUser.getEmails() : Collections.<Email> emptyList();
	}

	public List<Phone> getStoredPhones() {
		return currentUser != null && currentUser.getPhones() != null ? currentUser.getPhones() : Collections.<Phone> emptyList();
	}

	public List<Country> getCountries() {
		return countries;
	}

	public List<DocumentType> getDocumentsTypes() {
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
}
