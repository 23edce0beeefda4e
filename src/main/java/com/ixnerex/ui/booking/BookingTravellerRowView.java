/*
 * An abstract row for one traveller of a booking. It holds the selected traveller and returns it
 * as the validated object. Every selection goes through onTravellerSelected, which calls
 * updateView. The base updateView only revalidates, so a subclass that overrides it to redraw text
 * should keep that call. appendDash and getDocumentSummary help build that text, and showAsValid
 * and showAsInvalid switch the title colour and the error icon.
 */
package com.ixnerex.ui.booking;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.account.domain.user.Document;
import com.ixnerex.domain.mydespegar.user.Traveller;
import com.ixnerex.util.Utils;
import com.gm.despegar.R;

import java.util.List;

public abstract class BookingTravellerRowView extends BaseBookingView<Traveller> {

    private Traveller selectedTraveller;

    private TextView titleTextView;
    private ImageView errorIcon;

    public BookingTravellerRowView(Context context) {
        super(context);
        this.init();
    }

    public BookingTravellerRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public BookingTravellerRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    /**
     * init runs in every constructor right after the super call, so the title and error icon are
     * set for all later methods.
     */
    private void init() {
        setShowErrorsEnabled(true);
        this.titleTextView = (TextView) findView(R.id.title);
        this.errorIcon = (ImageView) findView(R.id.errorIcon);
        setDuplicateParentStateEnabled(true);
    }

    public void updateTittle(String title) {
        this.titleTextView.setText(title);
    }

    @Override
    public Traveller getValidableObject() {
        return this.selectedTraveller;
    }

    @Override
    public void fillData(Traveller travellerData) {
        // A null traveller is ignored here, so filling never clears the current selection;
        // updateFastCheckout is the path that clears it.
        if (travellerData != null) {
            this.onTravellerSelected(travellerData);
        }
    }

    public void onTravellerSelected(Traveller traveller) {
        this.selectedTraveller = traveller;
        this.updateView();
    }

    protected void updateView() {
        this.revalidateForChange();
    }

    /**
     * Appends a space, a hyphen and a space; for example, "A" becomes "A - ".
     */
    protected void appendDash(StringBuilder builder) {
        builder.append(" ");
        builder.append("-");
        builder.append(" ");
    }

    /**
     * Any fast-checkout update clears the selection, and that change is revalidated through
     * updateView.
     */
    public void updateFastCheckout(List<Traveller> travellers) {
        this.onTravellerSelected(null);
    }

    /**
     * Replaces the selection only when the incoming traveller has the same id, so edits to other
     * travellers leave this row as it is. Nothing happens while no traveller is selected.
     */
    public void updateTraveller(Traveller traveller) {
        if ((this.selectedTraveller != null) && (this.selectedTraveller.getId().equals(traveller.getId()))) {
            this.onTravellerSelected(traveller);
        }
    }

    public void showAsValid() {
        this.titleTextView.setTextColor(getResources().getColorStateList(R.drawable.text_lightblue_selector));
        this.errorIcon.setVisibility(GONE);
    }

    public void showAsInvalid() {
        this.titleTextView.setTextColor(getResources().getColorStateList(R.drawable.text_red_selector));
        this.errorIcon.setVisibility(VISIBLE);
    }

    @Override
    protected int getErrorContainerResId() {
        return R.id.travellerErrorsContainer;
    }

    @Override
    protected int getErrorTextViewResId() {
        return R.layout.validatable_traveller_error;
    }

    /**
     * Returns null unless the document has both a non-blank type and a non-blank number. Otherwise
     * it returns the type, a space and the number as formatted by Utils.formatDocumentNumber.
     */
    protected String getDocumentSummary(Document document) {
        String documentSummary = null;
        if ((document != null) && (StringUtils.isNotBlank(document.getDocumentType().getType())) && (StringUtils.isNotBlank(document.getNumber()))) {
            documentSummary = document.getDocumentType().getType() + " " + Utils.formatDocumentNumber(document.getNumber());
        }
        return documentSummary;
    }
}
