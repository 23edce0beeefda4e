/*
 * Groups the number, floor and department inputs of a street address. setAddressMetadata has to be
 * called to set up the fields. Each field the metadata defines is found, configured and kept; each
 * field it lacks has its row hidden and stays null. getValidableObject then builds a
 * StreetAddressDefinition from the kept fields only. Error display is turned on for this view and
 * off for each field.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;

import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.domain.booking.AbstractBillingAddressDefinitionMetadata;
import com.ixnerex.checkout.v1.domain.StreetAddressDefinition;
import com.gm.despegar.R;

public class BookingStreetAddressView extends BaseBookingView<StreetAddressDefinition> {

    private ValidatableEditText addressNumber;
    private ValidatableEditText floor;
    private ValidatableEditText department;

    public BookingStreetAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public BookingStreetAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public BookingStreetAddressView(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        setShowErrorsEnabled(true);
    }

    /**
     * Example: metadata with a number and a department but no floor hides the floor row and leaves
     * floor null. The number field gets IME_ACTION_NEXT because a department still follows it.
     */
    private void buildView(AbstractBillingAddressDefinitionMetadata addressDefinitionMetadata) {
        if (addressDefinitionMetadata.hasNumber()) {
            this.addressNumber = (ValidatableEditText) findView(R.id.address_number);
            this.addressNumber.setShowErrorsEnabled(false);
            this.initEditText(this.addressNumber, addressDefinitionMetadata.getNumber(), "address_number");
            if ((addressDefinitionMetadata.hasFloor()) || (addressDefinitionMetadata.hasDepartment())) {
                // The keyboard moves on to floor or department. The last field shown keeps its
                // default action.
                this.addressNumber.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }
        } else {
            setViewVisibility(R.id.address_number_row, false);
        }

        if (addressDefinitionMetadata.hasFloor()) {
            this.floor = (ValidatableEditText) findView(R.id.address_floor);
            this.floor.setShowErrorsEnabled(false);
            this.initEditText(this.floor, addressDefinitionMetadata.getFloor());
            // Applied only when a department follows the floor; otherwise the floor is the last
            // field and keeps its default action.
            if (addressDefinitionMetadata.hasDepartment()) {
                this.floor.setImeOptions(5);
            }
        } else {
            setViewVisibility(R.id.address_floor_row, false);
        }

        if (addressDefinitionMetadata.hasDepartment()) {
            this.department = (ValidatableEditText) findView(R.id.address_department);
            this.department.setShowErrorsEnabled(false);
            this.initEditText(this.department, addressDefinitionMetadata.getDepartment());
        } else {
            setViewVisibility(R.id.address_department_row, false);
        }
    }

    public void setAddressMetadata(AbstractBillingAddressDefinitionMetadata addressDefinitionMetadata) {
        this.buildView(addressDefinitionMetadata);
    }

    /**
     * A field that the metadata did not define is never set on the result, so an address with no
     * floor row is never given a floor.
     */
    @Override
    public StreetAddressDefinition getValidableObject() {
        StreetAddressDefinition streetAddress = new StreetAddressDefinition();

        if (this.addressNumber != null)
            streetAddress.setAddressNumber(this.addressNumber.getValidableObject());

        if (this.floor != null) {
            streetAddress.setFloor(this.floor.getValidableObject());
        }
        if (this.department != null) {
            streetAddress.setDepartment(this.department.getValidableObject());
        }
        return streetAddress;
    }

    @Override
    protected int getErrorContainerResId() {
        return R.id.streetErrorContainer;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.booking_street_address_view;
    }

    @Override
    public void fillData(StreetAddressDefinition definition) {
        this.fillView(this.addressNumber, definition.getAddressNumber());
        this.fillView(this.floor, definition.getFloor());
        this.fillView(this.department, definition.getDepartment());
    }

    /**
     * Acts on the number field that setAddressMetadata creates, so call this after
     * setAddressMetadata.
     */
    public void setAddressNumberRequired(boolean required) {
        this.setRequired(addressNumber, required);
    }
}
