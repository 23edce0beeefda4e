package com.ixnerex.commons.android.snackbar;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.view.View;

/**
 * Builds a Snackbar with a description, an optional action and a duration, shown in the activity's
 * view with the given parent layout id (the activity's content when none is set).
 */
public class SnackbarBuilder {

	private int descriptionResId;
	private Integer actionTextResId;
	private View.OnClickListener onClickListener;
	private Integer parentLayoutId;
	private int duration = Snackbar.LENGTH_SHORT;

	public void setDescription(int descriptionResId) {
		this.descriptionResId = descriptionResId;
	}

	public void setActionTextResId(int actionTextResId) {
		this.actionTextResId = actionTextResId;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public void setParentLayoutId(int parentLayoutId) {
		this.parentLayoutId = parentLayoutId;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public Snackbar build(Activity activity) {
		View parent = parentLayoutId != null ? activity.findViewById(parentLayoutId) : null;
		if (parent == null) {
			parent = activity.findViewById(android.R.id.content);
		}
		Snackbar snackbar = Snackbar.make(parent, descriptionResId, duration);
		if (actionTextResId != null) {
			snackbar.setAction(actionTextResId, onClickListener);
		}
		return snackbar;
	}
}
