/*
 * Serializable footer entry for a car category group, holding the group code, a display name and
 * an expanded flag. Equality and hashing use only the group code, so two footers with the same
 * code but different names or expansion states count as one element in a set or as one map key.
 */
package com.ixnerex.cars.domain;

import java.io.Serializable;

public class CarCategoryFooter implements Serializable {

    private static final long serialVersionUID = -1294094437042226042L;
    
    private String carCategoryGroupCode;
    /**
     * Neither constructor sets it, so it starts false.
     */
    private boolean expanded;
    private String carCategoryName;
    
    public CarCategoryFooter(String carCategoryGroupCode, String carCategoryName) {
        this.carCategoryGroupCode = carCategoryGroupCode;
        this.carCategoryName = carCategoryName;
    }

    public CarCategoryFooter(){}

    /**
     * @return the carCategoryGroupCode
     */
    public String getCarCategoryGroupCode() {
        return carCategoryGroupCode;
    }

    /**
     * @param carCategoryGroupCode
     *            the carCategoryGroupCode to set
     */
    public void setCarCategoryGroupCode(String carCategoryGroupCode) {
        this.carCategoryGroupCode = carCategoryGroupCode;
    }

    /**
     * @return the expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * @param expanded
     *            the expanded to set
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * @return the carCategoryName
     */
    public String getCarCategoryName() {
        return carCategoryName;
    }

    /**
     * @param carCategoryName
     * the carCategoryName to set
     */
    public void setCarCategoryName(String carCategoryName) {
        this.carCategoryName = carCategoryName;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        CarCategoryFooter that = (CarCategoryFooter) o;

        // This footer's group code must be non-null; the no-argument constructor leaves it null
        // until setCarCategoryGroupCode is called.
        return carCategoryGroupCode.equals(that.carCategoryGroupCode);

    }

    @Override
    public int hashCode() {
        
        // Hashes only the group code, matching equals, with the same non-null requirement.
        return carCategoryGroupCode.hashCode();
    }
}
