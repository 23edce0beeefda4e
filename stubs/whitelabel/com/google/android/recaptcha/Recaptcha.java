// Stand-in for the reCAPTCHA Enterprise Android SDK (com.google.android.recaptcha:recaptcha), which no
// registry available to this build serves. Not the real library: no reCAPTCHA service can be reached
// here, so creating a client always fails and callers take their "no token" path.
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class Recaptcha {

    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        return Tasks.forException(new RecaptchaException("NETWORK_ERROR",
                "reCAPTCHA service not available (site key " + siteKey + ")"));
    }
}
