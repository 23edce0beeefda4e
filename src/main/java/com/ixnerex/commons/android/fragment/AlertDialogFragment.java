/*
 * Builds an alert dialog whose title, message, button texts and flags all live in the fragment's
 * arguments, so they come back when the dialog is recreated. Every static show overload resolves
 * its inputs (resource ids to strings, an activity or fragment to a fragment manager) and ends in
 * the last overload, which stores the arguments, sets the target and the cancelable flag, then
 * shows the fragment. onCreateDialog reads the arguments back through getArgument to build the
 * AlertDialog. The positive button's click handling is attached only once the dialog is on screen,
 * so a subclass can keep the dialog open after a positive click.
 */
package com.ixnerex.commons.android.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.Serializable;

/**
 * Dialog with an optional title, message or content view (see {@link #createContentView()}) and
 * up to two buttons. Its texts and flags travel in the arguments, so it survives recreation.
 * Subclasses react to the buttons in {@link #onPositiveClick()} and {@link #onNegativeClick()}.
 */
public class AlertDialogFragment extends AbstractDialogFragment {

	/**
	 * Argument keys: the last show overload stores each value under one of these, and
	 * onCreateDialog, dismissOnPositivoButtonClick and getScreenViewName read them back.
	 */
	private static final String TITLE_EXTRA = "alertDialogTitle";
	private static final String MESSAGE_EXTRA = "alertDialogMessage";
	private static final String POSITIVE_BUTTON_TEXT_EXTRA = "alertDialogPositiveButtonText";
	private static final String NEGATIVE_BUTTON_TEXT_EXTRA = "alertDialogNegativeButtonText";
	private static final String CANCELABLE_EXTRA = "alertDialogCancelable";
	private static final String DISMISS_ON_POSITIVE_EXTRA = "alertDialogDismissOnPositive";
	private static final String SCREEN_VIEW_NAME_EXTRA = "alertDialogScreenViewName";

	public static void show(Fragment targetFragment, String title, String message, String positiveButtonText, String negativeButtonText,
			Boolean cancelable, Boolean dismissOnPositiveButtonClick) {
		show(targetFragment, title, message, positiveButtonText, negativeButtonText, cancelable, dismissOnPositiveButtonClick, null);
	}

	public static void show(Fragment targetFragment, String title, String message, String positiveButtonText, String negativeButtonText,
			Boolean cancelable, Boolean dismissOnPositiveButtonClick, String screenViewName) {
		// Uses the target fragment's own fragment manager, and passes the target so the dialog's
		// results go to it.
		show(targetFragment.getFragmentManager(), new AlertDialogFragment(), title, message, positiveButtonText, negativeButtonText, cancelable,
				dismissOnPositiveButtonClick, screenViewName, targetFragment);
	}

	/**
	 * A resource id of 0 means no text.
	 */
	public static void show(FragmentActivity activity, int titleResId, int messageResId, int positiveButtonResId, Boolean cancelable,
			Boolean dismissOnPositiveButtonClick) {
		// A negative id of 0 means this dialog gets no negative button.
		show(activity, new AlertDialogFragment(), titleResId, messageResId, positiveButtonResId, 0, cancelable, dismissOnPositiveButtonClick);
	}

	public static void show(FragmentActivity activity, AlertDialogFragment fragment, int titleResId, int messageResId, int positiveButtonResId,
			int negativeButtonResId, Boolean cancelable, Boolean dismissOnPositiveButtonClick) {
		show(activity, fragment, titleResId, messageResId, positiveButtonResId, negativeButtonResId, cancelable, dismissOnPositiveButtonClick, null);
	}

	public static void show(FragmentActivity activity, AlertDialogFragment fragment, int titleResId, int messageResId, int positiveButtonResId,
			int negativeButtonResId, Boolean cancelable, Boolean dismissOnPositiveButtonClick, String screenViewName) {
		// Each id goes through getString, so an id of 0 becomes null and onCreateDialog leaves
		// that part out.
		show(activity, fragment, getString(activity, titleResId), getString(activity, messageResId), getString(activity, positiveButtonResId),
				getString(activity, negativeButtonResId), cancelable, dismissOnPositiveButtonClick, screenViewName);
	}

	public static void show(FragmentActivity activity, AlertDialogFragment fragment, String title, String message, String positiveButtonText,
			String negativeButtonText, Boolean cancelable, Boolean dismissOnPositiveButtonClick, String screenViewName) {
		// A null target leaves in place any target the fragment already has.
		show(activity.getSupportFragmentManager(), fragment, title, message, positiveButtonText, negativeButtonText, cancelable,
				dismissOnPositiveButtonClick, screenViewName, null);
	}

