package com.ixnerex.whitelabel.auth.ui.changepassword;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.databinding.AthFragmentPasswordBinding;
import com.ixnerex.whitelabel.auth.exception.CustomErrorException;
import com.ixnerex.whitelabel.auth.exception.NoNetworkException;
import com.ixnerex.whitelabel.auth.ui.errors.ErrorDialogBuilder;
import com.ixnerex.whitelabel.auth.ui.utils.ToolbarConfigurator;
import com.ixnerex.whitelabel.auth.ui.views.PasswordView;
import com.ixnerex.whitelabel.auth.util.ServiceUtils;

/**
 * Base of the password screens: a title and two password fields (the first one is the current
 * password or the repeated new one, the second the new password, checked by its validators). The
 * button hands both to the host activity with the loading overlay shown.
 */
public abstract class PasswordFragment extends Fragment {

	/** Which password screen is shown; each subclass sets its own. */
	public enum FlowState {
		CHANGE_PASSWORD,
		GENERATE_PASSWORD
	}

	/** Implemented by the host activity (ChangePasswordFlowActivity). */
	public interface EventListener {
		void submitChangePassword(String actualPassword, String newPassword, ServiceUtils.FinishListener finishListener);
	}

	protected FlowState currentFlow;

	private AthFragmentPasswordBinding binding;
	private EventListener eventListener;

	public abstract int titleResourceId();

	public abstract int firstPasswordHintResourceId();

	public abstract int secondPasswordHintResourceId();

	/** Whether the new password's checklist is shown from the start (else it is checked by pattern). */
	public abstract Boolean hasToShowValidatorsFirst();

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof EventListener) {
			eventListener = (EventListener) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = AthFragmentPasswordBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ToolbarConfigurator.instance((AppCompatActivity) requireActivity(), binding.toolbarPasswordfragment)
				.hasBackButton()
				.setTitle(titleResourceId())
				.configure();
		binding.toolbarPasswordfragment.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
		binding.textviewPasswordfragmentTitle.setText(titleResourceId());
		binding.passwordviewPasswordfragmentFirst.setTextHint(firstPasswordHintResourceId());
		binding.passwordviewPasswordfragmentFirst.setValidationType(PasswordView.ValidationType.WITHOUT_VALIDATION);
		binding.passwordviewPasswordfragmentSecond.setTextHint(secondPasswordHintResourceId());
		binding.passwordviewPasswordfragmentSecond.setValidationType(Boolean.TRUE.equals(hasToShowValidatorsFirst())
				? PasswordView.ValidationType.WITH_VALIDATORS : PasswordView.ValidationType.WITH_PATTERN);
		binding.buttonPasswordfragment.setOnClickListener(v -> submit());
	}

	private void submit() {
		PasswordView first = binding.passwordviewPasswordfragmentFirst;
		PasswordView second = binding.passwordviewPasswordfragmentSecond;
		// Each field shows its own message (empty field, pattern, checklist).
		if (!first.isValid() || !second.isValid()) {
			return;
		}
		// The new password is typed twice when a new one is generated.
		if (currentFlow == FlowState.GENERATE_PASSWORD && !first.getText().equals(second.getText())) {
			first.setError(getString(R.string.wl_core_password_mismatch));
			return;
		}
		if (eventListener == null) {
			return;
		}
		binding.loadinglayoutChangepasswordfragment.show();
		eventListener.submitChangePassword(first.getText(), second.getText(), new ServiceUtils.FinishListener() {
			@Override
			public void onFinishSuccess() {
				binding.loadinglayoutChangepasswordfragment.hide();
			}

			@Override
			public void onFinishFailure(Throwable throwable) {
				binding.loadinglayoutChangepasswordfragment.hide();
				if (getActivity() == null) {
					return;
				}
				if (throwable instanceof CustomErrorException) {
					ErrorDialogBuilder.configureCustomErrorDialog(getActivity(),
							((CustomErrorException) throwable).customErrorResponse, currentFlow.name()).show();
				} else if (throwable instanceof NoNetworkException) {
					ErrorDialogBuilder.configureNetworkErrorDialog(getActivity()).show();
				} else {
					ErrorDialogBuilder.configureErrorDialog(getActivity()).show();
				}
			}
		});
	}
}
