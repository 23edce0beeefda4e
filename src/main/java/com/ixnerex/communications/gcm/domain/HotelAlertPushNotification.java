/*
 * Hotel price alert that adds hotel id, distribution and check-in and check-out values to the
 * alert fields, and builds a localized title and description. The description names the
 * destination city with currency and price. It drops the city entirely when its name is blank or
 * the text is too long.
 */
package com.ixnerex.communications.gcm.domain;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.R;

public class HotelAlertPushNotification extends AlertPushNotification {
    private String hotelId;
    private String distribution;
    private String checkin;
    private String checkout;
    
    public String getHotelId() {
        return hotelId;
    }
    
    public void setHotelId(final String hotelId) {
        this.hotelId = hotelId;
    }
    
    public String getDistribution() {
        return distribution;
    }
    
    public void setDistribution(final String distribution) {
        this.distribution = distribution;
    }
    
    public String getCheckin() {
        return checkin;
    }
    
    public void setCheckin(final String checkin) {
        this.checkin = checkin;
    }
    
    public String getCheckout() {
        return checkout;
    }
    
    public void setCheckout(final String checkout) {
        this.checkout = checkout;
    }

    public String getTitle() {
        return LocalizationUtils.getString(R.string.cmnHotelAlert);
    }
    
    public String getDescription() {
        // The full form fills cmnPushHotelByCity with the destination city name, currency mask and
        // price.
        String description = LocalizationUtils.getString(R.string.cmnPushHotelByCity, getToCityName(), getCurrencyMask(), getPrice());
        // A blank city name or a text of MAX_BIG_TEXT_SIZE characters or more selects
        // cmnPushHotelByOid, which gets only currency mask and price; e.g. a 28-character city
        // wording is replaced. The shorter text is not measured again.
        if (!StringUtils.isNotBlank(getToCityName()) || description.length() >= MAX_BIG_TEXT_SIZE) {
            description = LocalizationUtils.getString(R.string.cmnPushHotelByOid, getCurrencyMask(), getPrice());
        }
        return description;
    }

    @Override
    public String toString() {
        // Follows the same layout as the flight alert, listing inherited fields through getters
        // and then the hotel fields.
        return "HotelAlertPushNotification{" + 
            "price='" + getPrice() + '\'' + 
            ", currencyMask='" + getCurrencyMask() + '\'' + 
            ", toCityIata='" + getToCityIata() + '\'' + 
            ", toCityName='" + getToCityName() + '\'' + 
            ", toCityId='" + getToCityId() + '\'' + 
            ", county='" + getCountry() + '\'' + 
            ", socialId='" + getSocialId() + '\'' + 
            ", name='" + getName() + '\'' + 
            ", type='" + getType() + '\'' +
            ", module='" + getModule() + '\'' + 
            ", status='" + getStatus() + '\'' + 
            ", hotelId='" + hotelId + '\'' + 
            ", distribution='" + distribution + '\'' + 
            ", checkin='" + checkin + '\'' +
            ", checkout='" + checkout + '\'' +
            '}';
    }
}
