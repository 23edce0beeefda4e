/*
 * Form fragment with a single validated email field. The keyboard's Done action and the associate
 * button both run doAssociateEmail. That method validates the field, then either returns the
 * address to the activity's caller and closes, or shows the validation message. Messages are
 * resolved through the resolver from MessageValidatorResolverManager.
 */
package com.ixnerex.ui.mydespegar.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixnerex.commons.ui.validatable.EmailValidator;
import com.ixnerex.commons.ui.validatable.MapMessageValidationResolver;
import com.ixnerex.commons.ui.validatable.MessageValidatorResolverManager;
import com.ixnerex.commons.ui.validatable.ValidatableEditText;
import com.ixnerex.domain.booking.ValidationErrorCode;
import com.ixnerex.domain.mydespegar.user.Email;
import com.ixnerex.ui.mydespegar.MyDespegarAbstractFormFragment;
import com.gm.despegar.R;

import java.util.Set;

/**
 * The form of AssociateEmailActivity: one email field. A valid address is handed back to the caller
 * as a new, not primary Email; an invalid one shows the form's validation message.
 */
public class AssociateEmailFragment extends MyDespegarAbstractFormFragment {

	/**
	 * The caller reads the new Email from the result intent under this key, so both sides must use
	 * the same string.
	 */
	private static final String EMAIL_ADDED_EXTRA = "email_added";

	private ValidatableEditText emailEditText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.mydespegar_associate_email_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		emailEditText = (ValidatableEditText) findView(R.id.email);
		emailEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Every editor action is consumed by returning true, but only Done submits;
				// actions such as Next do nothing.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					doAssociateEmail();
				}
				return true;
			}
		});
		MapMessageValidationResolver messageValidatorResolver = new MapMessageValidationResolver(getActivity(),
				MessageValidatorResolverManager.getMyDespegarMessageValidatorResolver(getActivity().getApplicationContext()));
		emailEditText.addValidator(new EmailValidator());
		// The field is required and checked by EmailValidator. The field name "email" is given
		// along with the resolver that supplies its messages.
		emailEditText.setRequired(true);
		emailEditText.setFieldName("email");
		emailEditText.setMessageValidatorResolver(messageValidatorResolver);

		findView(R.id.associateEmailButton).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doAssociateEmail();
			}
		});
	}

	private void doAssociateEmail() {
		// The field is validated on every submit, and its text is read only once the error set is
		// empty.
		Set<ValidationErrorCode> errors = emailEditText.validate();
		if (errors.isEmpty()) {
			Intent data = new Intent();
			// The address is wrapped as an Email flagged false, not primary. The result is set
			// before finish, so the caller receives RESULT_OK with this data.
			data.putExtra(EMAIL_ADDED_EXTRA, new Email(emailEditText.getText(), false));
			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		} else {
			showValidationMessage();
		}
	}
}
