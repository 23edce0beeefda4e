/*
 * Keeps the current promotion list for a country together with per-user state: coupon ids already
 * used, discount tokens, and a bounded history of promotions whose disclaimer was shown.
 * setPromotions drops promotions whose coupon is already marked used. markDiscountAsUsed both
 * records the coupon and removes the promotion, so that promotion is not kept when a list is set
 * again. Lookups build a filter context for a product type and return the first promotion, in list
 * order, whose filters accept it. filterPromotions instead narrows the stored list to a context
 * supplied by the caller.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.domain.filter.IFilterFactory;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

public class PromotionsContainer extends Entity
{

    private static final long serialVersionUID = 476668261615033337L;
    private static final Logger LOGGER = LoggerUtils.getLogger(PromotionsContainer.class);
    /**
     * Bound for disclaimersShown; markPromotionDisclaimerAsShown evicts the oldest id to stay
     * within it.
     */
    private static final int DISCLAIMERS_SHOWN_SIZE_LIMIT = 10;

    private String promotionsUpdateTag;
    private Set<String> usedCoupons = new HashSet<String>();
    private String countryCode;
    private List<Promotion> promotions = new ArrayList<Promotion>();
    private Set<String> discountsTokens = new HashSet<String>();
    private List<String> disclaimersShown = new ArrayList<String>();

    protected static IFilterContainer createFilterContainer()
    {
        IFilterFactory filterFactory = FilterFactoryProvider.get().getFilterFactory();
        return filterFactory != null ? filterFactory.createFilterContainer() : null;
    }

    public PromotionsContainer()
    {
    }

    /**
     * Copies entries into this container's own collections, so adding to or removing from either
     * container later leaves the other unchanged. The Promotion objects themselves are shared
     * between the two.
     */
    public PromotionsContainer(PromotionsContainer other)
    {
        this();
        usedCoupons.addAll(other.getUsedCoupons());
        promotions.addAll(other.getPromotions());
        discountsTokens.addAll(other.getDiscountsTokens());
        disclaimersShown.addAll(other.getDisclaimersShown());
        countryCode = other.getCountryCode();
    }

    /**
     * Prunes the given list in place, so the list must support Iterator.remove, and returns that
     * same list.
     */
    public List<Promotion> removeMarkedAsUsedPromotions(List<Promotion> promotions)
    {
        if (promotions != null && !promotions.isEmpty())
        {
            Iterator<Promotion> promotionsIterator = promotions.iterator();
            while (promotionsIterator.hasNext())
            {
                Promotion promotion = promotionsIterator.next();
                if (isDiscountMarkedAsUsed(promotion))
                {
                    promotionsIterator.remove();
                    LOGGER.trace("Promotion: " + promotion.getId() + " removed because discountMarkedAsUsed=true");
                }
            }
        }
        return promotions;
    }

    public void setPromotions(final String countryCode, final List<Promotion> promotions)
    {
        // A null list becomes an empty mutable list. Otherwise the caller's own list is pruned and
        // stored, so later changes through either reference are seen by both.
        this.promotions = promotions != null ? removeMarkedAsUsedPromotions(promotions) : new ArrayList<Promotion>();
        this.countryCode = countryCode;
    }

    /**
     * Returns true and leaves the list untouched when every promotion matches, including when the
     * list is empty. Otherwise it stores a new list of the matches in their original order and
     * returns false. For example, with three promotions where only the second matches, a
     * one-element list remains and false is returned.
     */
    public Boolean filterPromotions(final IFilterContext filterContext)
    {
        List<Promotion> validPromotions = new ArrayList<Promotion>();
        boolean allValid = true;
        for (Promotion promotion : promotions)
        {
            if (promotion.contextApplies(filterContext))
            {
                validPromotions.add(promotion);
            }
            else
            {
                allValid = false;
            }
        }
        if (!allValid)
        {
            promotions = validPromotions;
        }
        return allValid;
    }

    public Promotion getPromotion(ProductType type, BannerLocation bannerLocation)
    {
        // A special flow needs a promotion that both applies and carries a banner for that type
        // and location. Otherwise the first applicable promotion is returned even if it has no
        // banner.
        return bannerLocation.isSpecialFlow() ? getSpecialPromotion(type, bannerLocation) : getPromotion(type);
    }

    Promotion getSpecialPromotion(ProductType type, BannerLocation bannerLocation)
    {
        IFilterContext filterContext = createFilterContext(type);
        for (Promotion promotion : promotions)
        {
            if (promotion.contextApplies(filterContext) && promotion.getBanner(type, bannerLocation) != null)
            {
                return promotion;
            }
        }
        return null;
    }

    public Promotion getPromotion(ProductType type)
    {
        // A null type returns null without evaluating any filter.
        if (type != null)
        {
            IFilterContext filterContext = createFilterContext(type);
            for (Promotion promotion : promotions)
            {
                if (promotion.contextApplies(filterContext))
                {
                    return promotion;
                }
            }
        }

        return null;
    }

    /**
     * Returns the first promotion whose id equals the given one, or null.
     */
    public Promotion getPromotionById(String promotionId)
    {
        for (Promotion promotion : promotions)
        {
            if (promotion.getId().equals(promotionId))
            {
                return promotion;
            }
        }
        return null;
    }

    /**
     * Scans promotions in list order without applying any filters, and returns the first
     * home-location banner found.
     */
    public Banner getGeneralHomeBanner()
    {
        for (Promotion promotion : promotions)
        {
            Banner banner = promotion.getBannerByLocation(BannerLocation.HOME);
            if (banner != null)
            {
                return banner;
            }
        }
        return null;
    }

    /**
     * Does nothing for null or for a promotion without a discount. Otherwise it records the
     * discount's coupon id and removes the promotion from the list, and because equals compares
     * ids, any promotion with the same id is removed.
     */
    public void markDiscountAsUsed(Promotion promotion)
    {
        if (promotion != null && promotion.hasDiscount())
        {
            markDiscountAsUsed(promotion.getDiscount().getCouponId());
            promotions.remove(promotion);
        }
    }

    /**
     * Blank ids are ignored, so they are never reported as used.
     */
    public void markDiscountAsUsed(String couponId)
    {
        if (!StringUtils.isBlank(couponId))
        {
            usedCoupons.add(couponId);
        }
    }

    private boolean isDiscountMarkedAsUsed(Promotion promotion)
    {
        // A promotion without a discount is never treated as used.
        return promotion.hasDiscount() && isDiscountMarkedAsUsed(promotion.getDiscount().getCouponId());
    }

    public boolean isDiscountMarkedAsUsed(String couponId)
    {
        return couponId != null && usedCoupons.contains(couponId);
    }

    /**
     * Repeated ids are ignored. When ten or more ids are already held, the oldest one at index 0
     * is dropped first. For example, marking an eleventh id removes the first one, which keeps the
     * list at ten in insertion order.
     */
    public void markPromotionDisclaimerAsShown(String promotionId)
    {
        if (!disclaimersShown.contains(promotionId))
        {
            if (disclaimersShown.size() >= DISCLAIMERS_SHOWN_SIZE_LIMIT)
            {
                disclaimersShown.remove(0);
            }
            disclaimersShown.add(promotionId);
        }
    }

    public boolean isDisclaimerShown(Promotion promotion)
    {
        return disclaimersShown.contains(promotion.getId());
    }

    /**
     * A container has no id of its own.
     */
    @Override
    public String getId()
    {
        return null;
    }

    public void removeToken(String token)
    {
        if (token != null)
        {
            discountsTokens.remove(token);
        }
    }

    /**
     * Stores the given set itself, so later mark and check calls read and change the caller's set.
     */
    public void setUsedCoupons(Set<String> usedIds)
    {
        this.usedCoupons = usedIds;
    }

    public Set<String> getUsedCoupons()
    {
        return usedCoupons;
    }

    public List<Promotion> getPromotions()
    {
        return promotions;
    }

    public void setDiscountsTokens(Set<String> discountsTokens)
    {
        this.discountsTokens = discountsTokens;
    }

    public Set<String> getDiscountsTokens()
    {
        return discountsTokens;
    }

    /**
     * Returns false for null or for a token already present, and true only when the token is newly
     * added.
     */
    public boolean addToken(String token)
    {
        return token != null && discountsTokens.add(token);
    }

    public boolean hasPromotions()
    {
        return promotions != null && !promotions.isEmpty();
    }

    public List<String> getDisclaimersShown()
    {
        return disclaimersShown;
    }

    public void setDisclaimersShown(List<String> disclaimersShown)
    {
        this.disclaimersShown = disclaimersShown;
    }

    public String getCountryCode()
    {
        return countryCode;
    }

    public String getPromotionsUpdateTag()
    {
        return promotionsUpdateTag;
    }

    public void setPromotionsUpdateTag(String promotionsUpdateTag)
    {
        this.promotionsUpdateTag = promotionsUpdateTag;
    }

    private IFilterContext createFilterContext(ProductType productType)
    {
        IFilterFactory filterFactory = FilterFactoryProvider.get().getFilterFactory();
        // Stays null when no filter factory is registered, and that null is passed on to
        // contextApplies.
        IFilterContext filterContext = null;
        if (filterFactory != null)
        {
            filterContext = filterFactory.createFilterContext();
            filterContext.setProductType(productType);
        }
        return filterContext;
    }

}
