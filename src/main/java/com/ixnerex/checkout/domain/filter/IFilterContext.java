package com.ixnerex.checkout.domain.filter;

import com.ixnerex.core.domain.ProductType;

import java.io.Serializable;
import java.util.Date;

/**
 * The booking values that discount filters are checked against.
 */
public interface IFilterContext extends Serializable {

    void setProductType(ProductType productType);

    void setDeviceManufacturer(String deviceManufacturer);

    void setProfileCompleted(Boolean profileCompleted);

    void setPaymentQuantity(Integer paymentQuantity);

    void setCardCompanyCode(String cardCompanyCode);

    void setBankCode(String bankCode);

    void setCardNumber(String cardNumber);

    void setCarrier(String carrier);

    void setBookingStartDate(Date startDate);

    void setBookingEndDate(Date endDate);

    void setInternationalDestination(Boolean isInternational);

    void setFlightValidatingCarrier(String validatingCarrier);

    void setHotelId(Long hotelId);

    void setDestinationCityIata(String cityIata);

    /**
     * True when every enabled value that applies to the context's product has been set.
     */
    boolean checkIfComplete(boolean logWarningException);
}
