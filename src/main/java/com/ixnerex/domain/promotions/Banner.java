/*
 * Holds what a promotion banner shows: its texts, background and text colors, an optional logo
 * with alternate text, a link, the product types it targets and the BannerLocation where it
 * appears. Colors are stored as packed ints and can be set either ready-made or from strings
 * parsed by Android's Color.parseColor. The logo URL is resolved when it is set, by putting a
 * supported screen density in place of a placeholder. equals and hashCode combine the Entity
 * result with every banner field, so two banners match only if all of them agree.
 */
package com.ixnerex.domain.promotions;

import android.graphics.Color;

import com.ixnerex.commons.android.utils.ScreenUtils;
import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.repository.Entity;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.configuration.ProductType;

import java.util.Collections;
import java.util.List;

public class Banner extends Entity {

    private static final long serialVersionUID = -1576863322710200337L;

    /**
     * Token that setLogoUrl swaps for a density name; String.replace replaces every occurrence in
     * the URL.
     */
    private static final String IMAGE_DENSITY_PLACEHOLDER = "${density}";
    private static final String DEFAULT_IMAGE_DENSITY     = "hdpi";
    /**
     * Densities that have logo images; a screen density outside this list falls back to
     * DEFAULT_IMAGE_DENSITY. The list is unmodifiable, so it cannot be changed at run time.
     */
    private static final List<String> AVAILABLE_IMAGE_DENSITIES = Collections.unmodifiableList(Lists.newArrayList("mdpi", "hdpi", "xhdpi"));

    /**
     * Packed color int as produced by Color.parseColor, or null when no color was set.
     */
    private Integer backgroundColor;
    private String leftText;
    private String rightText;
    private String secondLineText;
    private String logoUrl;
    private String logoAlt;
    private String link;
    private Integer textColor;

    private List<ProductType> productTypes;

    private BannerLocation bannerLocation;

    public String getLeftText() {
        return leftText;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public String getSecondLineText() {
        return secondLineText;
    }

    public void setSecondLineText(String secondLineText) {
        this.secondLineText = secondLineText;
    }

    public Integer getBackgroundColor() {
        return backgroundColor;
    }
    
    /**
     * Stores an already-packed color int as is; passing null clears the background color.
     */
    public void setBackgroundColorInt(Integer color){
    	this.backgroundColor = color;
    }
    
    /**
     * Parses a color string such as "#RRGGBB" or "#AARRGGBB"; Color.parseColor throws
     * IllegalArgumentException for a string it does not recognize, and the old value is then kept.
     */
    public void setBackgroundColor(String strColor){
    	this.backgroundColor = Color.parseColor(strColor);
    }
    
    public Integer getTextColor() {
        return textColor;
    }
    
    public void setTextColorInt(Integer color){
    	this.textColor = color;
    }
    
    /**
     * Same parsing rules as setBackgroundColor, applied to the text color.
     */
    public void setTextColor(String strColor){
    	this.textColor = Color.parseColor(strColor);
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /**
     * The placeholder is resolved once here, so getLogoUrl returns the final URL. Example:
     * "logo_${density}.png" becomes "logo_xhdpi.png" when getScreenDensity returns xhdpi, and
     * "logo_hdpi.png" when it returns a value not in AVAILABLE_IMAGE_DENSITIES. Null URLs and URLs
     * without the placeholder are stored unchanged.
     */
    public void setLogoUrl(String logoUrl) {
        if (logoUrl != null && logoUrl.contains(IMAGE_DENSITY_PLACEHOLDER)) {
            String logoDensity = DEFAULT_IMAGE_DENSITY;
            String screenDensity = ScreenUtils.getScreenDensity();
            if(AVAILABLE_IMAGE_DENSITIES.contains(screenDensity))
                logoDensity = screenDensity;
            logoUrl = logoUrl.replace(IMAGE_DENSITY_PLACEHOLDER, logoDensity);
        }
        this.logoUrl = logoUrl;
    }

    /**
     * Checks the stored, already-resolved URL rather than the string that was passed in.
     */
    public Boolean hasLogo() {
        return StringUtils.isNotBlank(logoUrl);
    }

    public String getLogoAlt() {
        return logoAlt;
    }

    public void setLogoAlt(String logoAlt) {
        this.logoAlt = logoAlt;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<ProductType> getProductTypes() {
        return productTypes;
    }

    public void setProductTypes(List<ProductType> productTypes) {
        this.productTypes = productTypes;
    }

    public BannerLocation getBannerLocation() {
        return bannerLocation;
    }

    public void setBannerLocation(BannerLocation bannerLocation) {
        this.bannerLocation = bannerLocation;
    }

    /**
     * Starts from the Entity hash and folds in every field with the factor 31, a null field
     * counting as 0, which keeps it consistent with equals. Changing a field after the banner is
     * put in a hash-based collection changes its hash.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((backgroundColor == null) ? 0 : backgroundColor.hashCode());
        result = prime * result + ((bannerLocation == null) ? 0 : bannerLocation.hashCode());
        result = prime * result + ((leftText == null) ? 0 : leftText.hashCode());
        result = prime * result + ((link == null) ? 0 : link.hashCode());
        result = prime * result + ((logoAlt == null) ? 0 : logoAlt.hashCode());
        result = prime * result + ((logoUrl == null) ? 0 : logoUrl.hashCode());
        result = prime * result + ((productTypes == null) ? 0 : productTypes.hashCode());
        result = prime * result + ((rightText == null) ? 0 : rightText.hashCode());
        result = prime * result + ((secondLineText == null) ? 0 : secondLineText.hashCode());
        result = prime * result + ((textColor == null) ? 0 : textColor.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The Entity comparison must pass first; only then are the classes and banner fields
        // compared.
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;
        Banner other = (Banner) obj;
        if (backgroundColor == null) {
            if (other.backgroundColor != null)
                return false;
        } else if (!backgroundColor.equals(other.backgroundColor))
            return false;
        // Enum constants are compared by identity, which also covers two nulls.
        if (bannerLocation != other.bannerLocation)
            return false;
        if (leftText == null) {
            if (other.leftText != null)
                return false;
        } else if (!leftText.equals(other.leftText))
            return false;
        if (link == null) {
            if (other.link != null)
                return false;
        } else if (!link.equals(other.link))
            return false;
        if (logoAlt == null) {
            if (other.logoAlt != null)
                return false;
        } else if (!logoAlt.equals(other.logoAlt))
            return false;
        if (logoUrl == null) {
            if (other.logoUrl != null)
                return false;
        } else if (!logoUrl.equals(other.logoUrl))
            return false;
        // List.equals makes the product type comparison order-sensitive: [A, B] and [B, A] differ.
        if (productTypes == null) {
            if (other.productTypes != null)
                return false;
        } else if (!productTypes.equals(other.productTypes))
            return false;
        if (rightText == null) {
            if (other.rightText != null)
                return false;
        } else if (!rightText.equals(other.rightText))
            return false;
        if (secondLineText == null) {
            if (other.secondLineText != null)
                return false;
        } else if (!secondLineText.equals(other.secondLineText))
            return false;
        if (textColor == null) {
            if (other.textColor != null)
                return false;
        } else if (!textColor.equals(other.textColor))
            return false;
        return true;
    }
    
}
