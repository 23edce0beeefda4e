/*
 * Holds a stored set of promotions, split by discount type into NORMAL discounts and THANKS
 * banners, together with the ids of used promotions and a set of discount tokens. Each of the two
 * setters replaces one type and keeps the stored entries of the other type. setDiscounts also
 * copies disclaimer and tracking flags from matching stored entries. Lookups and filters pick
 * promotions whose contextApplies accepts a FilterContext, and filterDiscounts also skips used
 * ones. markDiscountAsUsedInRepository loads, changes and saves the single repository instance
 * under a class-wide lock, so concurrent callers in this process run that sequence one at a time.
 */
package com.ixnerex.domain.promotions;

import com.ixnerex.AppLibApplication;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.repository.Repository;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.filter.FilterField;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class PromotionsContainer extends Entity {

	private static final long serialVersionUID = 476668261615033337L;
	private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsContainer.class);

	/**
	 * Ids of consumed promotions plus their related ids, checked by isDiscountMarkedAsUsed and so
	 * by filterDiscounts.
	 */
	private List<String> usedIds = new ArrayList<String>();
	/**
	 * Mixed list of NORMAL and THANKS entries; the typed lookups and the two setters tell them
	 * apart by discount type.
	 */
	private List<Promotion> discounts = new ArrayList<Promotion>();

	private Set<String> discountsTokens = new HashSet<String>();

	public PromotionsContainer() {
	}

	public List<Promotion> filterDiscounts(List<Promotion> discounts, FilterContext filterContext) {
		List<Promotion> filteredDiscounts = new ArrayList<Promotion>();
		// The current token set goes into the caller's context under DISCOUNT_TOKEN before the
		// loop, so each promotion's contextApplies can test against it; the caller's FilterContext
		// is changed by this call.
		filterContext.putContextValue(FilterField.DISCOUNT_TOKEN, getDiscountsTokens());
		for (Promotion discount : discounts) {
			boolean discountMarkedAsUsed = isDiscountMarkedAsUsed(discount);
			boolean hasRequiredFields = discount.hasRequiredFields();
			LOGGER.debug("Discount: " + discount.getId() + " discountMarkedAsUsed: " + discountMarkedAsUsed + " hasRequiredFields: " + hasRequiredFields);
			// A promotion is kept only if all three checks pass; for example, a used promotion is
			// dropped even when its context matches.
			if (!discountMarkedAsUsed && hasRequiredFields && discount.contextApplies(filterContext)) {
				filteredDiscounts.add(discount);
			}
		}
		return filteredDiscounts;
	}

	public List<Promotion> filterThanksBanners(List<Promotion> banners, FilterContext filterContext) {
		List<Promotion> thanksBanners = new ArrayList<Promotion>();
		for (Promotion banner : banners) {
			// Keeps only promotions that match the context and also carry a non-null thanks
			// banner.
			if (banner.contextApplies(filterContext) && banner.getThanksBanner() != null) {
				thanksBanners.add(banner);
			}
		}
		return thanksBanners;
	}

	public void setDiscounts(List<Promotion> newDiscounts) {
		for (Promotion discount : newDiscounts) {
			// Untyped entries default to NORMAL so the NORMAL lookups and setThanksBanners find
			// them.
			if (discount.getDiscountType() == null) {
				discount.setDiscountType(Promotion.DiscountType.NORMAL);
			}
			// Copies the disclaimer-shown and tracked flags from the equal stored entry, so
			// refreshing the list does not re-show a disclaimer or track again.
			setStoredState(discount);
		}
		// Existing THANKS entries are appended to the caller's list, which then becomes the stored
		// list, so replacing discounts keeps the banners.
		for (Promotion discount : discounts) {
			if (Promotion.DiscountType.THANKS.equals(discount.getDiscountType())) {
				newDiscounts.add(discount);
			}
		}
		discounts = newDiscounts;
	}

	private Promotion setStoredState(Promotion updated) {
		// Matching uses Promotion.equals, and the first equal stored entry wins; a promotion with
		// no match keeps its own flags.
		for (Promotion discount : discounts) {
			if (discount.equals(updated)) {
				updated.setDisclaimerShown(discount.isDisclaimerShown());
				updated.setTracked(discount.isTracked());
				break;
			}
		}
		return updated;
	}

	public void setThanksBanners(List<Promotion> thanksBanners) {
		// Keeps the stored NORMAL entries and then appends the new banners; a null argument drops
		// every stored banner.
		List<Promotion> newDiscounts = new ArrayList<Promotion>();
		for (Promotion discount : discounts) {
			if (Promotion.DiscountType.NORMAL.equals(discount.getDiscountType())) {
				newDiscounts.add(discount);
			}
		}
		if (thanksBanners != null) {
			for (Promotion banner : thanksBanners) {
				if (banner.getDiscountType() == null) {
					banner.setDiscountType(Promotion.DiscountType.THANKS);
				}
			}
			newDiscounts.addAll(thanksBanners);
		}
		discounts = newDiscounts;
	}

	/**
	 * Drops entries whose context no longer applies and replaces the list only when something was
	 * dropped; the result is true when every entry was valid, including for an empty list.
	 */
	public Boolean validateDiscounts(FilterContext filterContext) {
		List<Promotion> validDiscounts = new ArrayList<Promotion>();

		boolean allValid = true;
		for (Iterator<Promotion> it = discounts.iterator(); it.hasNext();) {
			Promotion d = it.next();
			if (d.contextApplies(filterContext)) {
				validDiscounts.add(d);
			} else {
				allValid = false;
			}
		}

		if (!allValid) {
			discounts = validDiscounts;
		}

		return allValid;
	}

	public Promotion getDiscount(ProductType productType) {
		return getDiscount(productType, Promotion.DiscountType.NORMAL);
	}

	public Promotion getThanksBanner(ProductType productType) {
		return getDiscount(productType, Promotion.DiscountType.THANKS);
	}

	/**
	 * Builds a context holding only the product type and returns the first entry of the requested
	 * type that accepts it, in list order; a null product type gives null.
	 */
	private Promotion getDiscount(ProductType productType, Promotion.DiscountType discountType) {
		if (productType != null) {
			FilterContext filterContext = new FilterContext();
			filterContext.putContextValue(FilterField.PRODUCT_TYPE, productType);
			for (Promotion promotion : discounts) {
				if (discountType.equals(promotion.getDiscountType()) && promotion.contextApplies(filterContext)) {
					return promotion;
				}
			}
		}
		return null;
	}

	public Promotion getDiscount(String discountId) {
		for (Promotion discount : discounts) {
			if (discount.getId().equals(discountId)) {
				return discount;
			}
		}
		return null;
	}

	public Promotion getHomeDiscount(ProductType productType) {
		Promotion discount = getDiscount(productType);
		// For a null product type getDiscount returns null, so the short-circuit never reaches
		// productType.getName(); otherwise the discount is kept only if its home product types
		// list this type's name.
		if (discount == null || !discount.getHomeProductTypes().contains(productType.getName())) {
			discount = null;
		}
		return discount;
	}

	public void markDiscountAsUsed(Promotion discountUsed) {
		if (discountUsed != null) {
			// Records the promotion's id and its related ids, so filterDiscounts skips all of
			// them, then removes the promotion itself from the stored list.
			usedIds.add(discountUsed.getId());

			for (String discountId : discountUsed.getRelatedDiscounts()) {
				if (!usedIds.contains(discountId)) {
					usedIds.add(discountId);
				}
			}

			usedIds.addAll(discountUsed.getRelatedDiscounts());

			discounts.remove(discountUsed);
		}
	}

	public boolean isDiscountMarkedAsUsed(Promotion discount) {
		return usedIds.contains(discount.getId());
	}

	public void markDiscountDisclaimerAsShown(String discountId) {
		Promotion promotion = getDiscount(discountId);
		if (promotion != null) {
			promotion.setDisclaimerShown(true);
		}

	}

	public void markDiscountAsTracked(String discountId) {
		Promotion promotion = getDiscount(discountId);
		if (promotion != null) {
			promotion.setTracked(true);
		}
	}

	public void cleanDiscounts() {
		discounts.clear();
	}

	@Override
	public String getId() {
		return null;
	}

	public static void markDiscountAsUsedInRepository(Promotion discount) {
		if (discount != null) {
			synchronized (PromotionsContainer.class) {
				Repository<PromotionsContainer> repository = AppLibApplication.get().getRepositoryInstance(PromotionsContainer.class);
				PromotionsContainer discountsContainer = repository.getUniqueInstance();
				discountsContainer.markDiscountAsUsed(discount);
				// Only the first DISCOUNT_TOKEN value is removed from the token set; an absent or
				// empty value list leaves the tokens as they are.
				List<? extends Object> discountTokens = discount.getFilterContainer().getValuesForFilter(FilterField.DISCOUNT_TOKEN);
				if (discountTokens != null && !discountTokens.isEmpty()) {
					discountsContainer.removeToken((String) discountTokens.get(0));
				}
				repository.update(discountsContainer);
			}
		}
	}

	private void removeToken(String discountToken) {
		if (discountToken != null) {
			discountsTokens.remove(discountToken);
		}
	}

	public void setUsedIds(List<String> usedIds) {
		this.usedIds = usedIds;
	}

	public List<String> getUsedIds() {
		return usedIds;
	}

	public List<Promotion> getDiscounts() {
		return discounts;
	}

	public String getDiscountsTermsUrl() {
		// Returns the terms URL of the first promotion, in list order, that has one, or null if
		// none does.
		for (Promotion discount : discounts) {
			if (discount.getTermsUrl() != null) {
				return discount.getTermsUrl();
			}
		}
		return null;
	}

	public void setDiscountsTokens(Set<String> discountsTokens) {
		this.discountsTokens = discountsTokens;
	}

	public Set<String> getDiscountsTokens() {
		return discountsTokens;
	}

}
