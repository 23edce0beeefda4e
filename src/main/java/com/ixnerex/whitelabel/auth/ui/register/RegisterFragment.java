/*
 * Sets up the registration screen with a back toolbar, a password view checked by its validators
 * and the terms text. create checks the input, shows the overlay and calls the host's
 * onCreateButtonPress with a FinishListener that hides the overlay and, on failure, shows a dialog
 * chosen by error type. Unlike the email login, failures aren't counted, so every generic failure
 * shows the generic dialog.
 */
package com.ixnerex.whitelabel.auth.ui.register;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.api.AuthApi;
import com.ixnerex.whitelabel.auth.databinding.AthFragmentRegisterBinding;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.whitelabel.auth.ui.views.PasswordView;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

/**
 * Account creation: email and a new password (checked by its validators); "create" hands them to
 * the host with the loading overlay shown, and the terms text opens the brand's legal page.
 */
public class RegisterFragment extends Fragment {

	public static final String TAG = RegisterFragment.class.getSimpleName();
	private static final String REFERRER = "RegisterFragment.REFERRER";

	/** Implemented by the host activity (RegisterFlowActivity). */
	public interface EventListener {
		void onCreateButtonPress(String email, String password, ServiceUtils.FinishListener finishListener);

		void onTermsAndConditionPress(Uri termsAndConditionUrl);
	}

	private AthFragmentRegisterBinding binding;
	private EventListener eventListener;
	/**
	 * Read from the arguments in onViewCreated and used only for the custom error dialog.
	 */
	private String referrer;

	public static RegisterFragment newInstance(String referrer) {
		RegisterFragment fragment = new RegisterFragment();
		Bundle args = new Bundle();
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
		binding = AthFragmentRegisterBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		referrer = getArguments() != null ? getArguments().getString(REFERRER) : null;
		// Requires an AppCompatActivity host; the cast throws otherwise.
		ToolbarConfigurator.instance((AppCompatActivity) requireActivity(), binding.toolbarRegisterfragment)
				.hasBackButton()
				.hasCustomContent()
				.configure();
		binding.toolbarRegisterfragment.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
		// Set before any press so that isValid in create applies the validators.
		binding.passwordviewRegisterfragment.setValidationType(PasswordView.ValidationType.WITH_VALIDATORS);
		binding.textviewRegisterfragmentTermsAndConditions.setText(R.string.wl_core_register_terms);
		binding.textviewRegisterfragmentTermsAndConditions.setOnClickListener(v -> {
			if (eventListener != null) {
				// The URL is read from the brand config's privacy policy setting at the moment of
				// the press, not when the view is built.
				eventListener.onTermsAndConditionPress(Uri.parse(AuthApi.get().getAppConfig().getBrandConfig().getPrivacyPolicyUrl()));
			}
		});
		binding.buttonRegisterfragmentCreate.setOnClickListener(v -> create());
	}

	private void create() {
		String email = binding.emailviewRegisterfragment.getText();
		// Without a host listener, with an empty email or with a password failing its validators,
		// the press is ignored and no overlay appears.
		if (eventListener == null || email.isEmpty() || !binding.passwordviewRegisterfragment.isValid()) {
			return;
		}
		binding.loadinglayoutRegisterfragment.show();
		eventListener.onCreateButtonPress(email, binding.passwordviewRegisterfragment.getText(), new ServiceUtils.FinishListener() {
			@Override
			public void onFinishSuccess() {
				binding.loadinglayoutRegisterfragment.hide();
			}

			@Override
			public void onFinishFailure(Throwable throwable) {
				binding.loadinglayoutRegisterfragment.hide();
				// The overlay is hidden even when detached, but the dialogs need the activity, so
				// none is shown then.
				if (getActivity() == null) {
					return;
				}
				// Custom errors show the server-provided content, network errors the network
				// dialog, and anything else the generic error dialog.
				if (throwable instanceof CustomErrorException) {
					ErrorDialogBuilder.configureCustomErrorDialog(getActivity(),
							((CustomErrorException) throwable).customErrorResponse, referrer).show();
				} else if (throwable instanceof NoNetworkException) {
					ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();
				} else {
					ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
				}
			}
		});
	}
}
