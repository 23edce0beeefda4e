// Stand-in for the reCAPTCHA SDK's exception (see Recaptcha.java); not the real library.
package com.google.android.recaptcha;

public class RecaptchaException extends Exception {
    private final String errorCode;
    private final String errorMessage;

    public RecaptchaException(String errorCode, String errorMessage) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
