/*
 * Holds one promotion as deserialized by Jackson: its disclaimer, coupon, banners, discount token
 * and the filters that decide which checkout contexts it applies to. Each filter passed to
 * setFilters becomes an entry in a filter container built when the object is created, and
 * product-type filters are also kept as resolved types. A filter name that cannot be resolved
 * marks the promotion unusable. hasValidFields combines that mark with the coupon checks, and
 * sanitizePromotions uses it to drop such promotions from a list in place. Equality and hashing
 * rest only on the id, and the discount object is built lazily the first time it is asked for.
 */
package com.ixnerex.promotions.domain;

import com.ixnerex.checkout.domain.filter.IFilterContainer;
import com.ixnerex.checkout.domain.filter.IFilterContext;
import com.ixnerex.checkout.domain.filter.IFilterFactory;
import com.ixnerex.commons.java.exception.UnexpectedException;
import com.ixnerex.commons.java.utils.LoggerUtils;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.CoreAndroidApplication;
import com.ixnerex.core.domain.ProductType;
import com.ixnerex.promotions.IPromotion;
import com.ixnerex.promotions.service.response.FilterResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;

public class Promotion extends Entity implements Cloneable, IPromotion
{

    private static final long serialVersionUID = 2630544700290870674L;
    private static final Logger LOGGER = LoggerUtils.getLogger(Promotion.class);

    private Disclaimer disclaimer;
    private PromotionCoupon coupon = new PromotionCoupon();
    private List<Banner> banners = new ArrayList<Banner>();
    @JsonIgnore
    private IFilterContainer filterContainer = createFilterContainer();
    @JsonIgnore
    private ParameterizedDiscount discount;
    @JsonIgnore
    private List<ProductType> productTypes = Collections.emptyList();
    private String discountToken;
    @JsonIgnore
    private boolean hasUnknownFilters;

    /**
     * Resolves each filter by name and adds its values to filterContainer in list order, so
     * filters processed before an unknown one remain registered.
     */
    @JsonProperty("filters")
    public void setFilters(List<FilterResponse> filters)
    {
        for (FilterResponse filter : filters)
        {
            FilterField filterField = FilterField.findByName(filter.getName());
            if (filterField == null)
            {
                hasUnknownFilters = true;
                CoreAndroidApplication.get().getExceptionHandler()
                        .logWarningException("Unknown filter with name=" + filter.getName() + ", the promotion is considered invalid (promotionId=" + getId() + ")");
                // Later filters are skipped because the promotion is already rejected as a whole.
                break;
            }
            if (FilterField.PRODUCT_TYPES.equals(filterField))
            {
                // Aliases the mapper cannot resolve are dropped from productTypes, but the raw
                // values still go to the container on the next line.
                productTypes = PromotionsProductTypeMapper.getInstance().findByAliases(filter.getValues());
            }
            filterField.addFilter(filterContainer, filter.getValues());
        }
    }

    public Disclaimer getDisclaimer()
    {
        return disclaimer;
    }

    public void setDisclaimer(Disclaimer disclaimer)
    {
        this.disclaimer = disclaimer;
    }

    /**
     * Returns a boxed Boolean, which is never null here.
     */
    public Boolean hasDisclaimer()
    {
        return disclaimer != null;
    }

    @Override
    public boolean contextApplies(IFilterContext filterContext)
    {
        boolean contextApplies = filterContainer.contextApplies(filterContext);
        LOGGER.trace("Promotion " + getId() + " context applies: " + contextApplies);
        return contextApplies;
    }

    @Override
    public int hashCode()
    {
        // Uses only the id, matching equals, so all promotions with a null id hash and compare
        // alike.
        return 31 + ((id == null) ? 0 : id.hashCode());
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // An exact class match is required, so an instance of a subclass never equals a plain
        // Promotion with the same id.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        Promotion other = (Promotion)obj;
        if (id == null)
        {
            if (other.id != null)
            {
                return false;
            }
        }
        else if (!id.equals(other.id))
        {
            return false;
        }
        return true;
    }

