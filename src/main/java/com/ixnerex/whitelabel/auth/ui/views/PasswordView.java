/*
 * A password entry widget that inflates its layout, reads styled attributes and masks the input
 * field, then checks the typed text against rules picked by a validation type. On every text
 * change the watcher resets the field background and hides the error line. It then recolours five
 * requirement rows (special character, digit, uppercase, lowercase, minimum length) through
 * validateTextInput and setValidateStyle. isValid is the submit-time check: it reports failures
 * through the inline error line for WITHOUT_VALIDATION and WITH_PATTERN, or through a snackbar on
 * the root view for WITH_VALIDATORS. A show/hide button swaps the transformation method and keeps
 * the cursor in place, and the static helpers hand private fields to the anonymous listeners.
 */
package com.ixnerex.whitelabel.auth.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.ui.errors.CustomSnackBarErrorKt;
import com.google.android.material.textfield.TextInputLayout;


public class PasswordView extends RelativeLayout {

    /**
     * Minimum length shared by COMPLETE_PATTERN's quantifier and by the length checks in
     * validateTextInput and isValid, so changing it moves all three together.
     */
    private static final int PASSWORD_LENGTH = 8;
    /**
     * Used only by WITH_PATTERN: the lookaheads require at least one digit, one lowercase letter,
     * one uppercase letter and one character from the special set, and the tail requires at least
     * PASSWORD_LENGTH characters. For example "Abcdef1!" (8 characters) matches, while "abcdef1!"
     * fails the uppercase lookahead.
     */
    private static final String COMPLETE_PATTERN = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$^&+=.!?\\-_*]).{" + PASSWORD_LENGTH + ",}$";
    /**
     * Same special set as in COMPLETE_PATTERN; String.matches must cover the whole input, which is
     * why these single-rule patterns are wrapped in leading and trailing .*.
     */
    private static final String HAVE_SPECIAL_CHARACTER_PATTERN = ".*[@#$^&+=.!?\\-_*].*";
    private static final String HAVE_NUMBER_PATTERN = ".*\\d.*";
    private static final String HAVE_UPPERCASE_PATTERN = ".*[A-Z]+.*";
    private static final String HAVE_LOWERCASE_PATTERN = ".*[a-z]+.*";

    private EditText passwordEdit;
    private TextView titleTextView;
    private TextView errorTextView;
    private TextView passwordRequirements;
    private Button showHideButton;
    /**
     * Read from the validateType attribute in init, defaulting to 1, which fromValue maps to
     * WITH_PATTERN.
     */
    private ValidationType validationType;
    private TextInputLayout passwordValidator;

    private String errorText;
    private String labelHint;
    private String textHint;
    /**
     * Records which transformation is active so toggleShowPassword knows which way to flip; init
     * sets it to false to match the masked start.
     */
    private Boolean isShowingPassword;
    private boolean showRequirements;

    private LinearLayout validatorsLinearLayout;

    private TextView specialCharacterPasswordTextView;
    private TextView numberTextView;
    private TextView upperCaseTextView;
    private TextView lowerCaseTextView;
    private TextView lengthPasswordTextView;

    private ImageView specialCharacterPasswordImageView;
    private ImageView numberImageView;
    private ImageView upperCaseImageView;
    private ImageView lowerCaseImageView;
    private ImageView lengthPasswordImageView;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflation happens before the edit-mode check, so the layout editor still gets the child
        // views while init, with its attribute reads and listeners, is skipped.
        inflate(getContext(), R.layout.ath_view_password, this);

        if (isInEditMode()) {
            return;
        }

        init(context, attrs);
    }

    /**
     * Only calls super; this path neither inflates the layout nor runs init.
     */
    public PasswordView(Context context) {
        super(context);
    }

    private void init(Context context, AttributeSet attrs) {
        // The reads sit inside try so the TypedArray is recycled even if one of them throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AthPasswordView);

        try {
            textHint = a.getString(R.styleable.AthPasswordView_textHint);
            labelHint = a.getString(R.styleable.AthPasswordView_labelHint);
            showRequirements = a.getBoolean(R.styleable.AthPasswordView_showRequirements, false);
            validationType = ValidationType.fromValue(a.getInt(R.styleable.AthPasswordView_validateType, 1));
            errorText = a.getString(R.styleable.AthPasswordView_errorText);
        } finally {
            a.recycle();
        }
        passwordRequirements = findViewById(R.id.textview_viewpassword_requirements);
        // Visibility of the requirements hint is fixed once here from the showRequirements
        // attribute and is not changed anywhere else.
        passwordRequirements.setVisibility(showRequirements ? View.VISIBLE : View.GONE);
        validatorsLinearLayout = findViewById(R.id.linearlayout_viewpassword_validators);

        passwordEdit = findViewById(R.id.edittext_viewpassword_password);
        // The field starts masked, matching isShowingPassword = false below, so the first button
        // click reveals the text.
        passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
        // Puts the cursor after any text the field already holds.
        passwordEdit.setSelection(passwordEdit.getText().length());

        titleTextView = findViewById(R.id.textview_viewpassword_title);
        errorTextView = findViewById(R.id.textview_viewpassword_error);
        showHideButton = findViewById(R.id.button_view_password_showhide);

        isShowingPassword = false;

        // With WITH_VALIDATORS the checklist is hidden only when the field both loses focus and is
        // empty; gaining focus or holding text shows it. Other types leave its visibility alone.
        passwordEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (ValidationType.WITH_VALIDATORS.equals(validationType)) {
                if (!hasFocus && passwordEdit.getText().toString().isEmpty()) {
                    validatorsLinearLayout.setVisibility(View.GONE);
                } else {
                    validatorsLinearLayout.setVisibility(View.VISIBLE);
                }
            }

        });

        // Action 1 toggles password visibility
        showHideButton.setOnClickListener(v -> toggleShowPassword(this, v));

        // Each edit runs beforeTextChanged and then onTextChanged; afterTextChanged does nothing.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // For types other than WITH_VALIDATORS the normal background is restored before
                // the edit lands, dropping the error background that setError may have set.
                if (!ValidationType.WITH_VALIDATORS.equals(validationType)) {
                    getPasswordEdit(PasswordView.this).setBackgroundResource(R.drawable.ath_sel_edittext);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The background is reset again here for every type, so the error look from
                // setError lasts only until the next edit.
                getPasswordEdit(PasswordView.this).setBackgroundResource(R.drawable.ath_sel_edittext);
                clearError();
                // Re-evaluates all five checklist rows from the current text, even while the
                // checklist is hidden.
                validatePasswordText(PasswordView.this);

                if (ValidationType.WITH_VALIDATORS.equals(validationType)) {
                    // Same rule as the focus listener, applied to the new text: clearing the field
                    // while it is unfocused hides the checklist.
                    if (s.toString().isEmpty() && !getPasswordEdit(PasswordView.this).hasFocus()) {
                        getValidatorsLinearLayout(PasswordView.this).setVisibility(View.GONE);
                    } else {
                        getValidatorsLinearLayout(PasswordView.this).setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // These lookups must stay ahead of any text being set on the field, because onTextChanged
        // calls validateTextInput, which styles these views.
        specialCharacterPasswordImageView = findViewById(R.id.imageview_viewpassword_special_character);
        specialCharacterPasswordTextView = findViewById(R.id.textview_viewpassword_special_character);
        lowerCaseImageView = findViewById(R.id.imageview_viewpassword_lowercase);
        lowerCaseTextView = findViewById(R.id.textview_viewpassword_lowercase);
        upperCaseImageView = findViewById(R.id.imageview_viewpassword_uppercase);
        upperCaseTextView = findViewById(R.id.textview_viewpassword_uppercase);
        numberImageView = findViewById(R.id.imageview_viewpassword_number);
        numberTextView = findViewById(R.id.textview_viewpassword_number);
        lengthPasswordImageView = findViewById(R.id.imageview_viewpassword_length);
        lengthPasswordTextView = findViewById(R.id.textview_viewpassword_length);
    }

    /**
     * Static so the click lambda can pass the view in explicitly. The cursor position is saved
     * first and restored after the swap, so toggling does not move the cursor.
     */
    public static void toggleShowPassword(PasswordView passwordView, View view) {

        int selection = passwordView.passwordEdit.getSelectionStart();

        // If the text is shown, the button gets the "show" label and masking returns; otherwise it
        // gets the "hide" label and HideReturnsTransformationMethod displays the characters
        // plainly.
        if (passwordView.isShowingPassword) {
            passwordView.showHideButton.setText(R.string.ath_passwordview_show);
            passwordView.passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordView.isShowingPassword = false;

        } else {
            passwordView.showHideButton.setText(R.string.ath_passwordview_hide);
            passwordView.passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordView.isShowingPassword = true;
        }

        passwordView.passwordEdit.setSelection(selection);
    }

    /**
     * Maps a style to a text colour and icon: SUCCESS gives the green check with athPaletteGrey3
     * text, GREY gives the grey check with the bullet colour. ERROR matches no case and changes
     * nothing.
     */
    private void setValidateStyle(ValidatorStyle validatorStyle, ImageView iconImageView, TextView validatorText) {
        int color;
        switch (validatorStyle) {
            case SUCCESS:
                color = androidx.core.content.ContextCompat.getColor(getContext(), R.color.athPaletteGrey3);
                validatorText.setTextColor(color);
                iconImageView.setImageResource(R.drawable.ath_ic_check_green);
                break;
            case GREY:
                color = androidx.core.content.ContextCompat.getColor(getContext(), R.color.ath_grey_bullets);
                validatorText.setTextColor(color);
                iconImageView.setImageResource(R.drawable.ath_ic_check_gray);
            default:
                break;
        }
    }

    /**
     * Each rule is checked on its own. For example "abc1" marks digit and lowercase as SUCCESS,
     * and marks special character, uppercase and length as GREY because 4 < 8.
     */
    private void validateTextInput() {
        String textInput = passwordEdit.getText().toString();

        if (textInput.matches(HAVE_SPECIAL_CHARACTER_PATTERN)) {
            setValidateStyle(ValidatorStyle.SUCCESS, specialCharacterPasswordImageView, specialCharacterPasswordTextView);
        } else {
            setValidateStyle(ValidatorStyle.GREY, specialCharacterPasswordImageView, specialCharacterPasswordTextView);
        }
        if (textInput.matches(HAVE_NUMBER_PATTERN)) {
            setValidateStyle(ValidatorStyle.SUCCESS, numberImageView, numberTextView);
        } else {
            setValidateStyle(ValidatorStyle.GREY, numberImageView, numberTextView);
        }
        if (textInput.matches(HAVE_UPPERCASE_PATTERN)) {
            setValidateStyle(ValidatorStyle.SUCCESS, upperCaseImageView, upperCaseTextView);
        } else {
            setValidateStyle(ValidatorStyle.GREY, upperCaseImageView, upperCaseTextView);
        }
        if (textInput.matches(HAVE_LOWERCASE_PATTERN)) {
            setValidateStyle(ValidatorStyle.SUCCESS, lowerCaseImageView, lowerCaseTextView);
        } else {
            setValidateStyle(ValidatorStyle.GREY, lowerCaseImageView, lowerCaseTextView);
        }
        if (textInput.length() >= PASSWORD_LENGTH) {
            setValidateStyle(ValidatorStyle.SUCCESS, lengthPasswordImageView, lengthPasswordTextView);
        } else {
            setValidateStyle(ValidatorStyle.GREY, lengthPasswordImageView, lengthPasswordTextView);
        }
    }

    /**
     * Hides the inline error line but leaves the field background as it is; setError with an empty
     * message resets both.
     */
    public void clearError() {
        errorTextView.setText("");
        errorTextView.setVisibility(View.GONE);
    }

    public String getText() {
        return passwordEdit.getText().toString();
    }

    /**
     * Returns whether the current text satisfies the active validation type and shows feedback as
     * a side effect.
     */
    public boolean isValid() {
        String editTextContent = passwordEdit.getText().toString();
        // Requires the view to have a ViewGroup parent; the root view is where WITH_VALIDATORS
        // snackbars are attached.
        View rootView = ((ViewGroup) this.getParent()).getRootView();
        boolean isValid = true;

        switch (validationType) {
            // Only emptiness is checked for this type.
            case WITHOUT_VALIDATION:
                if (editTextContent.isEmpty()) {
                    setError(getContext().getString(R.string.ath_edittext_passwordview_empty));
                    isValid = false;
                }
                break;

            // Empty text gets the fixed empty-field message; any other failure shows the errorText
            // attribute. For example "Password1" has no special character and fails.
            case WITH_PATTERN:
                if (editTextContent.isEmpty()) {
                    setError(getContext().getString(R.string.ath_edittext_passwordview_empty));
                    isValid = false;
                } else if (!editTextContent.matches(COMPLETE_PATTERN)) {
                    setError(errorText);
                    isValid = false;
                }
                break;
            // Failures go to snackbars instead of the inline error line, and this case returns
            // directly, skipping the clearError step at the end.
            case WITH_VALIDATORS:
                try {
                    if (editTextContent.isEmpty()) {
                        isValid = false;
                        CustomSnackBarErrorKt.showSnackBarError(rootView, getContext().getString(R.string.ath_snackbar_error_password_minimum_characters));
                    } else if (editTextContent.length() >= PASSWORD_LENGTH) {
                        setValidateStyle(ValidatorStyle.SUCCESS, lengthPasswordImageView, lengthPasswordTextView);

                        if (editTextContent.matches(HAVE_NUMBER_PATTERN)) {
                            setValidateStyle(ValidatorStyle.SUCCESS, numberImageView, numberTextView);
                        } else {
                            isValid = false;
                        }
                        if (editTextContent.matches(HAVE_UPPERCASE_PATTERN)) {
                            setValidateStyle(ValidatorStyle.SUCCESS, upperCaseImageView, upperCaseTextView);
                        } else {
                            isValid = false;
                        }
                        if (editTextContent.matches(HAVE_LOWERCASE_PATTERN)) {
                            setValidateStyle(ValidatorStyle.SUCCESS, lowerCaseImageView, lowerCaseTextView);
                        } else {
                            isValid = false;
                        }
                        if (editTextContent.matches(HAVE_SPECIAL_CHARACTER_PATTERN)) {
                            setValidateStyle(ValidatorStyle.SUCCESS, specialCharacterPasswordImageView, specialCharacterPasswordTextView);
                        } else {
                            isValid = false;
                        }

                        // One snackbar covers any number of missed rules; "abcdefgh" misses digit,
                        // uppercase and special character yet yields a single message.
                        if (!isValid) {
                            CustomSnackBarErrorKt.showSnackBarError(rootView, getContext().getString(R.string.ath_snackbar_error_password_minimum_requirements));
                        }
                    } else {
                        isValid = false;
                        CustomSnackBarErrorKt.showSnackBarError(rootView, getContext().getString(R.string.ath_snackbar_error_password_minimum_characters));
                    }
                } catch (Exception ex) {
                    isValid = false;
                    CustomSnackBarErrorKt.showSnackBarError(rootView, errorText);
                }
                return isValid;
        }

        // A passing WITHOUT_VALIDATION or WITH_PATTERN check clears an earlier inline error
        // message.
        if (isValid) {
            clearError();
        }
        return isValid;
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (!isInEditMode()) {
            passwordEdit.requestFocus();
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    /**
     * A null or empty message restores the normal background and hides the error line; any other
     * message shows it with the error background.
     */
    public void setError(String errorMessage) {
        if (errorMessage == null || errorMessage.isEmpty()) {
            passwordEdit.setBackgroundResource(R.drawable.ath_sel_edittext);
            errorTextView.setVisibility(View.GONE);
            errorTextView.setText("");
        } else {
            passwordEdit.setBackgroundResource(R.drawable.ath_sel_edittext_error);
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(errorMessage);
        }
    }

    public void setText(String text) {
        // Passes through the same TextWatcher, so setting text also refreshes the checklist and
        // clears any error.
        passwordEdit.setText(text, TextView.BufferType.EDITABLE);
    }

    public void setTextHint(int resId) {
        setTextHint(getContext().getString(resId));
    }

    /**
     * Sets the title view's text, not the edit field's hint.
     */
    public void setTextHint(String textHint) {
        titleTextView.setText(textHint);
    }

    /**
     * Unlike init, this sets the checklist's visibility at once: shown only for WITH_VALIDATORS,
     * hidden for the other types.
     */
    public void setValidationType(ValidationType validationType) {
        this.validationType = validationType;
        validatorsLinearLayout.setVisibility(ValidationType.WITH_VALIDATORS.equals(validationType) ? VISIBLE : GONE);
    }

    /**
     * The integer codes match the validateType attribute values that init passes to fromValue.
     */
    public enum ValidationType {
        WITHOUT_VALIDATION(0),
        WITH_PATTERN(1),
        WITH_VALIDATORS(2);

        private int value;

        ValidationType(int value) {
            this.value = value;
        }

        /**
         * Linear scan over the three constants; a code with no match returns null.
         */
        public static ValidationType fromValue(int value) {
            for (ValidationType type : ValidationType.values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Only SUCCESS and GREY have branches in setValidateStyle.
     */
    public enum ValidatorStyle {
        ERROR,
        SUCCESS,
        GREY
    }

    /**
     * Static accessors that expose private fields to the anonymous TextWatcher and to outside
     * callers.
     */
    public static EditText getPasswordEdit(PasswordView passwordView) {
        return passwordView.passwordEdit;
    }

    public static ValidationType getValidationType(PasswordView passwordView) {
        return passwordView.validationType;
    }

    public static LinearLayout getValidatorsLinearLayout(PasswordView passwordView) {
        return passwordView.validatorsLinearLayout;
    }

    /**
     * Public entry point that delegates to the private checklist refresh in validateTextInput.
     */
    public static void validatePasswordText(PasswordView passwordView) {
        passwordView.validateTextInput();
    }
}
