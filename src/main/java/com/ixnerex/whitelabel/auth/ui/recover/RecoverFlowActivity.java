/*
 * Hosts the recover flow. It picks one of three fragments from the intent extras. When the
 * fragment reports Send, it gets a reCAPTCHA token and then calls either the recover-password
 * endpoint or the magic-link endpoint. The outcome is reported to the fragment's FinishListener,
 * and on success the email goes back to the caller with RESULT_OK. Control runs onSendPress, then
 * RecaptchaManager, then doRecoverPasswordRequest, then a Retrofit callback. The isRetry and
 * hasAccount flags set in innerOnCreate decide both the fragment and the endpoint, so they must be
 * set before onSendPress runs.
 */
package com.ixnerex.whitelabel.auth.ui.recover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;


import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.RecoverPasswordRequest;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.ui.recaptcha.RecaptchaManager;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("Recover")
public class RecoverFlowActivity extends BaseAuthActivity implements RecoverFragment.EventListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("RecoverFlowActivity");

    /**
     * Extra keys for callers that start this activity. EMAIL_LABEL is also the key for the email
     * in the result Intent.
     */
    public static final String EMAIL_LABEL = "RecoverFlowActivity.EMAIL";
    public static final String HAS_ACCOUNT_LABEL = "RecoverFlowActivity.HAS_ACCOUNT";
    public static final String IS_RETRY_LABEL = "RecoverFlowActivity.IS_RETRY";
    public static final String REFERRER = "RecoverFlowActivity.REFERRER";

    /**
     * These boxed flags are always assigned non-null values in innerOnCreate, then unboxed in
     * doRecoverPasswordRequest.
     */
    private Boolean isRetry;
    private String referrer;
    private Boolean hasAccount;

    @Override
    public void innerOnCreate(final Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();

        // With no extras at all, the referrer is "unspecified". With extras that lack REFERRER,
        // getString returns null instead.
        referrer = extras != null ? extras.getString(REFERRER) : "unspecified";

        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying RecoverFlowActivity");

        setContentView(R.layout.ath_activity_basic);

        // Both flags default to false, so an intent without extras leads to
        // PurchaseWithoutAccountFragment and the magic-link request.
        isRetry = extras != null && extras.getBoolean(IS_RETRY_LABEL, false);
        hasAccount = extras != null && extras.getBoolean(HAS_ACCOUNT_LABEL, false);

        // When there is saved state, the fragment manager restores the existing fragment, so
        // nothing is added here.
        if (savedInstanceState == null) {
            RecoverFragment fragment;
            String email = null;

            if (extras != null) {
                email = extras.getString(EMAIL_LABEL);
            }
            /* Make sure not to recreate a fragment that already exists. */
            if (isRetry) {
                // isRetry takes precedence over hasAccount. For example, isRetry=true and
                // hasAccount=true selects RetryFragment, which later sends a magic link.
                fragment = (RetryFragment) getSupportFragmentManager().findFragmentByTag(RetryFragment.TAG);
            } else if (hasAccount) {
                fragment = (ForgotPasswordFragment) getSupportFragmentManager()
                  .findFragmentByTag(ForgotPasswordFragment.TAG);
            } else {
                fragment = (PurchaseWithoutAccountFragment) getSupportFragmentManager()
                  .findFragmentByTag(PurchaseWithoutAccountFragment.TAG);
            }

            if (fragment == null) {
                if (isRetry) {
                    fragment = RetryFragment.newInstance(email, referrer);
                } else if (hasAccount) {
                    fragment = ForgotPasswordFragment.newInstance(email, referrer);
                } else {
                    fragment = PurchaseWithoutAccountFragment.newInstance(referrer);
                }
                // The new fragment is added into framelayout_container of ath_activity_basic,
                // which was set just above.
                getSupportFragmentManager().beginTransaction()
                  .add(R.id.framelayout_container, fragment, null)
                  .commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Back pressed");
        // Runs after super.onBackPressed, so it applies to the transition that the back action has
        // just started.
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    /**
     * Returns the email under EMAIL_LABEL with RESULT_OK, then closes the activity.
     */
    public void onRecoverSuccess(final String email) {
        Intent email_result = new Intent();
        email_result.putExtra(EMAIL_LABEL, email);
        setResult(Activity.RESULT_OK, email_result);
        finish();
    }

    @Override
    public void onSendPress(final String email, final ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Send button pressed");

        // recaptcha initialization
        RecaptchaManager.getInstance().executeLoginAction(getApplication(), new RecaptchaManager.CallBack() {
          @Override
          public void onSuccess(String token) {
            doRecoverPasswordRequest(email, finishListener, token);
          }

          @Override
          public void onFailure() {
            doRecoverPasswordRequest(email, finishListener, null);
          }
        });
    }

    /**
     * Retrofit's onFailure covers transport-level errors. In onResponse, only a 400 whose body
     * parses with notify true becomes a CustomErrorException. A 400 with notify false, a body that
     * fails to parse, and every other status code all fall through to the success path. For
     * example, a 404 ends in onRecoverSuccess.
     */
    private Callback<ResponseBody> onRecoverPasswordFinish(final String email, final ServiceUtils.FinishListener finishListener) {
        return new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                NewRelicNotifier.get().trackBreadcrumb(this, referrer,
                        "Recover password failed. Exception message is %s", throwable.getMessage());
                finishListener.onFinishFailure(throwable);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 400) {
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer,
                                "recover password failed. Creating custom error message");
                        // The error body is read once as a string and mapped with the shared
                        // ObjectMapper. Any exception from reading or parsing is logged, and
                        // control then falls through to the success path below.
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customErrorResponse));
                            return;
                        }
                    } catch (Exception e) {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer,
                                "Something went wrong creating custom error message. Exception message is %s",
                                e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Recover password succcess!");
                // onRecoverSuccess finishes the activity before onFinishSuccess runs. The
                // magic-link callback uses the reverse order, and the fragments shown have an
                // empty onFinishSuccess.
                onRecoverSuccess(email);
                finishListener.onFinishSuccess();
            }
        };
    }

    /**
     * Same status handling as onRecoverPasswordFinish: only a 400 that parses with notify true is
     * reported as a failure.
     */
    private Callback<ResponseBody> onSendMagicLink(final String email, final ServiceUtils.FinishListener finishListener) {
        return new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable throwable) {
                NewRelicNotifier.get().trackBreadcrumb(this, referrer,
                        "Send magic link failed. Exception message is %s", throwable.getMessage());
                finishListener.onFinishFailure(throwable);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() == 400) {
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer,
                                "Send magic link failed. Creating custom error message");
                        // Parse failures are caught below and fall through to success.
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customErrorResponse));
                            return;
                        }
                    } catch (Exception e) {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer,
                                "Something went wrong creating custom error message. Exception message is %s",
                                e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Send magic link success");
                // onFinishSuccess runs here before the activity returns its result and finishes.
                finishListener.onFinishSuccess();
                onRecoverSuccess(email);
            }
        };
    }

    /**
     * The recover-password endpoint is used only when hasAccount is true and isRetry is false, and
     * only that request carries the token. Every other combination sends a magic link and ignores
     * recaptchaToken. For example, hasAccount=true and isRetry=true sends a magic link.
     */
    public void doRecoverPasswordRequest(final String email, final ServiceUtils.FinishListener finishListener, String recaptchaToken) {
        if (hasAccount && !isRetry) {
            LoginConnector
              .recoverPassword(new RecoverPasswordRequest(email, recaptchaToken), referrer)
              .enqueue(onRecoverPasswordFinish(email, finishListener));
        } else {
            LoginConnector.createMagicLink(email, referrer).enqueue(onSendMagicLink(email, finishListener));
        }
    }
}
