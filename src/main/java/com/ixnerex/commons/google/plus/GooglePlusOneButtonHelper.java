package com.ixnerex.commons.google.plus;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ixnerex.commons.android.utils.GooglePlayUtils;
import com.google.android.gms.plus.PlusOneButton;

/**
 * Binds a +1 button to the app's store page and reports each +1 and its undo.
 */
public abstract class GooglePlusOneButtonHelper {

	private final Fragment fragment;
	private PlusOneButton plusOneButton;
	private Integer plusOneButtonRid;
	private Integer containerViewRid;

	public GooglePlusOneButtonHelper(Fragment fragment, int plusOneButtonRid) {
		this.fragment = fragment;
		this.plusOneButtonRid = plusOneButtonRid;
	}

	/**
	 * The button is looked up inside the given container view of the fragment.
	 */
	public GooglePlusOneButtonHelper(Fragment fragment, int containerViewRid, int plusOneButtonRid) {
		this(fragment, plusOneButtonRid);
		this.containerViewRid = containerViewRid;
	}

	public GooglePlusOneButtonHelper(Fragment fragment, PlusOneButton plusOneButton) {
		this.fragment = fragment;
		this.plusOneButton = plusOneButton;
	}

	private PlusOneButton getPlusOneButton() {
		if (plusOneButton == null && plusOneButtonRid != null && fragment.getView() != null) {
			View parent = containerViewRid != null ? fragment.getView().findViewById(containerViewRid) : fragment.getView();
			plusOneButton = parent != null ? (PlusOneButton)parent.findViewById(plusOneButtonRid) : null;
		}
		return plusOneButton;
	}

	/**
	 * Binds the button; call it from the fragment's onResume.
	 */
	public void onResume() {
		PlusOneButton button = getPlusOneButton();
		if (button != null) {
			button.initialize(GooglePlayUtils.getGooglePlayLink(), new PlusOneButton.OnPlusOneClickListener() {
				@Override
				public void onPlusOneClick(Intent intent) {
					onActivityResult(0, 0, intent);
				}
			});
		}
	}

	/**
	 * Reports the result of a +1 click: the intent says whether the +1 was given or undone.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null && data.hasExtra(PlusOneButton.PLUS_ONE_EXTRA)) {
			if (data.getBooleanExtra(PlusOneButton.PLUS_ONE_EXTRA, false)) {
				onPlusOne();
			} else {
				onUndoPlusOne();
			}
		}
	}

	public abstract void onPlusOne();

	public abstract void onUndoPlusOne();
}
