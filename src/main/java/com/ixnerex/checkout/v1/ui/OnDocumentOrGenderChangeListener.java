package com.ixnerex.checkout.v1.ui;

import com.ixnerex.account.api.domain.user.IGender;

/**
 * Told when the card owner's document or gender changes, so the fiscal id can be derived from them.
 */
public interface OnDocumentOrGenderChangeListener {

	void onDocumentOrGenderChange(String fiscalId, IGender gender, boolean generateWithDash);
}
