/*
 * Groups child validatable views into one field whose status is the union of the children's error
 * codes plus its own. Validation runs the children first and runs the group's own validators only
 * when no child reported errors. After their own revalidation, children call
 * onChildValidationUpdate, which recomputes the group state without revalidating them and passes
 * the notice further up. By default the group has no error container, so it does not render
 * messages; its getErrorMessages gathers messages from children that cannot show their own, so an
 * enclosing parent can render them.
 */
package com.ixnerex.commons.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;

import com.ixnerex.commons.collections.Sets;
import com.ixnerex.domain.booking.ValidationErrorCode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractValidatableGroupView<T> extends AbstractValidatableView<T> implements ValidatableViewParent {

	/**
	 * The set keeps insertion order, so children are validated and their messages listed in the
	 * order they were added.
	 */
	private Set<ValidatableView> validatablesViews = Sets.newLinkedHashSet();
	private boolean validateChildViewsEnabled = true;

	public AbstractValidatableGroupView(final Context context) {
		super(context);
		init();
	}

	public AbstractValidatableGroupView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AbstractValidatableGroupView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// With this flag off, isShowErrorsEnabled is false, so an enclosing group collects this
		// group's messages.
		setShowErrorsEnabled(false);
	}

	/**
	 * Adds the validators to the edit text and registers it as a child in one step; passing no
	 * validators still registers it.
	 */
	public <V> void initEditText(final AbstractValidatableEditText<V> editText, final Validator<V>... validators) {
		editText.addValidators(Arrays.asList(validators));
		addValidateView(editText);
	}

	public void addValidateView(final ValidatableView validatableView) {
		// Null is ignored, and the contains check stops a repeated add from setting the parent
		// again.
		if (validatableView != null && !validatablesViews.contains(validatableView)) {
			validatablesViews.add(validatableView);
			validatableView.setValidatableViewParent(this);
		}
	}

	public void removeValidateView(final ValidatableView validatableView) {
		if (validatableView != null) {
			validatablesViews.remove(validatableView);
			// The parent link is cleared even if the view was never a child.
			validatableView.setValidatableViewParent(null);
		}
	}

	protected void clearAllValidatablesViews() {
		this.validatablesViews = Sets.newLinkedHashSet();
	}

	@Override
	public void clearErrors() {
		super.clearErrors();
		for (ValidatableView view : validatablesViews) {
			view.clearErrors();
		}
	}

	@Override
	public List<String> getErrorMessages() {
		// return all messages
		List<String> errorMessages = new ArrayList<String>();
		// If a child that does not show its own errors, collect errors from it
		for (ValidatableView validatableView : validatablesViews) {
			// Messages from children that show their own errors are left out; the remaining child
			// messages come first, followed by the group's own.
			if (!validatableView.isShowErrorsEnabled()) {
				errorMessages.addAll(validatableView.getErrorMessages());
			}
		}
		errorMessages.addAll(super.getErrorMessages());
		return errorMessages;
	}

	@Override
	public void innerValidate() {
		Set<ValidationErrorCode> errors = new LinkedHashSet<ValidationErrorCode>();
		// When this is disabled, children are not validated here and the group's own validators
		// always run.
		if (this.validateChildViewsEnabled) {
			for (ValidatableView validateView : validatablesViews) {
				// Each child's validate clears, rechecks and shows its own errors.
				errors.addAll(validateView.validate());
			}
		}
		if (errors.isEmpty()) {
			// While any child has errors, the group validators are skipped, so the group's own
			// codes stay empty after the base clearErrors.
			super.performValidations();
		}
	}

	@Override
	public Set<ValidationErrorCode> getValidationStatus() {
		// Builds a fresh set on each call, with children's codes first, then the group's own, and
		// duplicates merged.
		Set<ValidationErrorCode> errorCodes = getChildrenValidationStatus();
		errorCodes.addAll(super.getValidationStatus());
		// all validation errors are throw up
		return errorCodes;
	}

	private Set<ValidationErrorCode> getChildrenValidationStatus() {
		Set<ValidationErrorCode> errorCodes = new LinkedHashSet<ValidationErrorCode>();
		for (ValidatableView validateView : validatablesViews) {
			errorCodes.addAll(validateView.getValidationStatus());
		}
		return errorCodes;
	}
	@Override
	public void onChildValidationUpdate() {
		// Only the group's own codes are cleared; children keep their latest results, which are
		// read here rather than recomputed.
		super.clearErrors();
		Set<ValidationErrorCode> childrenErrorCodes = getChildrenValidationStatus();
		if (childrenErrorCodes.isEmpty()) {
			super.performValidations();
		}
		// showErrors still does nothing unless isShowErrorsEnabled holds.
		if (!childrenErrorCodes.isEmpty() || !super.getValidationStatus().isEmpty()) {
			showErrors();
		}
		// Passes the update to this group's own parent, so nested groups refresh from the bottom
		// up.
		notifyValidationUpdate();
	}

	@Override
	protected int getErrorContainerResId() {
		// Zero makes inflateView find no error container.
		return 0;
	}

	protected void setRequired(final AbstractValidatableView<?> validatableView, boolean required) {
		if (validatableView != null) {
			validatableView.setRequired(required);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (validatablesViews != null) {
			for (ValidatableView validatableView : validatablesViews) {
				validatableView.setEnabled(enabled);
			}
		}
	}

	public void setValidateChildViewsEnabled(boolean validateChildViewsEnabled) {
		this.validateChildViewsEnabled = validateChildViewsEnabled;
	}

}