	public static void show(FragmentManager fragmentManager, AlertDialogFragment fragment, String title, String message, String positiveButtonText,
			String negativeButtonText, Boolean cancelable, Boolean dismissOnPositiveButtonClick, String screenViewName) {
		show(fragmentManager, fragment, title, message, positiveButtonText, negativeButtonText, cancelable, dismissOnPositiveButtonClick,
				screenViewName, null);
	}

	/**
	 * @param targetFragment the fragment that gets the dialog's results, or null to keep the one already set
	 */
	public static void show(FragmentManager fragmentManager, AlertDialogFragment fragment, String title, String message, String positiveButtonText,
			String negativeButtonText, Boolean cancelable, Boolean dismissOnPositiveButtonClick, String screenViewName, Fragment targetFragment) {
		// All seven values are stored even when null, and this happens before show so the
		// arguments are in place when the fragment is added.
		fragment.addParameter(TITLE_EXTRA, title);
		fragment.addParameter(MESSAGE_EXTRA, message);
		fragment.addParameter(POSITIVE_BUTTON_TEXT_EXTRA, positiveButtonText);
		fragment.addParameter(NEGATIVE_BUTTON_TEXT_EXTRA, negativeButtonText);
		fragment.addParameter(CANCELABLE_EXTRA, cancelable);
		fragment.addParameter(DISMISS_ON_POSITIVE_EXTRA, dismissOnPositiveButtonClick);
		fragment.addParameter(SCREEN_VIEW_NAME_EXTRA, screenViewName);
		if (targetFragment != null) {
			fragment.setTargetFragment(targetFragment, 0);
		}
		// Only an explicit FALSE makes the dialog non-cancelable; null counts as true (null ->
		// !false -> true).
		fragment.setCancelable(!Boolean.FALSE.equals(cancelable));
		// The tag is the runtime class's simple name, so a subclass is added under its own name.
		fragment.show(fragmentManager, fragment.getClass().getSimpleName());
	}

	private static String getString(FragmentActivity activity, int resId) {
		// A resource id of 0 maps to null, which means "leave this text out".
		return resId != 0 ? activity.getString(resId) : null;
	}

	/**
	 * Adds an argument of the dialog, read back with getArgument.
	 */
	public void addParameter(String key, Serializable value) {
		// The bundle is created on the first call and reused afterwards, so later parameters are
		// added next to earlier ones.
		Bundle arguments = getArguments();
		if (arguments == null) {
			arguments = new Bundle();
			setArguments(arguments);
		}
		arguments.putSerializable(key, value);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		String title = getArgument(TITLE_EXTRA);
		if (title != null) {
			builder.setTitle(title);
		}
		String message = getArgument(MESSAGE_EXTRA);
		if (message != null) {
			builder.setMessage(message);
		}
		// A content view can appear together with the title and message, because each is set on
		// the builder independently.
		View contentView = createContentView();
		if (contentView != null) {
			builder.setView(contentView);
		}
		String positiveButtonText = getArgument(POSITIVE_BUTTON_TEXT_EXTRA);
		if (positiveButtonText != null) {
			// The listener is replaced once the dialog shows, so that the dialog may stay open.
			builder.setPositiveButton(positiveButtonText, null);
		}
		String negativeButtonText = getArgument(NEGATIVE_BUTTON_TEXT_EXTRA);
		if (negativeButtonText != null) {
			// A button set through the builder closes the dialog after its listener runs, so
			// onNegativeClick cannot keep it open.
			builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					onNegativeClick();
				}
			});
		}
		// The dialog has to be created first so the show listener can reach its buttons; getButton
		// returns null until the dialog is shown.
		final AlertDialog dialog = builder.create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialogInterface) {
				View positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
				// Null when no positive text was given, because the builder then adds no positive
				// button.
				if (positiveButton != null) {
					positiveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Replacing the view's click listener stops the automatic dismiss, so
							// the dialog closes only when dismissOnPositivoButtonClick says so,
							// after onPositiveClick has run.
							onPositiveClick();
							if (dismissOnPositivoButtonClick()) {
								// Allows dismissal even after the activity has saved its state,
								// where a plain dismiss would throw.
								dismissAllowingStateLoss();
							}
						}
					});
				}
			}
		});
		return dialog;
	}

	/**
	 * @return the view shown in the dialog body, or null for the message only
	 */
	protected View createContentView() {
		return null;
	}

	protected void onPositiveClick() {
	}

	protected void onNegativeClick() {
	}

	protected boolean dismissOnPositivoButtonClick() {
		// As with cancelable, only an explicit FALSE keeps the dialog open; a missing or null
		// argument dismisses it.
		return !Boolean.FALSE.equals(getArgument(DISMISS_ON_POSITIVE_EXTRA));
	}

	@Override
	public String getScreenViewName() {
		String screenViewName = getArgument(SCREEN_VIEW_NAME_EXTRA);
		// Without a stored name, the superclass's screen view name is used.
		return screenViewName != null ? screenViewName : super.getScreenViewName();
	}
}
