/*
 * Base for a booking-form row that shows one traveller and validates it. The traveller arrives
 * through fillData or onTravellerSelected and becomes the object returned by getValidableObject.
 * Each change re-runs validation and switches the title to the selected style. Errors are shown
 * through the error icon together with the traveller error container and layout ids supplied to
 * BaseBookingView.
 */
package com.ixnerex.checkout.v1.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.account.api.domain.user.IDocument;
import com.ixnerex.account.api.domain.user.ITraveller;
import com.ixnerex.checkout.R;

import java.util.List;

public abstract class AbstractBookingTravellerRowView extends BaseBookingView<ITraveller> {

	private TextView titleTextView;
	private ITraveller selectedTraveller;
	private ImageView errorIcon;

	public AbstractBookingTravellerRowView(Context context) {
		super(context);
		init();
	}

	public AbstractBookingTravellerRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractBookingTravellerRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setShowErrorsEnabled(true);
		this.titleTextView = (TextView) findView(R.id.title);
		this.errorIcon = (ImageView) findView(R.id.errorIcon);
		// Makes the row take its drawable state, such as pressed, from its parent.
		this.setDuplicateParentStateEnabled(true);
	}

	public void updateTittle(String title) {
		this.titleTextView.setText(title);
	}

	@Override
	public ITraveller getValidableObject() {
		return this.selectedTraveller;
	}

	@Override
	public void fillData(ITraveller traveller) {
		// A null traveller leaves the current selection in place.
		if (traveller != null) {
			onTravellerSelected(traveller);
		}
	}

	public void onTravellerSelected(ITraveller traveller) {
		selectedTraveller = traveller;
		updateView();
	}

	protected void updateView() {
		// Runs even when the traveller is null, and the title gets the selected style in both
		// cases.
		revalidateForChange();
		titleTextView.setTextAppearance(getContext(), R.style.chkPassengerTitleSelect);
	}

	protected void appendDash(StringBuilder stringBuilder) {
		stringBuilder.append(" ");
		stringBuilder.append("-");
		stringBuilder.append(" ");
	}

	public void updateFastCheckout(List<? extends ITraveller> travellersForDocument) {
		// Resets the selection to null; the list is not read here.
		onTravellerSelected(null);
	}

	public void updateTraveller(ITraveller traveller) {
		// Refreshes only a row already showing a traveller with the same id. Once a selection
		// exists, traveller must be non-null.
		if (this.selectedTraveller != null && this.selectedTraveller.getId().equals(traveller.getId())) {
			onTravellerSelected(traveller);
		}
	}

	public void showAsValid() {
		errorIcon.setVisibility(View.GONE);
	}

	public void showAsInvalid() {
		errorIcon.setVisibility(View.VISIBLE);
	}

	@Override
	protected int getErrorContainerResId() {
		return R.id.travellerErrorsContainer;
	}

	@Override
	protected int getErrorTextViewResId() {
		// Returns a layout resource, not a view id as getErrorContainerResId does.
		return R.layout.validatable_traveller_error;
	}

	protected String getDocumentSummary(IDocument document) {
		return IDocument.SummaryHelper.getDocumentSummary(document);
	}
}
