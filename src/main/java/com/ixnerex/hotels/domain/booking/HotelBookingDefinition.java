/*
 * Request body for creating a hotel booking, written to JSON with the snake_case keys given on the
 * fields. The nested form carries the traveller, payment and contact data. Null fields are left
 * out of the JSON, but the primitive applyGrossIncome is always written and is false when unset.
 * Several fields have only setters here; they still reach the JSON through their field
 * annotations.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.hotels.domain.BedOptionChoice;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class HotelBookingDefinition implements Serializable
{

	private static final long serialVersionUID = -7280382548555957822L;

	@JsonProperty("hotel_id")
	private String hotelId;
	/**
	 * Has no annotation, so it is written under its Java name, token, through its getter.
	 */
	private String token;
	@JsonProperty("room_choices")
	private List<String> roomChoices;
	@JsonProperty("payment_method")
	private String paymentMethod;
	@JsonProperty("metrix_id")
	private String metrixId;
	@JsonProperty("form")
	private HotelFormDefinition form;
	/**
	 * Because this is a Boolean, leaving it unset omits the key; a primitive would always be sent
	 * as false.
	 */
	@JsonProperty("validate_duplicated_checkouts")
	private Boolean validateDuplicatedCheckouts;
	@JsonProperty("mobile_identifier")
	private String mobileIdentifier;
	@JsonProperty("apply_gross_income")
	private boolean applyGrossIncome;
	/**
	 * Holds the bed choice for each room and is sent under its own key, separate from
	 * room_choices.
	 */
	@JsonProperty("bed_layout_by_rooms")
	private List<BedOptionChoice> bedLayoutByRooms;

	public void setPaymentMethod(final String paymentMethod)
	{
		this.paymentMethod = paymentMethod;
	}

	public void setForm(final HotelFormDefinition form)
	{
		this.form = form;
	}

	public void setValidateDuplicatedCheckouts(final Boolean validateDuplicatedCheckouts)
	{
		this.validateDuplicatedCheckouts = validateDuplicatedCheckouts;
	}

	public void setMobileIdentifier(final String mobileIdentifier)
	{
		this.mobileIdentifier = mobileIdentifier;
	}

	public void setApplyGrossIncome(final boolean applyGrossIncome)
	{
		this.applyGrossIncome = applyGrossIncome;
	}

	public void setBedLayoutByRooms(final List<BedOptionChoice> bedLayoutByRooms)
	{
		this.bedLayoutByRooms = bedLayoutByRooms;
	}

	public String getHotelId()
	{
		return this.hotelId;
	}

	public void setHotelId(final String hotelId)
	{
		this.hotelId = hotelId;
	}

	public List<String> getRoomChoices()
	{
		return this.roomChoices;
	}

	public void setRoomChoices(final List<String> roomChoices)
	{
		this.roomChoices = roomChoices;
	}

	public String getMetrixId()
	{
		return this.metrixId;
	}

	public void setMetrixId(final String metrixId)
	{
		this.metrixId = metrixId;
	}

	public String getToken()
	{
		return this.token;
	}

	public void setToken(final String token)
	{
		this.token = token;
	}
}