    /**
     * A promotion without a coupon id passes. With a coupon id, it fails on missing or invalid
     * values first, and then on a missing currency. Each failure logs one warning and returns
     * false, so at most one warning is logged per check.
     */
    protected boolean hasRequiredCouponFields()
    {
        if (!StringUtils.isBlank(coupon.getId()))
        {
            if (!coupon.hasValidValues())
            {
                CoreAndroidApplication.get().getExceptionHandler()
                        .logWarningException("Missing or invalid Coupon amount or percentage, couponId: " + coupon.getId());
                return false;
            }
            if (!coupon.hasCurrency())
            {
                CoreAndroidApplication.get().getExceptionHandler()
                        .logWarningException("Missing Coupon currencyCode, couponId: " + coupon.getId());
                return false;
            }
        }
        return true;
    }

    public boolean hasValidFields()
    {
        // Short-circuits, so a promotion with unknown filters is rejected without running the
        // coupon checks or logging their warnings.
        return !hasUnknownFilters && hasRequiredCouponFields();
    }

    @Override
    public Promotion clone()
    {
        try
        {
            // The class implements Cloneable, so the checked exception is not expected and is
            // rethrown unchecked.
            return (Promotion)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new UnexpectedException(e);
        }
    }

    @Override
    public String toString()
    {
        return "Promotion [promotionId=" + getId() + ", disclaimer=" + disclaimer + ", productTypes=" + productTypes + ", discountToken=" + discountToken + ", coupon=" + coupon
                + ", filterContainer=" + filterContainer + "]";
    }

    public boolean hasCardNumberFilters()
    {
        return filterContainer.hasCardNumberFilters();
    }

    public List<ProductType> getProductTypes()
    {
        return productTypes;
    }

    public List<Banner> getBanners()
    {
        return banners;
    }

    /**
     * Stores a new list holding only banners that report themselves valid, so the lookups below
     * never return an invalid banner; the caller's list is not kept.
     */
    public void setBanners(List<Banner> banners)
    {
        this.banners = getValidBanners(banners);
    }

    private List<Banner> getValidBanners(List<Banner> banners)
    {
        List<Banner> validBanners = new ArrayList<Banner>();
        for (Banner banner : banners)
        {
            if (banner.isValid())
            {
                validBanners.add(banner);
            }
        }
        return validBanners;
    }

    /**
     * Returns the first banner, in stored order, that applies to both the type and the location,
     * or null when none does.
     */
    public Banner getBanner(ProductType type, BannerLocation bannerLocation)
    {
        for (Banner banner : banners)
        {
            if (banner.applies(type, bannerLocation))
            {
                return banner;
            }
        }
        return null;
    }

    /**
     * Matches on location alone, ignoring product type, and returns the first match or null.
     */
    public Banner getBannerByLocation(BannerLocation bannerLocation)
    {
        for (Banner banner : banners)
        {
            if (banner.getBannerLocation().equals(bannerLocation))
            {
                return banner;
            }
        }
        return null;
    }

    public PromotionCoupon getCoupon()
    {
        return coupon;
    }

    public void setCoupon(PromotionCoupon coupon)
    {
        this.coupon = coupon;
    }

    @Override
    public boolean hasDiscount()
    {
        // A coupon id alone counts as a discount even before getDiscount has built one.
        return discount != null || !StringUtils.isBlank(coupon.getId());
    }

    @Override
    public ParameterizedDiscount getDiscount()
    {
        // Built once from this promotion and cached. With no discount and a blank coupon id it
        // returns null.
        if (discount == null && hasDiscount())
        {
            discount = new ParameterizedDiscount(this);
        }
        return discount;
    }

    public String getDiscountToken()
    {
        return discountToken;
    }

    public void setDiscountToken(String discountToken)
    {
        this.discountToken = discountToken;
    }

    /**
     * Removes invalid promotions from the given list itself, so the list must support
     * Iterator.remove. The same list is returned, and null or empty input comes back unchanged.
     */
    public static List<Promotion> sanitizePromotions(List<Promotion> promotions)
    {
        if (promotions != null && !promotions.isEmpty())
        {
            Iterator<Promotion> promotionsIterator = promotions.iterator();
            while (promotionsIterator.hasNext())
            {
                Promotion promotion = promotionsIterator.next();
                if (!promotion.hasValidFields())
                {
                    promotionsIterator.remove();
                    LOGGER.trace("Promotion: " + promotion.getId() + " removed because has not valid fields");
                }
            }
        }
        return promotions;
    }

    protected static IFilterContainer createFilterContainer()
    {
        IFilterFactory filterFactory = FilterFactoryProvider.get().getFilterFactory();
        // Returns null when no filter factory is registered.
        return filterFactory != null ? filterFactory.createFilterContainer() : null;
    }
}
