/*
 * Models a promotion: its discount (a percentage, a fixed value in a given currency, or both), the
 * banners and disclaimer shown for it, tracking and activity flags, and a FilterContainer that
 * decides where it applies. Price calculations go through DiscountHelper and are floored to whole
 * units. Validation combines modifiesPrices with currency and banner checks, so a promotion that
 * changes no price needs no currency code and no discount-amount banners. Identity rests on the
 * Entity id alone, and createConvertedDiscount builds a copy with its fixed value rescaled to
 * another currency.
 */
package com.ixnerex.domain.promotions;

import com.ixnerex.promotions.domain.Disclaimer;
import com.ixnerex.commons.android.AbstractApplication;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.exception.UnexpectedException;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.LoggerUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.currency.ICurrency;
import com.ixnerex.domain.configuration.ProductType;
import com.ixnerex.domain.filter.Filter;
import com.ixnerex.domain.filter.FilterContainer;
import com.ixnerex.domain.filter.FilterContext;
import com.ixnerex.domain.filter.FilterField;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * Los datos asociados a una promoción.
 */
public class Promotion extends Entity implements Cloneable {

    public enum DiscountType {
        NORMAL,
        THANKS;

        /**
         * Matches names without regard to case, so "thanks" yields THANKS. An unknown name, null
         * included, logs a warning through the application's exception handler and returns null,
         * which callers must handle.
         */
        public static DiscountType findByName(String name) {
            DiscountType res = null;
            for (DiscountType each : DiscountType.values()) {
                if (each.name().equalsIgnoreCase(name)) {
                    res = each;
                    break;
                }
            }
            if (res == null) {
                AbstractApplication.get().getExceptionHandler().logWarningException("The discount type [" + name + "] is unknown");
            }
            return res;
        }
    }

    private static final long           serialVersionUID       = 2630544700290870674L;

    private static final Logger         LOGGER                 = LoggerUtils.getLogger(Promotion.class);

    // Datos Generales
    private List<String>                relatedDiscounts       = new ArrayList<String>();
    private List<String>                homeProductTypes       = new ArrayList<String>();
    private DiscountType                discountType;
    private Integer                     discountPercentage;
    private Integer                     discountValue;
    private String                      currencyCode;
    private String                      termsUrl;
    private String                      priceTableText;
    private Disclaimer                  disclaimer;
    /**
     * These flags start false. isManualDiscount and isActive can be set to null through their
     * Boolean setters and are returned boxed, while disclaimerShown and isTracked are only set
     * from primitives.
     */
    private Boolean                     disclaimerShown        = false;
    private Boolean                     isTracked              = false;
    private Boolean                     isManualDiscount       = false;
    private Boolean                     isActive               = false;

    // Datos Banners Comunes
    private Banner                      homeBanner;
    private Banner                      listBanner;
    private Banner                      dailyDealsBanner;

    // Datos Banners Especiales Descuento en Montos
    private Banner                      discountAmountBanner;
    private Banner                      discountAmountThanksBanner;

    // Banner de agradecimiento
    private Banner                      thanksBanner;

    // Contenedor de filtros
    private FilterContainer             filterContainer        = new FilterContainer();

    /**
     * The container is held by reference; filters added through addFilter go into whichever
     * container is set at the time.
     */
    public FilterContainer getFilterContainer() {
        return filterContainer;
    }

    public void setFilterContainer(FilterContainer filterContainer) {
        this.filterContainer = filterContainer;
    }

    public DiscountType getDiscountType() {
        return discountType;
    }

    public void setDiscountType(DiscountType discountType) {
        this.discountType = discountType;
    }

    public List<String> getRelatedDiscounts() {
        return relatedDiscounts;
    }

    /**
     * A non-null list is adopted as the field itself; null instead empties the current list, so
     * getRelatedDiscounts never returns null. Clearing acts on whatever list is held, which may be
     * one a caller passed in earlier.
     */
    public void setRelatedDiscounts(List<String> relatedDiscounts) {
        if (relatedDiscounts != null) {
            this.relatedDiscounts = relatedDiscounts;
        } else {
            this.relatedDiscounts.clear();
        }
    }

    public List<String> getHomeProductTypes() {
        return homeProductTypes;
    }

    /**
     * Unlike setRelatedDiscounts, null is stored, so getHomeProductTypes can return null.
     */
    public void setHomeProductTypes(List<String> homeProductTypes) {
        this.homeProductTypes = homeProductTypes;
    }

