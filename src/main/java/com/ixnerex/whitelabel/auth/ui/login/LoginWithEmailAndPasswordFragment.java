/*
 * Handles the email and password screen: the fields may be prefilled from the arguments, and the
 * login button validates them, shows the loading overlay, fetches a reCAPTCHA token and calls the
 * host's submitLogin with a FinishListener. That listener hides the overlay and, on failure, picks
 * a dialog by error type. Only failures that are neither custom errors nor network errors count
 * toward MAX_RETRIES, and the count lives in failedLogins for the fragment's lifetime.
 */
package com.ixnerex.whitelabel.auth.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.databinding.AthFragmentLoginWithEmailPasswordBinding;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.ui.recaptcha.RecaptchaManager;
import com.ixnerex.whitelabel.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

/**
 * Email and password login: "login" asks for a reCAPTCHA token (the request goes without one when
 * none can be had) and hands the credentials to the host; the third failed login in a row sends
 * the user to the recover flow instead of showing the error.
 */
public class LoginWithEmailAndPasswordFragment extends Fragment {

	public static final String TAG = LoginWithEmailAndPasswordFragment.class.getSimpleName();
	private static final String USERNAME = "LoginWithEmailAndPasswordFragment.USERNAME";
	private static final String PASSWORD = "LoginWithEmailAndPasswordFragment.PASSWORD";
	private static final String REFERRER = "LoginWithEmailAndPasswordFragment.REFERRER";
	/**
	 * Number of consecutive generic failures after which the host's onThreeRetries is called
	 * instead of an error dialog.
	 */
	private static final int MAX_RETRIES = 3;

	/** Implemented by the host activity (LoginFlowActivity). */
	public interface EventListener {
		void forgotPassword(String email);

		void submitLogin(String username, String password, Boolean acceptedTerms,
						 ServiceUtils.FinishListener finishListener, String referrer, String recaptchaKey);

		void onThreeRetries(String email);
	}

	private AthFragmentLoginWithEmailPasswordBinding binding;
	private EventListener eventListener;
	private String referrer;
	/**
	 * Reset to 0 by a success and each time the limit is reached; custom and network errors leave
	 * it unchanged.
	 */
	private int failedLogins = 0;

	public static LoginWithEmailAndPasswordFragment newInstance(String referrer) {
		return newInstance(null, null, referrer);
	}

	/**
	 * A null username or password leaves the matching field empty.
	 */
	public static LoginWithEmailAndPasswordFragment newInstance(String username, String password, String referrer) {
		LoginWithEmailAndPasswordFragment fragment = new LoginWithEmailAndPasswordFragment();
		Bundle args = new Bundle();
		args.putString(USERNAME, username);
		args.putString(PASSWORD, password);
		args.putString(REFERRER, referrer);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof EventListener) {
			eventListener = (EventListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = AthFragmentLoginWithEmailPasswordBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			referrer = args.getString(REFERRER);
			String username = args.getString(USERNAME);
			String password = args.getString(PASSWORD);
			if (username != null) {
				binding.emailViewLoginwithemailpasswordfragment.setText(username);
			}
			if (password != null) {
				binding.passwordviewLoginwithemailpasswordfragment.setText(password);
			}
		}
		// The host must be an AppCompatActivity; the cast throws otherwise. The toolbar's back
		// arrow hands over to the activity's onBackPressed.
		ToolbarConfigurator.instance((AppCompatActivity) requireActivity(), binding.toolbarLoginwithemailpasswordfragment)
				.hasBackButton()
				.hasCustomContent()
				.configure();
		binding.toolbarLoginwithemailpasswordfragment.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
		// The current field text goes to the host even when it is empty or unvalidated.
		binding.buttonLoginwithemailpasswordfragmentForgotpassword.setOnClickListener(v -> {
			if (eventListener != null) {
				eventListener.forgotPassword(binding.emailViewLoginwithemailpasswordfragment.getText());
			}
		});
		binding.buttonLoginwithemailpasswordfragmentLogin.setOnClickListener(v -> login());
	}

	private void login() {
		final String email = binding.emailViewLoginwithemailpasswordfragment.getText();
		final String password = binding.passwordviewLoginwithemailpasswordfragment.getText();
		// Nothing happens, and no overlay is shown, without a host listener, with an empty email
		// or with a password the password view rejects.
		if (eventListener == null || email.isEmpty() || !binding.passwordviewLoginwithemailpasswordfragment.isValid()) {
			return;
		}
		binding.loadinglayoutLoginwithemailandpasswordfragment.show();
		// Either way submit runs, so a failed reCAPTCHA still sends the login, with a null key.
		RecaptchaManager.getInstance().executeLoginAction(requireActivity().getApplication(), new RecaptchaManager.CallBack() {
			@Override
			public void onSuccess(String userResponseToken) {
				submit(email, password, userResponseToken);
			}

			@Override
			public void onFailure() {
				submit(email, password, null);
			}
		});
	}

	private void submit(String email, String password, String recaptchaKey) {
		NewRelicNotifier.get().trackBreadcrumb(this, referrer, "Submitting login");
		// acceptedTerms is always false from this screen.
		eventListener.submitLogin(email, password, false, new ServiceUtils.FinishListener() {
			@Override
			public void onFinishSuccess() {
				failedLogins = 0;
				binding.loadinglayoutLoginwithemailandpasswordfragment.hide();
			}

			@Override
			public void onFinishFailure(Throwable throwable) {
				binding.loadinglayoutLoginwithemailandpasswordfragment.hide();
				// The overlay is hidden first, and no dialog is shown once the fragment is
				// detached, since each builder needs an activity.
				if (getActivity() == null) {
					return;
				}
				if (throwable instanceof CustomErrorException) {
					ErrorDialogBuilder.configureCustomErrorDialog(getActivity(),
							((CustomErrorException) throwable).customErrorResponse, referrer).show();
				} else if (throwable instanceof NoNetworkException) {
					ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();
				} else if (++failedLogins >= MAX_RETRIES) {
					failedLogins = 0;
					eventListener.onThreeRetries(email);
				} else {
					ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
				}
			}
		}, referrer, recaptchaKey);
	}
}
