package com.ixnerex.ui.booking;

import com.ixnerex.account.domain.user.Gender;

/**
 * Callback for a changed document or gender, with a flag telling whether the new values are valid.
 */
public interface OnDocumentOrGenderChangeListener {
	public void onDocumentOrGenderChange(String document, Gender gender, boolean isValid);
}
