package com.ixnerex.domain.booking;

import com.ixnerex.domain.car.booking.formfilled.AddressData;

/**
 * The address filled in the booking form, convertible into the address of a car booking.
 */
public class AddressDefinition extends com.ixnerex.checkout.v1.domain.AddressDefinition {

	private static final long serialVersionUID = -6637934542755429457L;

	/**
	 * The address as the car booking sends it. The typed address text, when given, stands for
	 * the street where the form has none (the final consumer invoice asks only for that text).
	 */
	public AddressData convertToBillDataForCars(String address) {
		AddressData addressData = new AddressData();
		addressData.setCountry(getCountry());
		addressData.setStateCountry(getState());
		addressData.setCityOid(getCityOid());
		addressData.setCity(getCityName() != null ? getCityName() : (getCity() != null ? getCity().getName() : null));
		addressData.setStreetName(getStreet() != null ? getStreet() : address);
		addressData.setStreetNumber(getNumber());
		addressData.setApartmentFloor(getFloor());
		addressData.setApartmentNumber(getDepartment());
		addressData.setZipCode(getPostalCode());
		return addressData;
	}
}
