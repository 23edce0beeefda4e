/*
 * Shared base for price alert notifications, holding the destination city, price, currency,
 * country and social fields that flight and hotel alerts both carry. Each subclass supplies its
 * own title and description text. Subclasses read these fields through the getters, since the
 * fields are private here. They compare the description they build against MAX_BIG_TEXT_SIZE to
 * choose a shorter wording.
 */
package com.ixnerex.communications.gcm.domain;

public abstract class AlertPushNotification extends PushNotification {
    /**
     * Character limit that subclasses check their description against; a description this long or
     * longer is rebuilt in a shorter form.
     */
    protected static final int MAX_BIG_TEXT_SIZE = 28;
    private String price;
    private String currencyMask;
    private String toCityIata;
    private String toCityName;
    private String toCityId;
    private String country;
    private String socialId;
    
    public String getPrice() {
        return price;
    }
    
    public void setPrice(final String price) {
        this.price = price;
    }
    
    public String getCurrencyMask() {
        return currencyMask;
    }
    
    public void setCurrencyMask(final String currencyMask) {
        this.currencyMask = currencyMask;
    }
    
    public String getToCityIata() {
        return toCityIata;
    }
    
    public void setToCityIata(final String toCity) {
        this.toCityIata = toCity;
    }
    
    public String getToCityName() {
        return toCityName;
    }
    
    public void setToCityName(final String toCityName) {
        this.toCityName = toCityName;
    }
    
    public String getToCityId() {
        return toCityId;
    }
    
    public void setToCityId(final String toCityId) {
        this.toCityId = toCityId;
    }
    
    public String getCountry() {
        return country;
    }
    
    public void setCountry(final String county) {
        this.country = county;
    }
    
    public String getSocialId() {
        return socialId;
    }
    
    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }
    
    /**
     * The flight and hotel alerts each return one fixed localized resource string here.
     */
    public abstract String getTitle();
    
    /**
     * Subclasses build this from the price fields above, falling back to a shorter template when
     * needed.
     */
    public abstract String getDescription();

    @Override
    public String toString() {
        return "AlertPushNotification{" + 
            "price='" + price + '\'' + 
            ", currencyMask='" + currencyMask + '\'' + 
            ", toCityIata='" + toCityIata + '\'' + 
            ", toCityName='" + toCityName + '\'' + 
            ", toCityId='" + toCityId + '\'' + 
            ", country='" + country + '\'' + 
            ", socialId='" + socialId + '\'' + 
            ", name='" + getName() + '\'' +
            ", type='" + getType() + '\'' +
            ", module='" + getModule() + '\'' +
            ", status='" + getStatus() + '\'' +
            '}';
    }
}
