package com.ixnerex.commons.android.provider;

import android.content.Context;
import android.support.v4.view.ActionProvider;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ixnerex.commons.android.utils.LocalizationUtils;

/**
 * App bar action with two states (each with its icon and long-press hint) and a loading state in
 * between: a tap goes to the listener, {@link #startLoading()} shows a progress in place of the
 * icon and {@link #stopLoading(boolean)} shows the icon of the given state again.
 */
public abstract class TwoStateActionProvider extends ActionProvider {

	private final FrameLayout actionView;
	private final ImageView stateView;
	private final ProgressBar progressView;
	private boolean firstState = true;
	private TwoStateClickListener onItemClickListener;

	public TwoStateActionProvider(Context context) {
		super(context);
		actionView = new FrameLayout(context);
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		stateView = new ImageView(context);
		stateView.setScaleType(ImageView.ScaleType.CENTER);
		actionView.addView(stateView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		progressView = new ProgressBar(context);
		progressView.setIndeterminate(true);
		progressView.setVisibility(View.GONE);
		actionView.addView(progressView, new FrameLayout.LayoutParams(size / 2, size / 2, Gravity.CENTER));

		stateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performClick();
			}
		});
		stateView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				Toast.makeText(v.getContext(), firstState ? getFirstStateCheatSheet() : getSecondStateCheatSheet(), Toast.LENGTH_SHORT).show();
				return true;
			}
		});
		showState(true);
	}

	protected abstract Integer getFirstStateImageResId();

	protected abstract Integer getFirstStateCheatSheetResId();

	protected abstract Integer getSecondStateImageResId();

	protected abstract Integer getSecondStateCheatSheetResId();

	protected String getFirstStateCheatSheet() {
		return LocalizationUtils.getString(getFirstStateCheatSheetResId());
	}

	protected String getSecondStateCheatSheet() {
		return LocalizationUtils.getString(getSecondStateCheatSheetResId());
	}

	@Override
	public View onCreateActionView() {
		return actionView;
	}

	public void setOnItemClickListener(TwoStateClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public boolean onPerformDefaultAction() {
		return performClick();
	}

	/**
	 * Shows the progress in place of the icon; taps are ignored until {@link #stopLoading(boolean)}.
	 */
	public void startLoading() {
		stateView.setVisibility(View.INVISIBLE);
		stateView.setEnabled(false);
		progressView.setVisibility(View.VISIBLE);
	}

	/**
	 * @param firstState whether the icon of the first state is shown (else the second's)
	 */
	public void stopLoading(boolean firstState) {
		progressView.setVisibility(View.GONE);
		stateView.setEnabled(true);
		stateView.setVisibility(View.VISIBLE);
		showState(firstState);
	}

	private void showState(boolean firstState) {
		this.firstState = firstState;
		stateView.setImageResource(firstState ? getFirstStateImageResId() : getSecondStateImageResId());
		stateView.setContentDescription(firstState ? getFirstStateCheatSheet() : getSecondStateCheatSheet());
	}

	private boolean performClick() {
		if (onItemClickListener != null && stateView.isEnabled()) {
			onItemClickListener.onClick();
			return true;
		}
		return false;
	}
}
