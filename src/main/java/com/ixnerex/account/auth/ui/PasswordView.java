/*
 * A compound password input with a show/hide toggle button and a text input wrapper that shows
 * validation errors. Attributes set the hint, both button labels and two independent validation
 * modes. validable matches the whole text against a configured pattern, while descriptiveValidable
 * steps through empty, length, digit and pattern checks, each with its own message. When either
 * mode is on, every edit clears the shown error. The toggle switches the field between a masked
 * text password type and the bare password variation, and relabels the button each time.
 */
package com.ixnerex.account.auth.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.account.auth.R;

public class PasswordView extends RelativeLayout {
	
	/**
	 * matches needs the whole string to fit, so the wildcards on both sides accept any text
	 * holding at least one digit.
	 */
	private static final String HAVE_NUMBER_PATTERN = ".*\\d.*";
	/**
	 * Minimum length for the descriptive check: 7 characters fail and 8 pass.
	 */
	private static final int PASSWORD_LENGTH = 8;
	
	public interface OnFocusListener {
		
		public void onFocusIn();
		
		public void onFocusOut();
		
	}
	
	public interface OnDoneButtonClicked {
		
		public void onDoneButtonClicked();
		
	}
	private EditText passwordEdit;
	private Button showHideButton;
	
	private String hint;
	private String toShortText;
	private String missingNumberText;
	
	private TextInputLayout passwordValidator;
	/**
	 * Turns on the single whole-text pattern check in isValid.
	 */
	private boolean validable;
	/**
	 * Turns on the step-by-step checks that each report a specific message.
	 */
	private boolean descriptiveValidable;
	private String errorText;
	/**
	 * Regular expression read only when a validation mode is on; otherwise it stays null.
	 */
	private String pattern;
	private String showButtonText;
	private String hideButtonText;
	
	/**
	 * This constructor binds the children but skips init, so no labels, listeners or attribute
	 * values are set and the string fields stay null.
	 */
	public PasswordView(Context context) {
		super(context);
		inflate(getContext(), R.layout.ath_view_password, this);
		passwordEdit = (EditText) this.findViewById(R.id.edittext_viewpassword_password);
		showHideButton = (Button) this.findViewById(R.id.button_viewpassword_showhide);
		passwordValidator = (TextInputLayout) this.findViewById(R.id.textinputlayout_view_password_password);
	}

