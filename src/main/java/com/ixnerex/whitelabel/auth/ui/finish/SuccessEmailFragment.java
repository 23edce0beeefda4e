/*
 * newInstance stores two arguments, the user text and the FinishType. onCreateView reads them
 * back. It sets the title and description only when the type carries a title resource, and always
 * shows the user text below them. The toolbar's close icon calls close(), which forwards to the
 * activity if it implements FinishEventListener.
 */
package com.ixnerex.whitelabel.auth.ui.finish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.databinding.AthFragmentSuccessEmailBinding;

/**
 * Tells the user an e-mail was sent (recover or confirm): title and description come from the
 * finish type, the address is shown below; closing hands over to the hosting FinishEventListener.
 */
public class SuccessEmailFragment extends Fragment {

	/**
	 * Prefix of the argument keys, so they stay distinct from other entries in the Bundle.
	 */
	public static final String TAG = SuccessEmailFragment.class.getSimpleName();
	private static final String USER = TAG + ".USER";
	private static final String FINISH_TYPE = TAG + ".FINISH_TYPE";

	public static SuccessEmailFragment newInstance(String user, FinishFlowActivity.FinishType finishType) {
		SuccessEmailFragment fragment = new SuccessEmailFragment();
		Bundle args = new Bundle();
		args.putString(USER, user);
		// Stored as a Serializable, so the type comes back with the arguments when the fragment is
		// recreated.
		args.putSerializable(FINISH_TYPE, finishType);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		AthFragmentSuccessEmailBinding binding = AthFragmentSuccessEmailBinding.inflate(inflater, container, false);
		Bundle args = requireArguments();
		FinishFlowActivity.FinishType finishType = (FinishFlowActivity.FinishType) args.getSerializable(FINISH_TYPE);
		// With a null type or a null title, the layout's own texts stay and descriptionResourceId
		// is not read.
		if (finishType != null && finishType.titleResourceId != null) {
			binding.textviewSuccessemailfragmentTitle.setText(finishType.titleResourceId);
			binding.textviewSuccessemailfragmentDescription.setText(finishType.descriptionResourceId);
		}
		binding.textviewSuccessemailfragmentComment.setText(args.getString(USER));
		binding.toolbarSuccessloginfragment.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
		binding.toolbarSuccessloginfragment.setNavigationOnClickListener(v -> close());
		return binding.getRoot();
	}

	private void close() {
		// A host that is not a FinishEventListener makes the button do nothing.
		if (getActivity() instanceof FinishEventListener) {
			((FinishEventListener) getActivity()).onCloseButtonPress();
		}
	}
}
