/*
 * Saves a login credential through the Google Credentials API on a GoogleApiClient that is
 * auto-managed by the host activity. A failed save that carries a resolution launches that
 * resolution for result under RC_SAVE. The host must forward onActivityResult here, as
 * LoginFlowActivity does, so the stored SaveCredentialSmartLock listener hears the final outcome.
 * isResolvingSmartLock stops a second resolution from starting while one is pending and is cleared
 * on each forwarded result.
 */
package com.ixnerex.whitelabel.auth.ui.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

public class LoginFlowGoogleManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient googleApiClient;
    private SaveCredentialSmartLock saveCredentialSmartLock;
    /**
     * Set once a resolution intent has been launched and cleared in onActivityResult; while it is
     * set, further failed saves neither launch a resolution nor call the listener.
     */
    private Boolean isResolvingSmartLock = Boolean.FALSE;
    private String referrer;
    /**
     * Request code for the save resolution; onActivityResult claims only this code.
     */
    private static final int RC_SAVE = 1;

    public interface SaveCredentialSmartLock {
        void onSaveCredentialsFinish(Boolean result);
    }

    public LoginFlowGoogleManager(FragmentActivity activity, String referrer) {
        // auto-managed client bound to the activity's lifecycle, failures reported to this manager
        googleApiClient = new GoogleApiClient.Builder(activity)
                .addApi(Auth.CREDENTIALS_API)
                .addConnectionCallbacks(this)
                .enableAutoManage(activity, 0, this)
                .build();
        this.referrer = referrer;
    }

    public void saveCredential(final Activity activity, Credential credential,
                                final SaveCredentialSmartLock saveCredentialSmartLock) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "Saving credentials to google login");
        // Stored before the save so that onConnectionFailed and onActivityResult can report to the
        // same listener later.
        this.saveCredentialSmartLock = saveCredentialSmartLock;
        Objects.requireNonNull(googleApiClient, "client must not be null");
        Objects.requireNonNull(credential, "credential must not be null");
        Auth.CredentialsApi.save(googleApiClient, credential).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                if (status.isSuccess()) {
                    saveCredentialSmartLock.onSaveCredentialsFinish(Boolean.TRUE);
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, LoginFlowGoogleManager.this.referrer,
                            "Something went wrong saving credentials");
                    // The failed status goes to the resolution path with RC_SAVE, so its outcome
                    // comes back through onActivityResult.
                    resolveSaveCredentialsResult(activity, status, RC_SAVE);
                }
            }
        });
    }

    // Starts the status resolution if it carries one; otherwise reports the save as finished.
    private void resolveSaveCredentialsResult(Activity activity, Status status, int requestCode) {
        if (!isResolvingSmartLock) {
            PendingIntent resolution = status.getResolution();
            if (resolution != null) {
                try {
                    Objects.requireNonNull(resolution);
                    activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
                    // The flag is set only after the launch succeeds; if sending fails, the
                    // listener gets FALSE and the flag stays clear.
                    isResolvingSmartLock = Boolean.TRUE;
                } catch (IntentSender.SendIntentException sendIntentException) {
                    if (saveCredentialSmartLock != null) {
                        saveCredentialSmartLock.onSaveCredentialsFinish(Boolean.FALSE);
                    }
                }
                return;
            }
            // A failed status with no resolution is reported to the listener as TRUE for the save
            // code.
            if (requestCode == RC_SAVE && saveCredentialSmartLock != null) {
                saveCredentialSmartLock.onSaveCredentialsFinish(Boolean.TRUE);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "onConnectionFailed");
        // A connection failure is reported as a failed save only once saveCredential has
        // registered a listener.
        if (saveCredentialSmartLock != null) {
            saveCredentialSmartLock.onSaveCredentialsFinish(Boolean.FALSE);
        }
    }

    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "onActivityResult");
        Boolean isHandledByGoogleManager = Boolean.FALSE;
        if (requestCode == RC_SAVE) {
            if (saveCredentialSmartLock != null) {
                // RESULT_OK from the resolution screen maps to TRUE, and any other result code
                // maps to FALSE.
                saveCredentialSmartLock.onSaveCredentialsFinish(resultCode == Activity.RESULT_OK);
                isHandledByGoogleManager = Boolean.TRUE;
            }
        }
        // Cleared for every forwarded result, including ones this manager does not claim, so a
        // later failed save can start a new resolution.
        isResolvingSmartLock =  Boolean.FALSE;
        return isHandledByGoogleManager;
    }
}
