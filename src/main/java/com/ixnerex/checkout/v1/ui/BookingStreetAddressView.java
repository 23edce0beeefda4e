/*
 * Edits the street part of a booking address: setAddressMetadata decides which of the number,
 * floor and department inputs take part, getValidableObject builds a StreetAddressDefinition from
 * them, and fillData writes one back. An input is looked up only for a part the metadata has, so
 * setAddressMetadata has to run before reading, filling or marking the number required; until then
 * every part is skipped.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.checkout.R;
import com.ixnerex.checkout.v1.domain.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.StreetAddressDefinition;
import com.ixnerex.commons.utils.Sanitizer;
import com.ixnerex.core.ui.validatable.ValidatableEditText;

/**
 * Number, floor and department of an address. Only the fields the address metadata asks for are
 * shown; the others stay null in the result.
 */
public class BookingStreetAddressView extends BaseBookingView<StreetAddressDefinition> {

	/**
	 * Each input stays null while its part is not asked for, and the null checks below rely on
	 * that to skip the part.
	 */
	private ValidatableEditText addressNumber;
	private ValidatableEditText floor;
	private ValidatableEditText department;

	public BookingStreetAddressView(Context context) {
		super(context);
	}

	public BookingStreetAddressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookingStreetAddressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A part the metadata lacks is hidden rather than removed, and its field keeps any value from
	 * an earlier call, so a later call with fewer parts does not reset a field found before.
	 */
	public void setAddressMetadata(AbstractBillingAddressDefinitionMetadata addressDefinitionMetadata) {
		if (addressDefinitionMetadata.hasNumber()) {
			addressNumber = (ValidatableEditText) findView(R.id.address_number);
			initEditText(addressNumber, addressDefinitionMetadata.getNumber());
		} else {
			setViewVisibility(R.id.address_number, false);
		}
		if (addressDefinitionMetadata.hasFloor()) {
			floor = (ValidatableEditText) findView(R.id.address_floor);
			initEditText(floor, addressDefinitionMetadata.getFloor());
		} else {
			setViewVisibility(R.id.address_floor, false);
		}
		if (addressDefinitionMetadata.hasDepartment()) {
			department = (ValidatableEditText) findView(R.id.address_department);
			initEditText(department, addressDefinitionMetadata.getDepartment());
		} else {
			setViewVisibility(R.id.address_department, false);
		}
	}

	/**
	 * Has no effect before setAddressMetadata or when the metadata has no number, since the field
	 * is then null.
	 */
	public void setAddressNumberRequired(boolean addressNumberRequired) {
		if (addressNumber != null) {
			addressNumber.setRequired(addressNumberRequired);
		}
	}

	@Override
	public StreetAddressDefinition getValidableObject() {
		StreetAddressDefinition streetAddress = new StreetAddressDefinition();
		// Each present value goes through Sanitizer.plainStringWithoutExtraSpaces before it is
		// stored; parts without a field stay null in the result.
		if (addressNumber != null) {
			streetAddress.setAddressNumber(Sanitizer.plainStringWithoutExtraSpaces(addressNumber.getValidableObject()));
		}
		if (floor != null) {
			streetAddress.setFloor(Sanitizer.plainStringWithoutExtraSpaces(floor.getValidableObject()));
		}
		if (department != null) {
			streetAddress.setDepartment(Sanitizer.plainStringWithoutExtraSpaces(department.getValidableObject()));
		}
		return streetAddress;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.chk_booking_street_address_view;
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.errorsStreetAddressContainer;
	}

	@Override
	public void fillData(StreetAddressDefinition streetAddress) {
		if (streetAddress != null) {
			fillView(addressNumber, streetAddress.getAddressNumber());
			fillView(floor, streetAddress.getFloor());
			fillView(department, streetAddress.getDepartment());
		}
	}
}
