/*
 * Discount banner model filled from JSON. Its text, image and action live in nested objects that
 * the flat getters and setters read and write. The "type" value picks the banner location, and
 * product aliases are mapped to product types; a banner applies only when both its product list
 * and its location match, and it counts as valid once a location is set. The color setters take
 * either a ready int or a color string that is parsed when it is set. The nested parts are never
 * null, because their setters replace null with empty objects.
 */
package com.ixnerex.promotions.domain;

import android.graphics.Color;

import com.ixnerex.checkout.domain.IDiscountBanner;
import com.ixnerex.commons.java.utils.ObjectUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.core.domain.ProductType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Banner implements IDiscountBanner {

    private static final long serialVersionUID = -1576863322710200337L;

    @JsonProperty("background_color")
    private Integer backgroundColor;

    @JsonProperty("type")
    private BannerLocation bannerLocation;

    /**
     * Starts empty, so applies returns false until product types are set.
     */
    private List<ProductType> productTypes = new ArrayList<ProductType>();

    private BannerText text = new BannerText();

    private BannerImage image = new BannerImage();

    private BannerAction action = new BannerAction();

    /**
     * Both conditions must hold: a banner for [HOTEL] at location L applies to (HOTEL, L) but not
     * to (FLIGHT, L) or to HOTEL at any other location.
     */
    public boolean applies(ProductType productType, BannerLocation bannerLocation) {
        return productTypes.contains(productType) && ObjectUtils.equals(bannerLocation, this.bannerLocation);
    }

    @Override
    public String getLeftText() {
        return text.getLeftText();
    }

    public void setLeftText(String leftText) {
        this.text.setLeftText(leftText);
    }

    public String getRightText() {
        return text.getRightText();
    }

    public void setRightText(String rightText) {
        this.text.setRightText(rightText);
    }

    @Override
    public String getSecondLineText() {
        return text.getSecondLine();
    }

    public void setSecondLineText(String secondLineText) {
        this.text.setSecondLine(secondLineText);
    }

    @Override
    public Integer getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColorInt(Integer color) {
        this.backgroundColor = color;
    }

    /**
     * Parsed right away with Android's Color.parseColor, which throws IllegalArgumentException for
     * an unknown string; for example "#FF0000" is stored as the int -65536 (0xFFFF0000).
     */
    public void setBackgroundColor(String strColor) {
        this.backgroundColor = Color.parseColor(strColor);
    }

    @Override
    public Integer getTextColor() {
        return text.getColor();
    }
   
    public void setTextColorInt(Integer color) {
        this.text.setColorInt(color);
    }

    /**
     * Parsed the same way as setBackgroundColor, but the resulting int is stored in the nested
     * text object.
     */
    public void setTextColor(String strColor) {
        this.text.setColorInt(Color.parseColor(strColor));
    }

    public String getLogoUrl() {
        return image.getUrl();
    }

    public void setLogoUrl(String logoUrl) {
        image.setUrl(logoUrl);
    }

    /**
     * Derived from the image URL on each call, so the result follows setLogoUrl and setImage; the
     * boxed Boolean returned is never null.
     */
    public Boolean hasLogo() {
        return StringUtils.isNotBlank(image.getUrl());
    }

    public String getLogoAlt() {
        return image.getAlternativeText();
    }

    public void setLogoAlt(String logoAlt) {
        image.setAlternativeText(logoAlt);
    }

    public String getLink() {
        return action.getUrl();
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    /**
     * Replaces the whole list with the mapper's result for the given alias strings rather than
     * adding to it.
     */
    public void setProducts(List<String> products) {
        this.productTypes = PromotionsProductTypeMapper.getInstance().findByAliases(products);
    }

    public BannerLocation getBannerLocation() {
        return bannerLocation;
    }

    @JsonIgnore
    public void setBannerLocation(BannerLocation bannerLocation) {
        this.bannerLocation = bannerLocation;
    }

    /**
     * Whatever findByName returns for the name, null included, is stored here, and isValid
     * reflects it.
     */
    public void setType(String type) {
        this.bannerLocation = BannerLocation.findByName(type);
    }

    public BannerText getText() {
        return text;
    }

    /**
     * Null is swapped for an empty object so that delegating getters such as getLeftText never
     * reach a null part.
     */
    public void setText(BannerText text) {
        this.text = text == null ? new BannerText() : text;
    }

    public BannerImage getImage() {
        return image;
    }

    public void setImage(BannerImage image) {
        this.image = image == null ? new BannerImage() : image;
    }

    public BannerAction getAction() {
        return action;
    }

    public void setAction(BannerAction action) {
        this.action = action == null ? new BannerAction() : action;
    }

    public boolean isValid() {
        return bannerLocation != null;
    }

    /**
     * Uses the same six fields as equals, so banners that are equal produce the same hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((backgroundColor == null) ? 0 : backgroundColor.hashCode());
        result = prime * result + ((bannerLocation == null) ? 0 : bannerLocation.hashCode());
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        result = prime * result + ((action == null) ? 0 : action.hashCode());
        result = prime * result + ((image == null) ? 0 : image.hashCode());
        result = prime * result + ((productTypes == null) ? 0 : productTypes.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        Banner other = (Banner) obj;
        if (backgroundColor == null) {
            if (other.backgroundColor != null) return false;
        } else if (!backgroundColor.equals(other.backgroundColor)) return false;
        // Enum constants are compared by identity, which also covers the case where both are null.
        if (bannerLocation != other.bannerLocation) return false;
        if (text == null) {
            if (other.text != null) return false;
        } else if (!text.equals(other.text)) return false;
        if (action == null) {
            if (other.action != null) return false;
        } else if (!action.equals(other.action)) return false;
        if (image == null) {
            if (other.image != null) return false;
        } else if (!image.equals(other.image)) return false;
        if (productTypes == null) {
            if (other.productTypes != null) return false;
        } else if (!productTypes.equals(other.productTypes)) return false;
        return true;
    }

}
