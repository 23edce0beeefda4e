/*
 * Groups the offers of one car category as a CategoryGroup plus its sub-items. It picks as default
 * the sub-item with the lowest daily price in a given currency, flags that sub-item and can report
 * its position. It also reports whether any sub-item, or any item in a list, offers prepayment.
 */
package com.ixnerex.domain.car;

import com.ixnerex.core.domain.currency.Currency;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class CarCategoryItem implements Serializable {

    private static final long serialVersionUID = 682636990489112523L;

    @JsonProperty("category_group")
    private CategoryGroup     categoryGroup;

    @JsonProperty("sub_items")
    private List<CarCategorySubItem> subItems;

    public CategoryGroup getCategoryGroup() {
        return categoryGroup;
    }

    public void setCategoryGroup(CategoryGroup categoryGroup) {
        this.categoryGroup = categoryGroup;
    }

    public List<CarCategorySubItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<CarCategorySubItem> subItems) {
        this.subItems = subItems;
    }

    /**
     * subItems must be non-null. The sub-item is appended to the list passed to setSubItems, so
     * whoever holds that list sees the change.
     */
    public void addSubItem(CarCategorySubItem subItem) {
        this.subItems.add(subItem);
    }

    @Override
    public String toString() {
        return "CategoryItem [categoryGroup=" + categoryGroup + ", subItems=" + subItems + "]";
    }

    /**
     * Starts from the first sub-item and replaces it only on a strictly lower daily price, so ties
     * keep the earliest: prices 30, 25, 25 choose the second. The list must be non-empty and every
     * sub-item must have a price in the currency, or get(0) or the price lookup throws. The flag
     * is set on the winner but is never cleared on any other sub-item.
     */
    public CarCategorySubItem getDefaultCarCategorySubItem(Currency currency) {
        CarCategorySubItem carCategorySubItem = this.subItems.get(0);
        String currentCurrencyId = currency.getId();
        for(CarCategorySubItem each : this.subItems) {
            if (each.getCurrencyDaillyPrice(currentCurrencyId) < carCategorySubItem.getCurrencyDaillyPrice(currentCurrencyId)) {
                carCategorySubItem = each;
            }
        }
        carCategorySubItem.setDefaultItem(true);
        return carCategorySubItem;
    }

    /**
     * Calls the method above, so it also sets the default flag. CarCategorySubItem does not
     * override equals, so the loop finds the winner by identity; for prices 30, 25, 25 it returns
     * 1.
     */
    public int getDefaultIndexCarCategorySubItem(Currency currency) {
        CarCategorySubItem carCategorySubItemDefault = getDefaultCarCategorySubItem(currency);
        int index = 0;
        for (int i = 0; i < getSubItems().size(); i++) {
            if (carCategorySubItemDefault.equals(getSubItems().get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }
    
    /**
     * A null or empty subItems gives false.
     */
    public boolean hasPrePaymentOption(){
        if (subItems != null) {
            for (CarCategorySubItem subItem : subItems) {
                if (subItem.hasPrePaymentOption()) {
                    return true;
                }
            }
        }
        return false;
    }
    
    public static boolean hasPrePayment(List<CarCategoryItem> carCategoryItems) {
        if (carCategoryItems != null) {
            for (CarCategoryItem carCategoryItem : carCategoryItems) {
                if (carCategoryItem.hasPrePaymentOption()) {
                    return true;
                }
            }
        }
        return false;
    }
    
}