    public Integer getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(Integer percentage) {
        this.discountPercentage = percentage;
    }

    public Integer getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(Integer discountValue) {
        this.discountValue = discountValue;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public Banner getHomeBanner() {
        return homeBanner;
    }

    public Banner getListBanner() {
        return listBanner;
    }

    public Banner getDailyDealsBanner() {
        return dailyDealsBanner;
    }

    public Banner getDiscountAmountBanner() {
        return discountAmountBanner;
    }

    public void setDiscountAmountBanner(Banner discountAmountBanner) {
        this.discountAmountBanner = discountAmountBanner;
    }

    public Banner getDiscountAmountThanksBanner() {
        return discountAmountThanksBanner;
    }

    public void setDiscountAmountThanksBanner(Banner discountAmountThanksBanner) {
        this.discountAmountThanksBanner = discountAmountThanksBanner;
    }

    public Banner getThanksBanner() {
        return thanksBanner;
    }

    public void setThanksBanner(Banner thanksBanner) {
        this.thanksBanner = thanksBanner;
    }

    private boolean hasHomeBanner() {
        return homeBanner != null;
    }

    private boolean hasListBanner() {
        return listBanner != null;
    }

    private boolean hasDailyDealsBanner() {
        return dailyDealsBanner != null;
    }

    private boolean hasDiscountAmountBanner() {
        return discountAmountBanner != null;
    }

    private boolean hasDiscountAmountThanksBanner() {
        return discountAmountThanksBanner != null;
    }

    /**
     * Home, list and daily deals banners are always required; the two discount-amount banners are
     * added to the check only when modifiesPrices is true. The thanks banner is never checked.
     */
    public boolean hasAllBanners() {
        boolean hasAllBanners = hasHomeBanner() && hasListBanner() && hasDailyDealsBanner();

        if (modifiesPrices()) {
            hasAllBanners = hasAllBanners && hasDiscountAmountBanner() && hasDiscountAmountThanksBanner();
        }

        return hasAllBanners;
    }

    public void addFilter(Filter filter) {
        filterContainer.addFilter(filter);
    }

    public Disclaimer getDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(Disclaimer disclaimer) {
        this.disclaimer = disclaimer;
    }

    /**
     * True while a disclaimer exists and setDisclaimerShown(true) has not been called.
     */
    public Boolean shouldShowDisclaimer() {
        return !disclaimerShown && disclaimer != null;
    }

    public void setDisclaimerShown(boolean disclaimerShown) {
        this.disclaimerShown = disclaimerShown;
    }

    public Boolean isDisclaimerShown() {
        return disclaimerShown;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public String getPriceTableText() {
        return priceTableText;
    }

    public void setPriceTableText(String priceTableText) {
        this.priceTableText = priceTableText;
    }

    /**
     * Only positive values count: percentage 0 with value null gives false, while value 50 gives
     * true.
     */
    public boolean modifiesPrices() {
        return (discountPercentage != null && discountPercentage > 0) || (discountValue != null && discountValue > 0);
    }

    /**
     * Same check as the container's, plus a debug log line with the promotion id and the result.
     */
    public boolean contextApplies(FilterContext filterContext) {
        boolean contextApplies = filterContainer.contextApplies(filterContext);
        LOGGER.debug("Discount " + getId() + " context applies: " + contextApplies);
        return contextApplies;
    }

    public boolean applies(FilterContext filterContext) {
        return filterContainer.applies(filterContext);
    }

    private double applyDiscount(double amount, ICurrency checkoutCurrency) {
        return DiscountHelper.applyDiscount(this, amount, checkoutCurrency);
    }

    /**
     * Floors the discounted price: a discounted result of 799.6 gives 799.
     */
    public int getPriceWithDiscountApplied(double amount, ICurrency checkoutCurrency) {
        return (int) Math.floor(applyDiscount(amount, checkoutCurrency));
    }

    /**
     * Floors the difference, so for amount 1000 and discounted price 799.6 this returns 200, and
     * the two floored results can add up to one less than the amount (799 + 200 = 999).
     */
    public int getDiscountAmount(double amount, ICurrency checkoutCurrency) {
        return (int) Math.floor(amount - applyDiscount(amount, checkoutCurrency));
    }

    /**
     * Uses only the inherited id, matching equals; two promotions with the same id are equal
     * whatever their discounts, banners or filters.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // Promotion.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Promotion other = (Promotion) obj;
        if (id == null) {
            if (other.id != null) {
                return false;
            }
        } else if (!id.equals(other.id)) {
            return false;
        }
        return true;
    }

    public boolean isTracked() {
        return isTracked;
    }

    public void setTracked(boolean isTracked) {
        this.isTracked = isTracked;
    }

    public Boolean isManualDiscount() {
        return isManualDiscount;
    }

    public void setIsManualDiscount(Boolean isManualDiscount) {
        this.isManualDiscount = isManualDiscount;
    }

    /**
     * A currency code is required only when prices change; the banner rule from hasAllBanners
     * always applies.
     */
    public boolean hasRequiredFields() {
        boolean hasRequired = true;

        if (modifiesPrices()) {
            hasRequired = hasRequired && StringUtils.isNotBlank(currencyCode);
        }

        hasRequired = hasRequired && hasAllBanners();

        return hasRequired;
    }

    /**
     * A promotion that changes no price accepts any currency, null included; otherwise the
     * checkout currency id must equal currencyCode.
     */
    public boolean isValidCurrency(ICurrency checkoutCurrency) {
        return !modifiesPrices() || (checkoutCurrency != null && checkoutCurrency.getId().equals(currencyCode));
    }

    /**
     * A CloneNotSupportedException from super.clone is rethrown unchecked as UnexpectedException,
     * so callers need no checked handling.
     */
    @Override
    public Promotion clone() {
        Promotion clone;
        try {
            clone = (Promotion) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new UnexpectedException(e);
        }

        return clone;
    }

    /**
     * Copies the promotion and rescales only its fixed value, flooring the product: value 301 at
     * ratio 0.5 gives 150. The percentage is kept as it was. A null discountValue throws
     * NullPointerException when unboxed.
     */
    public static Promotion createConvertedDiscount(Promotion itemDiscount, double conversionRatio, String currencyCode) {

        Promotion convertedDiscount = itemDiscount.clone();
        convertedDiscount.setDiscountValue((int) Math.floor(convertedDiscount.getDiscountValue() * conversionRatio));
        convertedDiscount.setCurrencyCode(currencyCode);
        return convertedDiscount;
    }

    public void setHomeBanner(Banner homeBanner) {
        this.homeBanner = homeBanner;
    }

    public void setListBanner(Banner listBanner) {
        this.listBanner = listBanner;
    }

    public void setDailyDealsBanner(Banner dailyDealsBanner) {
        this.dailyDealsBanner = dailyDealsBanner;
    }

    public Boolean isActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /**
     * The text is labeled "Discount" and includes every field, with banners and the filter
     * container rendered by their own toString.
     */
    @Override
    public String toString() {
        return "Discount [relatedDiscounts=" + relatedDiscounts + ", homeProductTypes=" + homeProductTypes + ", discountType=" + discountType
                + ", discountPercentage=" + discountPercentage + ", discountValue=" + discountValue + ", currencyCode=" + currencyCode
                + ", termsUrl=" + termsUrl + ", priceTableText=" + priceTableText + ", disclaimer=" + disclaimer + ", disclaimerShown="
                + disclaimerShown + ", isTracked=" + isTracked + ", isManualDiscount=" + isManualDiscount + ", isActive=" + isActive
                + ", homeBanner=" + homeBanner + ", listBanner=" + listBanner + ", dailyDealsBanner=" + dailyDealsBanner
                + ", discountAmountBanner=" + discountAmountBanner + ", discountAmountThanksBanner=" + discountAmountThanksBanner
                + ", thanksBanner=" + thanksBanner + ", filterContainer=" + filterContainer + "]";
    }

    /**
     * True when the filter container holds a CARD_NUMBER_REGEXES filter.
     */
    public boolean hasCardNumberFilters() {
        return filterContainer.hasFilter(FilterField.CARD_NUMBER_REGEXES);
    }

    /**
     * Builds a new list on each call from the PRODUCT_TYPE filter values, empty when the container
     * returns null for that filter; each value is cast, so a value that is not a ProductType
     * throws ClassCastException.
     */
    public List<ProductType> getProductTypes() {
        List<ProductType> productTypes;
        List<? extends Object> productTypeFilters = filterContainer.getValuesForFilter(FilterField.PRODUCT_TYPE);
        if (productTypeFilters == null) {
            productTypes = Lists.newArrayList();
        } else {
            productTypes = Lists.newArrayList();
            for (Object productTypeFilter : productTypeFilters) {
                productTypes.add((ProductType) productTypeFilter);
            }
        }
        return productTypes;
    }

}
