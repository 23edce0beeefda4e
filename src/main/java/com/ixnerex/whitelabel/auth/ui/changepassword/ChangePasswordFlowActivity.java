/*
 * Runs one of two password flows, chosen by whether the launching intent carries a token extra.
 * Without a token, the signed-in user changes their password; with one, a new password is set
 * through the account recovery call. The matching password fragment is added on first creation and
 * calls back into submitChangePassword, which picks the network request. Both requests share one
 * response callback. It reports failure or success to the caller's finish listener and to any
 * BasicAuthCallback registered under TAG in CallbackManager, which is deleted once used. Success
 * also shows a toast and closes the activity.
 */
package com.ixnerex.whitelabel.auth.ui.changepassword;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback;
import com.ixnerex.whitelabel.auth.common.CallbackManager;
import com.ixnerex.whitelabel.auth.common.UserSessionApi;
import com.ixnerex.whitelabel.auth.exception.ChangePasswordException;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.UserNotLoggedException;
import com.ixnerex.whitelabel.auth.model.UserSession;
import com.ixnerex.whitelabel.auth.network.LoginConnector;
import com.ixnerex.whitelabel.auth.network.ObjectMapperFactory;
import com.ixnerex.whitelabel.auth.network.requests.ChangePasswordRequest;
import com.ixnerex.whitelabel.auth.network.response.CustomErrorResponse;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.tracking.ScreenName;
import com.ixnerex.whitelabel.auth.ui.BaseAuthActivity;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;
import com.fasterxml.jackson.databind.ObjectMapper;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ScreenName(value = "ChangePassword")
public class ChangePasswordFlowActivity extends BaseAuthActivity implements PasswordFragment.EventListener {

	/**
	 * Intent extra keys are prefixed with the class simple name, so TOKEN_LABEL is
	 * "ChangePasswordFlowActivity.TOKEN".
	 */
	public final static String TAG = ChangePasswordFlowActivity.class.getSimpleName();
	public final static String TOKEN_LABEL = TAG + ".TOKEN";
	public final static String REFERRER = TAG + ".REFERRER";
	private static final Logger LOGGER = LoggerFactory.getLogger(ChangePasswordFlowActivity.class.getSimpleName());
	/**
	 * Passed as the caller-method tag of every breadcrumb and to LoginConnector.
	 */
	private String referrer;
	/**
	 * Recovery token from the intent. Null selects the change-password flow and non-null the
	 * generate-password flow, which decides the fragment, the request, the toast text and back
	 * handling.
	 */
	private String token;

