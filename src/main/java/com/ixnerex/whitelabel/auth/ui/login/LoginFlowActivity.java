/*
 * Runs the email-and-password login screen: it hosts the login fragment, sends its submitted
 * credentials to LoginConnector, and turns the asynchronous reply into a saved UserSession or a
 * failure passed back to the fragment. The fragment calls back through EventListener: submitLogin
 * starts a request, while forgotPassword and onThreeRetries open the recover flow under one shared
 * request code. Results come back through onActivityResult, which first offers them to the
 * LoginFlowGoogleManager created in innerOnCreate. The referrer read at creation is attached to
 * every breadcrumb and forwarded to each screen this one opens.
 */
package com.ixnerex.whitelabel.auth.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.LoginException;
import com.ixnerex.whitelabel.auth.model.AccountType;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.LoginRequest;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.network.response.LoginResponse;
import com.ixnerex.whitelabel.auth.tracking.AuthMobileInteractionTracker;
import com.ixnerex.whitelabel.auth.tracking.LoginResponseStatus;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.ui.finish.FinishFlowActivity;
import com.ixnerex.whitelabel.auth.ui.recover.RecoverFlowActivity;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("Login")
public class LoginFlowActivity extends BaseAuthActivity implements LoginWithEmailAndPasswordFragment.EventListener {

    public static final String REFERRER = "LoginFlowActivity.REFERRER";
    public static final String USERNAME_LABEL = "LoginFlowActivity.USERNAME";
    public static final String PASSWORD_LABEL = "LoginFlowActivity.PASSWORD";
    private static final Logger LOGGER = LoggerFactory.getLogger("LoginFlowActivity");
    /**
     * Request code shared by forgotPassword and onThreeRetries, so both recover launches return to
     * the same onActivityResult branch; it differs from the Google manager's save code of 1.
     */
    private static final int DESPEGAR_RECOVER_CODE = 395;
    private String referrer;
    private LoginFlowGoogleManager loginFlowGoogleManager;

    @Override
    public void innerOnCreate(Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras the referrer is "unspecified"; extras that lack the key give null
        // instead.
        this.referrer = bundle != null ? bundle.getString(REFERRER) : "unspecified";
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "Displaying LoginFlowActivity");
        setContentView(R.layout.ath_activity_basic);
        // Built before the fragment branch so that it is also rebuilt on recreation, when the
        // fragment is not added again.
        this.loginFlowGoogleManager = new LoginFlowGoogleManager(this, this.referrer);
        // The fragment is added only on a first creation; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null && getSupportFragmentManager().findFragmentByTag(LoginWithEmailAndPasswordFragment.TAG) == null) {

            String username = bundle != null ? bundle.getString(USERNAME_LABEL) : null;
            String password = bundle != null ? bundle.getString(PASSWORD_LABEL) : null;

            LoginWithEmailAndPasswordFragment loginWithEmailAndPasswordFragment;

