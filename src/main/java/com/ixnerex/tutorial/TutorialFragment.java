/*
 * Shows one tutorial step as a page. The step arrives as a serialized argument, and the layout's
 * views are looked up once the view exists. Those views are then filled with the step's logo,
 * message, image and background. Several lifecycle callbacks repaint the same step, and a display
 * analytics event is sent when the page becomes visible after its activity exists.
 */
package com.ixnerex.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnerex.analytics.DespegarAnalyticsSender;
import com.ixnerex.commons.android.fragment.AbstractFragment;
import com.gm.despegar.R;

public class TutorialFragment extends AbstractFragment {

	private ImageView logo;

	private ImageView image;



	private TextView message;

	private TutorialStep tutorialStep;

	private static final String TUTORIAL_STEP = "tutorialStep";

	private LinearLayout layout;
	
	private boolean contentAlreadyCreated;

	/**
	 * Stores the step under TUTORIAL_STEP so onCreate can read it back, also after the fragment is
	 * recreated.
	 */
	public static TutorialFragment newInstance(TutorialStep tipsResId) {
		TutorialFragment fragmentFirst = new TutorialFragment();
		Bundle args = new Bundle();
		args.putSerializable(TUTORIAL_STEP, tipsResId);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment object, and so its fields, when the activity is re-created.
		this.setRetainInstance(true);

		tutorialStep = (TutorialStep) getArgument(TUTORIAL_STEP);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tutorial_wizard_fragment, null);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		onStepSelected();
	}

	private void onStepSelected() {
		updateView();
	}

	/**
	 * Views must be looked up here before any updateView call, because updateView uses them with
	 * no null checks.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		logo = (ImageView) findView(R.id.tutorialLogo);
		message = (TextView) findView(R.id.tutorialMessage);
		image = (ImageView) findView(R.id.tutorialImage);
		layout = (LinearLayout) findView(R.id.tutorialLayout);

		onStepSelected();
	}

	/**
	 * contentAlreadyCreated is set only after this first update, so setUserVisibleHint calls that
	 * arrive earlier neither track nor repaint.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateView();
		contentAlreadyCreated = true;
		
	}

	private void updateView() {
		
		logo.setImageResource(tutorialStep.getLogoResId());
		message.setText(tutorialStep.getMessageResId());
		image.setImageResource(tutorialStep.getImageResId());
		layout.setBackgroundResource(tutorialStep.getBackgroundColorResId());
		
	}

	/**
	 * Tracks the display and repaints only when the page is visible and onActivityCreated has
	 * already run.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser && contentAlreadyCreated) {
			String screenId = tutorialStep.getId();
			DespegarAnalyticsSender.get().trackTutorialDisplay(new String(screenId));
			onStepSelected();
		}
	}
}