	public PasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.ath_view_password, this);
		if (!isInEditMode()) {
			init(context, attrs);
		}
	}
	
	public String getText () {
		
		return this.passwordEdit.getText().toString();
		
	}
	
	private void init (Context context, AttributeSet attrs) {
		
		TypedArray typedArray = context.obtainStyledAttributes(attrs, 
				R.styleable.AthPasswordView);
		
		try {
			
			this.hint = typedArray.getString(R.styleable.AthPasswordView_hint);
			this.showButtonText = 
				typedArray.getString(R.styleable.AthPasswordView_showButtonText);
			this.hideButtonText = 
				typedArray.getString(R.styleable.AthPasswordView_hideButtonText);
			this.validable = 
				typedArray.getBoolean(R.styleable.AthPasswordView_validable, false);
			this.descriptiveValidable = 
				typedArray.getBoolean(R.styleable.AthPasswordView_descriptive_validable, false);
			
			// errorText and pattern are read only when some validation mode needs them.
			if(this.validable || this.descriptiveValidable) {
				
				this.errorText = typedArray.getString(R.styleable.AthPasswordView_errorText);
				this.pattern = typedArray.getString(R.styleable.AthPasswordView_pattern);
				
			}
			
			// Both button labels are required; the finally block still recycles the array when
			// this throws.
			if(showButtonText == null || hideButtonText == null) {
				
				throw new RuntimeException("You must specify hide and show texts buttons") ;
			}
			
		} finally {
			typedArray.recycle();
		}
		
		passwordEdit = (EditText) this.findViewById(R.id.edittext_viewpassword_password);
		showHideButton = (Button) this.findViewById(R.id.button_viewpassword_showhide);
		
		passwordValidator = (TextInputLayout) this.findViewById(R.id.textinputlayout_view_password_password);
		passwordValidator.setErrorEnabled(true);
		
		this.passwordValidator.setErrorEnabled(true);
		
		this.showHideButton.setText(this.showButtonText);
		this.showHideButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showOrHidePassword();
			}
		});

		
		// The field starts masked, using the text class combined with the password variation.
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// Keeps the cursor after any existing text.
		passwordEdit.setSelection(passwordEdit.getText().length());
		// Applied after setInputType, so the default typeface is what the masked field ends up
		// with.
		passwordEdit.setTypeface(Typeface.DEFAULT);
		
		this.passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					PasswordView.this.passwordEdit.setHint(hint);
				} else {
					PasswordView.this.passwordEdit.setHint("");
				}
			}
		});
		
		if(this.validable || this.descriptiveValidable) {
			
			this.passwordEdit.addTextChangedListener(new TextWatcher () {

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					// The error is cleared before each edit is applied, so an error from isValid
					// disappears as soon as the user types.
					passwordValidator.setError(null);
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
				
			});
			
		}
		
	}
	
	/**
	 * The pattern mode runs first, then the descriptive mode; any failure sets its message and
	 * returns false at once, and passing every enabled check clears the error. With neither mode
	 * on, it returns true. For example, with descriptive mode on, "abc" fails the length check,
	 * "abcdefgh" fails the digit check, and "abcdefg1" goes on to the configured pattern.
	 */
	public boolean isValid() {
		
		boolean isValid = false;
		
		String text = this.passwordEdit.getText().toString();
		
		if(this.validable) {
			
			String passwordPattern = this.pattern;
			
			// Empty text fails before the pattern is tried.
			if(text.isEmpty() || (!text.matches(passwordPattern))) {
				
				this.setError(errorText);
				return isValid;
			}
		}
		
		if(this.descriptiveValidable) {
			
			try{
				
				if(text.isEmpty()){
					
					this.setError(this.getContext().getString(R.string.ath_edittext_passwordview_new_empty));
					return isValid;
					
				}else if(PASSWORD_LENGTH > text.length()){
					
					this.setError(this.getContext().getString(R.string.ath_edittext_passwordview_to_short_pass));
					return isValid;
					
				}else if (!text.matches(HAVE_NUMBER_PATTERN)){
					
					this.setError(this.getContext().getString(R.string.ath_edittext_passwordview_number_not_found));
					return isValid;
				}
				
				// The configured pattern is checked last, after the built-in rules pass.
				if (!text.matches(this.pattern)) {
					this.setError(this.errorText);
					return isValid;
					
				}
			
			}catch(Exception e){ 
				
				// An exception from matching, such as a null or malformed pattern, is reported
				// with the generic error text and counts as invalid.
				this.setError(this.errorText);
				return isValid;
				
			}
			
		}
		
		this.clearError();
		return true;
	}
	
	public void setError(String errorText) {
		
		this.passwordValidator.setError(errorText);
		
	}
	
	public void clearError() {
		
		this.passwordValidator.setError(null);
		
	}
	
	private void showOrHidePassword () {
		// The exact bare variation marks the revealed state, so it switches back to masked with
		// the show label. Any other type, including the initial masked one, switches to revealed
		// with the hide label.
		int inputType = passwordEdit.getInputType();
		
		// The variation without a text class shows the password as plain text
		if (inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.showHideButton.setText(this.showButtonText);
		}else {
			passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
			this.showHideButton.setText(this.hideButtonText);
		}
		
		// Moves the cursor back to the end after the type change.
		passwordEdit.setSelection(passwordEdit.getText().length());
	}
	
	/**
	 * Each call replaces the editor-action listener; only the Done action fires the callback, and
	 * returning false leaves the action unconsumed.
	 */
	public void setOnDoneButtonClicked(final OnDoneButtonClicked onDoneButtonClicked) {
		
		this.passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			   @Override
			   public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			       if (actionId != EditorInfo.IME_NULL && EditorInfo.IME_ACTION_DONE == actionId) {
			    	   onDoneButtonClicked.onDoneButtonClicked();
			       }
			       return false;
			   }
			});
		
	}
	
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Focus on the container goes to the password field first, and then the container's own
        // request supplies the result.
        if(!this.isInEditMode()) {
        	passwordEdit.requestFocus();
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }
	
}