            // Both values must be present to prefill the form; if only one was passed, the plain
            // form is shown.
            if (username != null && password != null) {
                loginWithEmailAndPasswordFragment = LoginWithEmailAndPasswordFragment.newInstance(username, password, this.referrer);
            } else {
                loginWithEmailAndPasswordFragment = LoginWithEmailAndPasswordFragment.newInstance(this.referrer);
            }

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.framelayout_container, loginWithEmailAndPasswordFragment, null)
                    .commit();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "onActivityResult");

        // The Google manager gets the result first; it returns true only for its own save code
        // when a save listener is set, and in that case nothing below runs.
        if (loginFlowGoogleManager.onActivityResult(requestCode, resultCode, data)) {
            return;
        }

        switch (requestCode) {
            // An OK result that carries the recovered email replaces this screen with the finish
            // screen; any other result falls through to super.
            case DESPEGAR_RECOVER_CODE:
                if (resultCode == RESULT_OK) {
                    String username = null;
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        username = bundle.getString("RecoverFlowActivity.EMAIL");
                    }
                    if (username != null) {
                        Intent intent = new Intent(this, FinishFlowActivity.class);
                        intent.putExtra("FinishFlowActivity.USER", username);
                        intent.putExtra("FinishFlowActivity.FINISH_TYPE", FinishFlowActivity.FinishType.RECOVER_EMAIL_SEND);
                        intent.putExtra("FinishFlowActivity.REFERRER", this.referrer);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
                        // This screen finishes without setResult, so the caller receives no
                        // RESULT_OK from this path.
                        finish();
                        return;
                    }
                }
             break;
            default:
                break;
        }

        // Reached for unhandled codes and for recover results that are cancelled or lack an email.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the Retrofit callback that converts a login reply into either a saved session or a
     * single onFinishFailure call on the fragment's listener.
     */
    private Callback<LoginResponse> onLoginFinished(final ServiceUtils.FinishListener finishListener) {
        return new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // A 400 may carry a structured error. Only when it parses and its notify flag is
                // set does the fragment get a CustomErrorException; otherwise control falls
                // through to the generic failure branch below.
                if (response.code() == 400) {
                    try {
                        // The error body stream can be read only once, so it is kept as a string
                        // for both the breadcrumb and the JSON parse.
                        String errorBody = response.errorBody().string();
                        NewRelicNotifier.get().trackBreadcrumb(this, LoginFlowActivity.this.referrer,
                                "Login finished with bad request. Showing custom error message, errorBody="
                                        + errorBody);

                        AuthMobileInteractionTracker.INSTANCE.trackLoginWapiDespegarResponse(LoginResponseStatus.ERROR, response.message());

                        CustomErrorResponse customError = ObjectMapperFactory.get().readValue(errorBody, CustomErrorResponse.class);
                        if (customError.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customError));
                            return;
                        }

                    }
                    catch (Exception e) {
                        NewRelicNotifier.get().trackBreadcrumb(this, LoginFlowActivity.this.referrer,
                                "Something went wrong shoing custom error message. Exception message is: %s", e.getMessage());
                        // A parse failure is only logged; the generic LoginException below still
                        // reaches the listener.
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }

                }
                // isSuccessful covers 2xx codes, so a 400 that was not handled above always lands
                // in the else branch.
                if (response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, LoginFlowActivity.this.referrer, "Login finished success!");
                    NewRelicNotifier.get().trackBreadcrumb(this, LoginFlowActivity.this.referrer, "Login finished!");

                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiDespegarResponse(LoginResponseStatus.SUCCESS, null);

                    // The session is built from the response body fields, with null passed in the
                    // fifth position; the account type is then fixed to the DESPEGAR value
                    // whatever the server sent.
                    UserSession session = new UserSession(response.body().accessToken, response.body().refreshToken, response.body().deviceId, response.body().user, null, response.body().accessTokenCreationDate);
                    session.user.setAccountType(AccountType.DESPEGAR);
                    session.caller = response.body().caller;
                    // The session is saved and the activity finished before the fragment's
                    // listener hears of success.
                    LoginFlowActivity.this.onLoginSuccess(session);
                    finishListener.onFinishSuccess();
                } else {
                    NewRelicNotifier.get().trackBreadcrumb(this, LoginFlowActivity.this.referrer, "Login finished failure!");

                    AuthMobileInteractionTracker.INSTANCE.trackLoginWapiDespegarResponse(LoginResponseStatus.ERROR, response.message());

                    finishListener.onFinishFailure(new LoginException("An error occurred when trying to login"));
                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, LoginFlowActivity.this.referrer,
                        "Login finished failure! Exception message is: %s", t.getMessage());
                // Network and conversion errors go to the listener unchanged, with no tracker
                // event.
                finishListener.onFinishFailure(t);
            }
        };
    }

    private void onLoginSuccess(UserSession session) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "Login success");
        startFinishActivity(session);
    }

    private void startFinishActivity(UserSession session) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "Starting finish activity");
        // The session is saved before setResult and finish, so the save is requested before
        // RESULT_OK goes back to the caller.
        UserSessionApi.get().saveUserSessionSync(session, this.referrer);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void forgotPassword(String email) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "Forgot password pressed");
        Intent intent = new Intent(this, RecoverFlowActivity.class);
        intent.putExtra("RecoverFlowActivity.HAS_ACCOUNT", true);
        intent.putExtra("RecoverFlowActivity.EMAIL", email);
        intent.putExtra("RecoverFlowActivity.REFERRER", this.referrer);
        // The result returns to onActivityResult under DESPEGAR_RECOVER_CODE.
        startActivityForResult(intent, DESPEGAR_RECOVER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

    @Override
    public void onBackPressed() {
        // super runs first and normally finishes the activity; the reverse transition is then set
        // for that exit.
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer, "back pressed");
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }

    /**
     * The referrer argument comes from the fragment and is used for this breadcrumb and request in
     * place of the field.
     */
    @Override
    public void submitLogin(String username, String password, Boolean acceptedTerms,
                            ServiceUtils.FinishListener finishListener, String referrer, String recaptchaKey) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Submitting login pressed");
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setPassword(password);
        loginRequest.setUsername(username);
        loginRequest.setType(AccountType.DESPEGAR);
        // Recaptcha is set only when the fragment supplies a key, so requests without one leave
        // that field unset.
        if (recaptchaKey != null) {
            loginRequest.setRecaptcha(recaptchaKey);
        }
        // enqueue is asynchronous, so the method returns at once and the outcome arrives through
        // onLoginFinished.
        LoginConnector.login(loginRequest, acceptedTerms, referrer).enqueue(onLoginFinished(finishListener));

    }

    @Override
    public void onThreeRetries(String email) {
        NewRelicNotifier.get().trackBreadcrumb(this, this.referrer,
                "Three login tries! starting recover flow activity !");
        Intent intent = new Intent(this, RecoverFlowActivity.class);
        // IS_RETRY is the only extra that differs from forgotPassword, telling the recover screen
        // it was reached after repeated failed attempts.
        intent.putExtra("RecoverFlowActivity.IS_RETRY", true);
        intent.putExtra("RecoverFlowActivity.HAS_ACCOUNT", true);
        intent.putExtra("RecoverFlowActivity.EMAIL", email);
        intent.putExtra("RecoverFlowActivity.REFERRER", this.referrer);
        startActivityForResult(intent, DESPEGAR_RECOVER_CODE);
        overridePendingTransition(R.anim.ath_pull_in_right, R.anim.ath_push_out_left);
    }

}
