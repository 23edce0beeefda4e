/*
 * newInstance puts the user into the arguments. onCreateView sets the fixed title and turns the
 * toolbar navigation into a close icon. The icon calls close(), which forwards to the activity
 * only when it implements FinishEventListener and otherwise does nothing.
 */
package com.ixnerex.whitelabel.auth.ui.finish;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixnerex.whitelabel.auth.R;
import com.ixnerex.whitelabel.auth.databinding.AthFragmentSuccessLoginBinding;

/**
 * Tells the user the login went through; closing it hands over to the hosting FinishEventListener.
 */
public class SuccessLoginFragment extends Fragment {

	public static final String TAG = SuccessLoginFragment.class.getSimpleName();
	/**
	 * Namespaced by the class's simple name so the key cannot clash inside the Bundle.
	 */
	private static final String USER = TAG + ".USER";

	public static SuccessLoginFragment newInstance(String user) {
		SuccessLoginFragment fragment = new SuccessLoginFragment();
		Bundle args = new Bundle();
		args.putString(USER, user);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		AthFragmentSuccessLoginBinding binding = AthFragmentSuccessLoginBinding.inflate(inflater, container, false);
		binding.textviewSuccessloginfragmentTitle.setText(R.string.ath_textview_successloginfragment_title);
		// The navigation slot shows the platform close drawable, so it reads as close rather than
		// back.
		binding.toolbarSuccessloginfragment.setNavigationIcon(android.R.drawable.ic_menu_close_clear_cancel);
		binding.toolbarSuccessloginfragment.setNavigationOnClickListener(v -> close());
		return binding.getRoot();
	}

	private void close() {
		if (getActivity() instanceof FinishEventListener) {
			((FinishEventListener) getActivity()).onCloseButtonPress();
		}
	}
}
