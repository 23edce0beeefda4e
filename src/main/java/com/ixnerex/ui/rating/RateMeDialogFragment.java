/*
 * Shows a dialog that cannot be cancelled and asks the user to rate the app. The user's choice is
 * reported through one AppRatingOnUserSelectionUseCase. The use case is built in onCreate, and
 * each of the three buttons stores its RateMeAnswer on it before executing it. onResume and
 * onPause attach and detach the empty listener around that use case. The positive button also
 * launches the app details for this package.
 */
package com.ixnerex.ui.rating;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixnerex.analytics.RateMeAnswer;
import com.ixnerex.commons.android.fragment.AbstractDialogFragment;
import com.ixnerex.commons.android.usecase.listener.EmptyDefaultUseCaseListener;
import com.ixnerex.commons.android.utils.AndroidUtils;
import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.ixnerex.usecase.rating.AppRatingOnUserSelectionUseCase;
import com.gm.despegar.R;

public class RateMeDialogFragment extends AbstractDialogFragment {

	private AppRatingOnUserSelectionUseCase onUserSelectionUseCase;
	private EmptyDefaultUseCaseListener onUserSelectionUseCaseListener = new EmptyDefaultUseCaseListener();

	/**
	 * The class simple name is the fragment tag, so a second call while a dialog with that tag is
	 * still in the target's fragment manager shows nothing. The target fragment is recorded with
	 * request code 0.
	 */
	public static void show(Fragment targetFragment) {
		FragmentManager fm = targetFragment.getFragmentManager();
		RateMeDialogFragment fragment = new RateMeDialogFragment();
		fragment.setTargetFragment(targetFragment, 0);

		if (fm.findFragmentByTag(RateMeDialogFragment.class.getSimpleName()) == null) {
			fragment.show(fm, RateMeDialogFragment.class.getSimpleName());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button handlers and onResume both dereference this field; they can because onCreate
		// runs before onCreateDialog and onResume.
		this.onUserSelectionUseCase = new AppRatingOnUserSelectionUseCase();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle(R.string.rateUsTitle);

		builder.setMessage(R.string.rateUsDescription);

		// All three buttons share the same use case instance and differ only in the answer set on
		// it. The answer must be set before executeUseCase so that the run reports the right
		// choice.
		builder.setPositiveButton(R.string.rateUsPositive, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onUserSelectionUseCase.setRateMeAnswer(RateMeAnswer.ANSWER_OK);
				executeUseCase(onUserSelectionUseCase);

				// Only the positive answer also launches the app details, for the package name
				// taken from AndroidUtils.
				GooglePlayUtils.launchAppDetails(getActivity(), AndroidUtils.getPackageName());
			}
		});

		builder.setNegativeButton(R.string.rateUsNegative, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onUserSelectionUseCase.setRateMeAnswer(RateMeAnswer.ANSWER_NO);
				executeUseCase(onUserSelectionUseCase);
			}
		});

		builder.setNeutralButton(R.string.rateUsNeutral, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onUserSelectionUseCase.setRateMeAnswer(RateMeAnswer.ANSWER_LATER);
				executeUseCase(onUserSelectionUseCase);
			}
		});

		AlertDialog dialog = builder.create();
		// Without this, back or an outside tap would close the dialog with no answer recorded,
		// because the use case only runs from the button handlers.
		setCancelable(false);

		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		super.onResumeUseCase(onUserSelectionUseCase, onUserSelectionUseCaseListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		onPauseUseCase(onUserSelectionUseCase, onUserSelectionUseCaseListener);
	}
}
