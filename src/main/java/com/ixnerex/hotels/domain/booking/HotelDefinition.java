/*
 * Serializable bean describing a hotel booking in plain Java properties: token, hotel and room
 * choices, bed choices, payment method, mobile identifier, input definition and the gross income
 * flag. It has no JSON annotations, so any JSON binding uses the Java property names. Each getter
 * returns the stored reference as is, and applyGrossIncome stays false until it is set.
 */
package com.ixnerex.hotels.domain.booking;

import com.ixnerex.checkout.v1.domain.InputDefinition;
import com.ixnerex.hotels.domain.BedOptionChoice;

import java.io.Serializable;
import java.util.List;

public class HotelDefinition implements Serializable
{

	private static final long serialVersionUID = -7723597804219743533L;

	private String token;
	private String hotelId;
	/**
	 * Room choices are plain strings, kept in the order they were given.
	 */
	private List<String> roomChoices;
	private String metrixId;
	/**
	 * Unlike HotelBookingDefinition, this class carries a ticket, a room pack item id and an input
	 * definition.
	 */
	private String ticket;
	private String roomPackItemId;
	private List<BedOptionChoice> bedOptionChoices;
	/**
	 * Holds only the payment method's id, not a full payment definition.
	 */
	private String paymentMethodId;
	private String mobileIdentifier;
	private InputDefinition inputDefinition;
	private boolean applyGrossIncome;

	public String getToken()
	{
		return this.token;
	}

	public void setToken(final String token)
	{
		this.token = token;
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

	public String getTicket()
	{
		return this.ticket;
	}

	public void setTicket(final String ticket)
	{
		this.ticket = ticket;
	}

	public String getRoomPackItemId()
	{
		return this.roomPackItemId;
	}

	public void setRoomPackItemId(final String roomPackItemId)
	{
		this.roomPackItemId = roomPackItemId;
	}

	public List<BedOptionChoice> getBedOptionChoices()
	{
		return this.bedOptionChoices;
	}

	public String getPaymentMethodId()
	{
		return this.paymentMethodId;
	}

	public void setPaymentMethodId(final String paymentMethodId)
	{
		this.paymentMethodId = paymentMethodId;
	}

	public String getMobileIdentifier()
	{
		return this.mobileIdentifier;
	}

	public void setMobileIdentifier(final String mobileIdentifier)
	{
		this.mobileIdentifier = mobileIdentifier;
	}

	public InputDefinition getInputDefinition()
	{
		return this.inputDefinition;
	}

	public void setInputDefiniton(final InputDefinition inputDefinition)
	{
		this.inputDefinition = inputDefinition;
	}

	public boolean isApplyGrossIncome()
	{
		return this.applyGrossIncome;
	}

	public void setApplyGrossIncome(final boolean applyGrossIncome)
	{
		this.applyGrossIncome = applyGrossIncome;
	}

	public void setBedOptionChoices(final List<BedOptionChoice> bedOptionChoices)
	{
		this.bedOptionChoices = bedOptionChoices;
	}
}
