/*
 * Hotel alert notification that adds a hotel id, a distribution and check-in/check-out values to
 * the shared alert fields, and builds a localized title and description. getDescription prefers a
 * text naming the destination city. Otherwise it uses a variant that carries only the currency
 * mask and price.
 */
package com.ixnerex.communications.gcm.domain.old;

import com.ixnerex.commons.android.utils.LocalizationUtils;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.communications.R;

public class OldHotelAlertPushNotification extends OldAlertPushNotification {
    private String hotelId;
    private String distribution;
    private String checkin;
    private String checkout;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getDistribution() {
        return distribution;
    }

    public void setDistribution(String distribution) {
        this.distribution = distribution;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    @Override
    public String getTitle() {
        return LocalizationUtils.getString(R.string.cmnHotelAlert);
    }

    @Override
    public String getDescription() {
        // First attempt: the cmnPushHotelByCity text filled with the city name, currency mask and
        // price.
        String description = LocalizationUtils.getString(R.string.cmnPushHotelByCity, getToCityName(), getCurrencyMask(), getPrice());
        // Switches to cmnPushHotelByOid, which takes no city, when the city name is blank or the
        // city text reaches MAX_BIG_TEXT_SIZE characters. The shorter text is returned without a
        // further length check.
        if (!StringUtils.isNotBlank(getToCityName()) || description.length() >= MAX_BIG_TEXT_SIZE){
            description = LocalizationUtils.getString(R.string.cmnPushHotelByOid, getCurrencyMask(), getPrice());
        }
        return description;
    }

    @Override
    public String toString() {
        // Prints only the hotel-specific fields, not the inherited alert fields.
        StringBuilder sb = new StringBuilder();
        sb.append("OldHotelAlertPushNotification");
        sb.append("{");
        sb.append("hotelId='").append(hotelId).append('\'');
        sb.append(", distribution='").append(distribution).append('\'');
        sb.append(", checkin='").append(checkin).append('\'');
        sb.append(", checkout='").append(checkout).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
