/*
 * Models an insurance add-on offered during a package booking and exposes it through the
 * IInsurance contract: id, name, type, description, highlights, image URLs, particular condition
 * and price. Most getters return fields as set. getAssistanceType delegates to the InsuranceType,
 * and hasLegalConditions derives its answer from the condition's item list. The price sits outside
 * the interface and is read through getPrice.
 */
package com.ixnerex.packages.domain.booking.optin;

import com.ixnerex.commons.java.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.insurance.domain.ICondition;
import com.ixnerex.insurance.domain.IInsurance;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class InsuranceOptIn implements Serializable, IInsurance {

    private String id;

    private String name;

    private InsuranceType type;

    /**
     * Highlights and image URLs start as empty lists, so a fresh instance returns an empty list
     * rather than null. The setters still accept and store null.
     */
    private List<String> highlights = Lists.newArrayList();

    @JsonProperty("images_url")
    private List<String> imagesUrls = Lists.newArrayList();

    private String description;

    @JsonProperty("particular_condition")
    private InsuranceCondition condition;

    private InsurancePrice price;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getDescription() {
        return description;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ICondition getParticularCondition() {
        // Returns the same InsuranceCondition that getCondition returns, typed as the ICondition
        // interface.
        return condition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getHighlights() {
        return highlights;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAssistanceType() {
        // Requires type to be set. The main type string comes from the InsuranceType, and a null
        // type makes this call throw a NullPointerException.
        return type.getMainType();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getGeneralConditionUrl() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<String> getImagesUrls() {
        return imagesUrls;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean hasLegalConditions() {
        // Since getGeneralConditionUrl returns null, the result depends only on the condition. It
        // is true when the condition exists and its item list holds at least one entry, and false
        // for a null condition, a null list or an empty list. Because && binds tighter than ||,
        // the condition test forms a single operand.
        return StringUtils.isNotEmpty(getGeneralConditionUrl()) ||
                condition != null && !Lists.isNullOrEmpty(condition.getConditions());
    }

    /**
     * @return the price
     */
    public InsurancePrice getPrice() {
        return price;
    }

    /**
     * @param price
     *            the price to set
     */
    public void setPrice(InsurancePrice price) {
        this.price = price;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param name
     *            the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the type
     */
    public InsuranceType getType() {
        return type;
    }

    /**
     * @param type
     *            the type to set
     */
    public void setType(InsuranceType type) {
        this.type = type;
    }

    /**
     * @param highlights
     *            the highlights to set
     */
    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    /**
     * @param imagesUrls
     *            the imagesUrls to set
     */
    public void setImagesUrls(List<String> imagesUrls) {
        this.imagesUrls = imagesUrls;
    }

    /**
     * @param description
     *            the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the condition
     */
    public InsuranceCondition getCondition() {
        return condition;
    }

    /**
     * @param condition
     *            the condition to set
     */
    public void setCondition(InsuranceCondition condition) {
        this.condition = condition;
    }

}
