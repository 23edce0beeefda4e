/*
 * Fails with INVALID_EQUALS when the given string equals the related edit text's current text,
 * ignoring case, and returns null otherwise.
 */
package com.ixnerex.commons.ui.validatable;

import com.ixnerex.commons.collections.Lists;
import com.ixnerex.commons.utils.StringUtils;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.List;

public class NotEqualsIgnoreCaseComparator extends AbstractValidator<String> {

	private AbstractValidatableEditText<String> relatedEditText;

	public NotEqualsIgnoreCaseComparator(final AbstractValidatableEditText<String> relatedEditText) {
		this.relatedEditText = relatedEditText;
	}

	@Override
	public List<ValidationErrorCode> validate(final String stringToCompare) {
		// The related field is read on each call, so its latest text is used. An empty related
		// field never fails: "Ana" against "ANA" fails, but "Ana" against "" passes.
		String otherString = relatedEditText.getText().toString();
		if (StringUtils.isNotEmpty(otherString) && otherString.equalsIgnoreCase(stringToCompare)) {
			return Lists.newArrayList(ValidationErrorCode.INVALID_EQUALS);
		}
		return null;
	}
}
