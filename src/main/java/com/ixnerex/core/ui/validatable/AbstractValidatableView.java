/*
 * Vertical LinearLayout that inflates a subclass's layout into itself and validates the value
 * returned by getValidableObject. validate clears the previous errors, then runs the validators,
 * or the required check when the value is empty. It stores the error codes and, when there are
 * any, shows one inflated message row per code in the error container. Messages come from a
 * resolver looked up on this view, then on the parent, then the default one. revalidateForChange
 * also validates the non-empty dependents and tells the parent.
 */
package com.ixnerex.core.ui.validatable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.android.core.R;
import com.ixnerex.core.commons.ui.validatable.Validator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class AbstractValidatableView<T> extends LinearLayout implements ValidatableView {

	private List<Validator<T>> validators = new ArrayList<Validator<T>>();
	/**
	 * Codes of the last validation, in the order they were found, without duplicates.
	 */
	private Set<IValidationErrorCode> validationErrorCodes = new LinkedHashSet<IValidationErrorCode>();
	private ValidatableViewParent validatableViewParent;
	private ViewGroup errorContainerView;
	private String fieldName;
	private boolean showErrorsEnabled = true;
	private MessageValidatorResolver messageValidatorResolver;
	private boolean required = false;
	private List<AbstractValidatableView<?>> validationDependents;
	/**
	 * Set by validate; callers read it with wasPreviouslyValidated and reset it with
	 * setPreviouslyValidated.
	 */
	private boolean previouslyValidated = false;

	public AbstractValidatableView(final Context context) {
		super(context);
		// getLayoutResId, getErrorContainerResId and onViewInflated are called from here, before a
		// subclass's field initializers and constructor body have run, so overrides must not rely
		// on them.
		inflateView();
	}

	public AbstractValidatableView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		inflateView();
		initAttrs(attrs);
	}

	public AbstractValidatableView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		inflateView();
		initAttrs(attrs);
	}

	protected abstract int getLayoutResId();

	public void addValidator(final Validator<T> validator) {
		validators.add(validator);
	}

	public void addValidators(final List<Validator<T>> validators) {
		this.validators.addAll(validators);
	}

	public void clearValidators() {
		this.validators.clear();
	}

	protected void initAttrs(final AttributeSet attrs) {

	}

	protected void onViewInflated() {

	}

	/**
	 * Unchecked cast to the type the caller expects; a wrong type fails with ClassCastException at
	 * the call site.
	 */
	protected <V extends View> V findView(final int id) {
		return (V) findViewById(id);
	}

	/**
	 * The view must exist; views that may be absent go through safeSetViewVisibility instead.
	 * Hidden means GONE, so the view takes no space.
	 */
	protected void setViewVisibility(final int id, final boolean visible) {
		findView(id).setVisibility((visible) ? View.VISIBLE : View.GONE);
	}

	protected void safeSetViewVisibility(View view, boolean visible) {
		if (view != null) {
			view.setVisibility((visible) ? View.VISIBLE : View.GONE);
		}
	}

	private void inflateView() {
		setOrientation(LinearLayout.VERTICAL);
		int layoutResId = getLayoutResId();
		// A zero layout id inflates nothing and leaves no error container, so errors are never
		// shown.
		if (layoutResId != 0) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(layoutResId, this, true);

			int errorContainerResId = getErrorContainerResId();
			// A non-zero id must name a ViewGroup in the inflated layout; the container stays
			// hidden until showErrors.
			if (errorContainerResId != 0) {
				errorContainerView = (ViewGroup) findViewById(errorContainerResId);
				errorContainerView.setVisibility(View.GONE);
			}
		}
		onViewInflated();
	}

	@Override
	public Set<IValidationErrorCode> validate() {
		// Removes the codes and rows of the previous run before the new codes are found.
		clearErrors();
		innerValidate();
		Set<IValidationErrorCode> returnErrorCodes = getValidationStatus();
		if (!returnErrorCodes.isEmpty()) {
			showErrors();
		}
		previouslyValidated = true;
		// The returned set is the live field, which the next validate or clearErrors empties.
		return returnErrorCodes;
	}

	protected void innerValidate() {
		performValidations();
	}

	protected void performValidations() {
		// An empty value skips the validators. It fails only when required, with REQUIRED_EMPTY;
		// an empty value that isn't required is valid.
		validationErrorCodes.clear();
		// if empty, ignore content validation
		if (!isValidatableObjectEmpty()) {
			T validableObject = getValidableObject();
			for (Validator<T> validator : validators) {
				List<IValidationErrorCode> errors = validator.validate(validableObject);
				if (errors != null && !errors.isEmpty()) {
					validationErrorCodes.addAll(errors);
					// A validator that found errors and does not continue on error stops the rest.
					// E.g. with A (stops) then B, if A fails only A's codes are kept.
					if (!validator.continueOnError()) {
						return;
					}
				}
			}
		} else if (isRequired()) {
			validationErrorCodes.add(IValidationErrorCode.REQUIRED_EMPTY);
		}
	}

	public abstract T getValidableObject();

	@Override
	public Set<IValidationErrorCode> getValidationStatus() {
		return validationErrorCodes;
	}

	public void setMessageValidatorResolver(MessageValidatorResolver messageValidatorResolver) {
		this.messageValidatorResolver = messageValidatorResolver;
	}

	public MessageValidatorResolver getMessageValidatorResolver() {
		MessageValidatorResolver messageValidatorResolver = this.messageValidatorResolver;
		// Own resolver first, then the parent's, then the default one for this context.
		if (messageValidatorResolver == null && validatableViewParent != null) {
			messageValidatorResolver = validatableViewParent.getMessageValidatorResolver();
		}
		if (messageValidatorResolver == null) {
			messageValidatorResolver = DefaultMessageValidatorResolver.getDefault(getContext());
		}
		return messageValidatorResolver;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@Override
	public List<String> getErrorMessages() {

		List<String> errorMessages = new ArrayList<String>();

		MessageValidatorResolver messageValidatorResolver = this.getMessageValidatorResolver();

		for (IValidationErrorCode validationErrorCode : validationErrorCodes) {
			// One message per code, in the set's order, built with the field name, which may be
			// null.
			errorMessages.add(messageValidatorResolver.getMessage(validationErrorCode, fieldName));
		}
		return errorMessages;
	}

	@Override
	public void clearErrors() {
		validationErrorCodes.clear();
		if (hasErrorContainerView()) {
			errorContainerView.setVisibility(View.GONE);
			errorContainerView.removeAllViews();
		}

	}

	protected boolean hasErrorContainerView() {
		return errorContainerView != null;
	}

	@Override
	public boolean isShowErrorsEnabled() {
		// False without an error container, whatever setShowErrorsEnabled was given.
		return showErrorsEnabled && hasErrorContainerView();
	}

	public void setShowErrorsEnabled(boolean showErrorsEnabled) {
		this.showErrorsEnabled = showErrorsEnabled;
	}

	protected int getErrorContainerResId() {
		return R.id.errorsContainer;
	}

	protected void showErrors() {
		if (isShowErrorsEnabled()) {
			List<String> errorMessages = getErrorMessages();
			if (!errorMessages.isEmpty()) {
				for (String errorMessage : errorMessages) {
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					// Inflated without attaching, so the container's layout params apply. The row
					// layout must hold an errorMessage TextView.
					View errorView = inflater.inflate(getErrorTextViewResId(), errorContainerView, false);
					((TextView) errorView.findViewById(R.id.errorMessage)).setText(errorMessage);
					errorContainerView.addView(errorView);
				}
				errorContainerView.setVisibility(View.VISIBLE);
			}
		}
	}

	protected int getErrorTextViewResId() {
		return R.layout.validatable_error;
	}

	@Override
	public void setValidatableViewParent(final ValidatableViewParent validatableViewParent) {
		this.validatableViewParent = validatableViewParent;
	}

	public void notifyValidationUpdate() {
		// Without a parent, nobody is told.
		if (this.validatableViewParent != null) {
			this.validatableViewParent.onChildValidationUpdate();
		}
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	protected boolean isValidatableObjectEmpty() {
		return getValidableObject() == null;
	}

	public void addValidationDependent(AbstractValidatableView<?> dependent) {
		// Created on first use. The same dependent can be added twice and is then validated twice.
		if (validationDependents == null) {
			validationDependents = new ArrayList<AbstractValidatableView<?>>();
		}
		validationDependents.add(dependent);
	}

	public void removeValidationDependent(AbstractValidatableView<?> dependent) {
		if (validationDependents != null && dependent != null) {
			validationDependents.remove(dependent);
		}
	}

	public boolean wasPreviouslyValidated() {
		return this.previouslyValidated;
	}

	protected void revalidateForChange() {
		validate();
		// Only dependents with a value are validated, so empty ones show no errors yet.
		validateNonEmptyViews(validationDependents);
		// The parent is told after this view and its dependents are done.
		notifyValidationUpdate();
	}

	protected boolean validateNonEmptyViews(List<AbstractValidatableView<?>> validatableViews) {
		boolean validated = false;
		if (validatableViews != null && !validatableViews.isEmpty()) {
			for (AbstractValidatableView<?> dependent : validatableViews) {
				if (!dependent.isValidatableObjectEmpty()) {
					dependent.validate();
					validated = true;
				}
			}
		}
		// True when at least one view was validated; false for a null or empty list.
		return validated;
	}

	public void setPreviouslyValidated(boolean validated) {
		this.previouslyValidated = validated;
	}

	protected class RevalidateOnItemSelectedListenerWrapper implements AdapterView.OnItemSelectedListener {

		private AdapterView.OnItemSelectedListener onItemSelectedListener;
		private boolean firstCall;

		public RevalidateOnItemSelectedListenerWrapper(AdapterView.OnItemSelectedListener onItemSelectedListener) {
			this.onItemSelectedListener = onItemSelectedListener;
			this.firstCall = true;
		}

		public RevalidateOnItemSelectedListenerWrapper() {
			this(null);
		}

		public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {
			this.onItemSelectedListener = onItemSelectedListener;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			if (onItemSelectedListener != null) {
				// The wrapped listener runs before any revalidation.
				onItemSelectedListener.onItemSelected(parent, view, position, id);
			}
			// The first callback after this wrapper is created only forwards; every later one also
			// revalidates. setOnItemSelectedListener does not reset this.
			if (firstCall) {
				firstCall = false;
			} else {
				revalidateForChange();
			}
		}

		@Override
		public void onNothingSelected(final AdapterView<?> parent) {
			// Nothing selected causes no revalidation.
			if (onItemSelectedListener != null) {
				onItemSelectedListener.onNothingSelected(parent);
			}
		}
	}

}
