/*
 * Hosts the registration screen: it adds a RegisterFragment on first creation, takes the
 * fragment's create and terms callbacks, and sends a RegisterRequest through LoginConnector. The
 * asynchronous register callback reports back to the fragment through the
 * ServiceUtils.FinishListener it was given. On success the activity returns the email to its
 * caller as the activity result and closes. The referrer read from the launch intent is passed to
 * the fragment, to the register call and to every breadcrumb, so each step is tagged with it.
 */
package com.ixnerex.whitelabel.auth.ui.register;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.RegisterRequest;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName("Register")
public class RegisterFlowActivity extends BaseAuthActivity implements RegisterFragment.EventListener {

    public static final String EMAIL_LABEL = "RecoverFlowActivity.EMAIL";
    public static final String REFERRER = "RegisterFlowActivity.REFERRER";
    private static final Logger LOGGER = LoggerFactory.getLogger("RegisterFlowActivity");

    private String referrer;

    @Override
    public void innerOnCreate(final Bundle savedInstanceState) {
        super.innerOnCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        // With no extras at all the referrer becomes "unspecified"; with extras that lack the key,
        // getString gives null, and null is what gets passed on.
        referrer = extras != null ? extras.getString(REFERRER) : "unspecified";
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying RegisterFlowActivity");

        setContentView(R.layout.ath_activity_basic);

        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment itself; the tag lookup also keeps a second copy from being added.
        if (savedInstanceState == null) {
            RegisterFragment registerFragment = (RegisterFragment)getSupportFragmentManager().findFragmentByTag(RegisterFragment.TAG);
            if (registerFragment == null) {
                registerFragment = RegisterFragment.newInstance(referrer);
                FragmentManager supportFragmentManager = getSupportFragmentManager();
                supportFragmentManager.beginTransaction()
                        .add(R.id.framelayout_container, registerFragment, RegisterFragment.TAG)
                        .commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The transition is overridden after super so that the ath_pull_in_left and
        // ath_push_out_right pair replaces the default closing animation.
        super.onBackPressed();
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "back pressed");
        overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
    }


    @Override
    public void onCreateButtonPress(final String email, final String password, final ServiceUtils.FinishListener finishListener) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Create button pressed");
        RegisterRequest request = new RegisterRequest(email, password);
        Call<ResponseBody> call = LoginConnector.register(request, referrer);
        // enqueue runs the request asynchronously, and the fragment learns the outcome only
        // through finishListener, by way of the callback from onRegisterFinished.
        call.enqueue(onRegisterFinished(email, finishListener));
    }

    @Override
    public void onTermsAndConditionPress(final Uri termsAndConditionUrl) {
        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Terms and condition pressed");

        // A relative URI is rejected: only a breadcrumb is recorded and no screen is launched.
        if (!termsAndConditionUrl.isAbsolute()) {
            NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Terms and condition url is no valid, url=\"" + termsAndConditionUrl.toString() + "\"");
            return;
        }

        // Relaunch this flow beneath the viewer so that going back returns to registration
        startActivities(new Intent[]{
                        new Intent(this, RegisterFlowActivity.class).putExtra(RegisterFlowActivity.REFERRER, referrer)
                                .addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT),
                        new Intent(Intent.ACTION_VIEW, termsAndConditionUrl)
                },
                null);
        // This instance closes once the pair is launched; FLAG_ACTIVITY_FORWARD_RESULT hands this
        // activity's result target to the relaunched copy, so a later registration result still
        // reaches the original caller.
        finish();
    }

    private Callback<ResponseBody> onRegisterFinished(final String email, final ServiceUtils.FinishListener finishListener) {
        return new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "register failed. Exception message is %s", t.getMessage());
                finishListener.onFinishFailure(t);
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A 400 may carry a CustomErrorResponse body, and when its notify flag is set the
                // fragment gets a CustomErrorException wrapping it. If notify is false or reading
                // the body throws, control falls through to the generic check below, so a 400 with
                // notify false ends as "register failed with HTTP 400".
                if (response.code() == 400) {
                    try {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "register failed. Creating custom error message");
                        CustomErrorResponse customErrorResponse = ObjectMapperFactory.get().readValue(response.errorBody().string(), CustomErrorResponse.class);
                        if (customErrorResponse.getNotify()) {
                            finishListener.onFinishFailure(new CustomErrorException(customErrorResponse));
                            return;
                        }
                    } catch (Exception e) {
                        NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong creating custom error message. Exception message is %s", e.getMessage());
                        LOGGER.error("An error has occurred when trying to transform retrofit Generic Response to Custom Error Response");
                    }
                }
                // Any other non-2xx code, such as 500, fails with a plain Exception naming the
                // code.
                if (!response.isSuccessful()) {
                    NewRelicNotifier.get().trackBreadcrumb(this, referrer, "register is not success");
                    finishListener.onFinishFailure(new Exception("register failed with HTTP " + response.code()));
                    return;
                }
                NewRelicNotifier.get().trackBreadcrumb(this, referrer, "register success!");
                // The result is set and the activity finished before the listener hears of
                // success.
                onRegisterSuccess(email);
                finishListener.onFinishSuccess();
            }
        };
    }

    /**
     * Returns the registered email under EMAIL_LABEL with RESULT_OK, then closes.
     */
    private void onRegisterSuccess(final String email){
        Intent intent = new Intent();
        intent.putExtra(EMAIL_LABEL, email);
        setResult(RESULT_OK, intent);
        finish();
    }

}
