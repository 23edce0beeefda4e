package com.ixnerex.checkout.v1.ui;

/**
 * Told when the document type of the card owner changes.
 */
public interface OnCardDocumentTypeChangeListener {

	void onCardDocumentTypeChange(String documentTypeId);
}
