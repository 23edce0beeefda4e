// Stand-in for the reCAPTCHA SDK's tasks client (see Recaptcha.java); not the real library.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {
    Task<String> executeTask(RecaptchaAction action);
}