	/**
	 * Called by the password fragment. Only the token decides which request is sent, and the token
	 * flow sends only newPassword.
	 */
	@Override
	public void submitChangePassword(String actualPassword, String newPassword, ServiceUtils.FinishListener finishListener) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Submit change password pressed");
		if (token == null) {
			makeChangePasswordRequest(newPassword, actualPassword, finishListener);
		} else {
			makeGeneratePasswordRequest(newPassword, finishListener);
		}
	}

	@Override
	public void innerOnCreate(Bundle savedInstanceState) {
		super.innerOnCreate(savedInstanceState);

		Bundle extras = this.getIntent().getExtras();
		this.token = extras != null ? extras.getString(TOKEN_LABEL) : null;
		// A missing extras bundle gives "unspecified", but a bundle without REFERRER gives null,
		// which the breadcrumbs then record as "unspecified" under ath_caller.
		this.referrer = extras != null ? extras.getString(REFERRER) : "unspecified";

		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Displaying ChangePasswordFlowActivity");

		setContentView(R.layout.ath_activity_basic);

		// The fragment is added only on a fresh start; after recreation, the fragment manager
		// restores the one already attached.
		if (savedInstanceState == null) {
			PasswordFragment fragment = this.token == null ? (ChangePasswordFragment) this.getSupportFragmentManager().findFragmentByTag(ChangePasswordFragment.TAG) : (GeneratePasswordFragment) this.getSupportFragmentManager().findFragmentByTag(GeneratePasswordFragment.TAG);

			if (fragment == null) {
				fragment = this.token == null ? ChangePasswordFragment.newInstance() : GeneratePasswordFragment.newInstance();
				FragmentManager fragmentManager = getSupportFragmentManager();

				fragmentManager.beginTransaction()
						.add(R.id.framelayout_container, fragment, null)
						.commit();
			}
		}
	}

	/**
	 * Fails at once with UserNotLoggedException when there is no session. Otherwise it sends the
	 * session's access token and user id, with the request's token argument left null.
	 */
	private void makeChangePasswordRequest(String actualPassword, String newPassword, ServiceUtils.FinishListener finishListener) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Making change password request");

		UserSession userSession = UserSessionApi.get().getUserSession();
		if (userSession == null) {
			finishListener.onFinishFailure(new UserNotLoggedException());
			return;
		}

		String accessToken = userSession.accessToken;
		ChangePasswordRequest request = new ChangePasswordRequest(actualPassword, newPassword, null, userSession.user.id);
		LoginConnector.changePassword(request, accessToken, referrer).enqueue(onChangePasswordFinished(finishListener, false));
	}

	private void makeGeneratePasswordRequest(String newPassword, ServiceUtils.FinishListener finishListener) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Making generate password request");

		// Needs no user session: the request carries the token in its third argument, and the
		// second and fourth arguments are null.
		Call<ResponseBody> onChangePasswordFinished = LoginConnector.recoverAccount(new ChangePasswordRequest(newPassword, null, token, null), referrer);
		onChangePasswordFinished.enqueue(onChangePasswordFinished(finishListener, true));
	}

	/**
	 * hasToken picks the fallback error: a plain Exception for the token flow,
	 * ChangePasswordException otherwise. Inside this callback, this is the anonymous Callback, so
	 * breadcrumbs record its class name as ath_instance.
	 */
	private Callback<ResponseBody> onChangePasswordFinished(final ServiceUtils.FinishListener finishListener, final Boolean hasToken) {
		return new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Change password finished");
				// A 400 is read for a custom error message; any other unsuccessful status fails
				// without one.
				if (response.code() == 400) {
					try {
						NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Change password failed with bad request. Creating custom error message");

						ObjectMapper objectMapper = ObjectMapperFactory.get();
						// A body that cannot be read or parsed ends in the catch below, which
						// passes that exception on to the listener unchanged.
						CustomErrorResponse customErrorResponse = objectMapper.readValue(response.errorBody().string(), CustomErrorResponse.class);
						// The registered callback is told of the failure before the listener,
						// whatever notify holds.
						onChangePasswordFailure();

						// When notify is true, the parsed response travels inside a
						// CustomErrorException; otherwise the same fallback exception as other
						// failures is used.
						Exception changePasswordException = customErrorResponse.getNotify() ?
								new CustomErrorException(customErrorResponse) :
								hasToken ? new Exception() : new ChangePasswordException();

						finishListener.onFinishFailure(changePasswordException);
					} catch (Exception anyException) {
						NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Something went wrong creating custom error message. Exception message was: %s", anyException.getMessage());
						onChangePasswordFailure();
						finishListener.onFinishFailure(anyException);
					}
					return;
				}

				// Statuses outside 200 to 299 other than 400, such as 401 or 500, end here with
				// the flow's fallback exception.
				if (!response.isSuccessful()) {
					onChangePasswordFailure();
					finishListener.onFinishFailure(hasToken ? new Exception() : new ChangePasswordException());
					return;
				}

				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Change password success!");

				// The registered callback is notified, the toast shown and the activity finished
				// before the listener hears of success.
				onChangePasswordSuccess();
				finishListener.onFinishSuccess();
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Change password failure! Exception message is %s", t.getMessage());

				onChangePasswordFailure();
				finishListener.onFinishFailure(t);
			}
		};
	}

	private void onChangePasswordSuccess() {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onChangePasswordSuccess");
		BasicAuthCallback basicAuthCallback = CallbackManager.get().getCallback(TAG);
		if (basicAuthCallback != null) {
			basicAuthCallback.onSuccess(null);
			// Deleting after use keeps a later result from reaching the same callback again.
			CallbackManager.get().deleteCallback(TAG);
		}
		showToast(true);
		finish();
	}

	/**
	 * Unlike success, failure shows no toast and does not finish the activity.
	 */
	private void onChangePasswordFailure() {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "onChangePasswordFailure");
		BasicAuthCallback basicAuthCallback = CallbackManager.get().getCallback(TAG);
		if (basicAuthCallback != null) {
			basicAuthCallback.onFailure(new ChangePasswordException());
			CallbackManager.get().deleteCallback(TAG);
		}
	}

	/**
	 * Called only with true; the token decides which flow's string resources are used.
	 */
	private void showToast(Boolean isSuccess) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Showing toast");

		if (token != null) {
			Toast.makeText(this, getString(isSuccess ? R.string.ath_toast_fragmentgeneratepassword_success : R.string.ath_toast_fragmentgeneratepassword_failure), Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this, getString(isSuccess ? R.string.ath_toast_fragmentchangepassword_success : R.string.ath_toast_fragmentchangepassword_fail), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onBackPressed() {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "back pressed");

		// Leaving the token flow counts as a failure for a registered callback; in the change
		// flow, a back press reports nothing.
		if (token != null) onChangePasswordFailure();

		super.onBackPressed();
		overridePendingTransition(R.anim.ath_pull_in_left, R.anim.ath_push_out_right);
	}
}
