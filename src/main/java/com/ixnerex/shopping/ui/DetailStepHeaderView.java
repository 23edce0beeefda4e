/*
 * Shows a header with three tappable steps, each a numbered circle with a title, joined by two
 * connector lines, and can hide the third step and its connector. The constructors inflate the
 * layout, cache its child views and forward container taps to an optional listener. The setInStep
 * methods restyle all three steps at once, so the most recent call decides the shown state. The
 * title setters and setNumberToStep depend on the cached views, so they work only after init has
 * run.
 */
package com.ixnerex.shopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnerex.shopping.R;

@SuppressWarnings("javadoc")
public class DetailStepHeaderView extends RelativeLayout {
	private TextView		stepNumberOne;
	private TextView		stepNumberOneText;
	private TextView		stepNumberTwo;
	private TextView		stepNumberTwoText;
	private TextView		stepNumberThree;
	private TextView		stepNumberThreeText;
	private ImageView		lineOneTwo;
	private ImageView		lineTwoThree;
	private View			stepOne;
	private View			stepTwo;
	private View			stepThree;

	private OnClickStepListener listener;
	private int numerStep;
	private static final int DEFAULT_STEP=3;

	/**
	 * init runs before numerStep is set, so its setNumberToStep call sees 0 and leaves the third
	 * step visible.
	 */
	public DetailStepHeaderView(final Context context) {
		super(context);
		init(context);
		this.numerStep = DEFAULT_STEP;
	}

	public DetailStepHeaderView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
		// Reads the step count from XML, defaulting to 3, then applies it once the views exist.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.shpStepHeaderView);
		this.numerStep = a.getInt(R.styleable.shpStepHeaderView_numStep, DEFAULT_STEP);
		a.recycle();
		setNumberToStep(numerStep);
	}

	@Override
	public boolean isInEditMode() {
		return super.isInEditMode();
	}

	/**
	 * Inflates the layout into this view itself (attachToRoot true), so findViewById below finds
	 * its children.
	 */
	private void init(final Context context) {
		String inflater = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) context.getSystemService(inflater);
		li.inflate(R.layout.shp_detail_step_header, this, true);

		stepOne = findViewById(R.id.shpStepOneContainer);
		stepNumberOne = (TextView) findViewById(R.id.shpStepNumberOne);
		stepNumberOneText = (TextView) findViewById(R.id.shpStepNumberOneText);
		lineOneTwo = (ImageView) findViewById(R.id.shpLineOneTwo);

		stepTwo = findViewById(R.id.shpStepTwoContainer);
		stepNumberTwo = (TextView) findViewById(R.id.shpStepNumberTwo);
		stepNumberTwoText = (TextView) findViewById(R.id.shpStepNumberTwoText);
		lineTwoThree = (ImageView) findViewById(R.id.shpLineTwoThree);

		stepThree = findViewById(R.id.shpStepThreeContainer);
		stepNumberThree = (TextView) findViewById(R.id.shpStepNumberThree);
		stepNumberThreeText = (TextView) findViewById(R.id.shpStepNumberThreeText);
		setNumberToStep(numerStep);

		// Each listener reads the field when the tap happens, so a listener set later still
		// receives taps, and with none set taps are ignored.
		stepOne.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (listener != null) {
					listener.clickStepOne();
				}
			}
		});

		stepTwo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (listener != null) {
					listener.clickStepTwo();
				}
			}
		});

		stepThree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (listener != null) {
					listener.clickStepThree();
				}
			}
		});
	}

	public void setTitles(final String stepOneTitle, final String stepTwoTitle, final String stepThreeTitle) {
		stepNumberOneText.setText(stepOneTitle);
		stepNumberTwoText.setText(stepTwoTitle);
		stepNumberThreeText.setText(stepThreeTitle);
	}

	public void setTitles(final int stepOneTitleResourceId, final int stepTwoTitleResourceId, final int stepThreeTitleResourceId) {
		stepNumberOneText.setText(getResources().getString(stepOneTitleResourceId));
		stepNumberTwoText.setText(getResources().getString(stepTwoTitleResourceId));
		stepNumberThreeText.setText(getResources().getString(stepThreeTitleResourceId));
	}

	/**
	 * Also hides the third step and its connector, unlike the int overload below, which only sets
	 * the two titles.
	 */
	public void setTitles(final String stepOneTitle, final String stepTwoTitle) {
		stepNumberOneText.setText(stepOneTitle);
		stepNumberTwoText.setText(stepTwoTitle);
		setNumberToStep(2);
	}

	public void setTitles(final int stepOneTitleResourceId, final int stepTwoTitleResourceId) {
		stepNumberOneText.setText(getResources().getString(stepOneTitleResourceId));
		stepNumberTwoText.setText(getResources().getString(stepTwoTitleResourceId));
	}

	/**
	 * Only the value 2 hides the third step and its connector; any other value shows them.
	 */
	public void setNumberToStep(final int numberToStep) {
		if (numberToStep == 2) {
			lineTwoThree.setVisibility(View.GONE);
			stepThree.setVisibility(View.GONE);
		} else {
			lineTwoThree.setVisibility(View.VISIBLE);
			stepThree.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Steps other than 1 to 3 are ignored, and no view changes.
	 */
	public void setTitlesInStep(final int step, final String stepTitle) {
		switch (step) {
		case 1:
			stepNumberOneText.setText(stepTitle);
			break;
		case 2:
			stepNumberTwoText.setText(stepTitle);
			break;
		case 3:
			stepNumberThreeText.setText(stepTitle);
			break;
		default:
			break;
		}
	}

	/**
	 * Passes the id straight to setText, which looks up the string resource.
	 */
	public void setTitlesInStep(final int step, final int stepTitleResourceId) {
		switch (step) {
		case 1:
			stepNumberOneText.setText(stepTitleResourceId);
			break;
		case 2:
			stepNumberTwoText.setText(stepTitleResourceId);
			break;
		case 3:
			stepNumberThreeText.setText(stepTitleResourceId);
			break;
		default:
			break;
		}
	}

	/**
	 * Current step: white circle with blue number. Next steps: translucent bordered circles with
	 * pale numbers; the connectors show a fading line, then an empty one.
	 */
	public void setInStepOne() {
		stepNumberOne.setBackgroundResource(R.drawable.shp_steps_circle_white);
		stepNumberOne.setText(R.string.shpStepOneNumber);
		stepNumberOne.setTextColor(getResources().getColor(com.ixnerex.android.eva.R.color.evaPaletteBlue3));

		lineOneTwo.setImageResource(R.drawable.shp_steps_line_decreasing);

		stepNumberTwo.setBackgroundResource(R.drawable.shp_steps_circle_border_alpha);
		stepNumberTwo.setText(R.string.shpStepTwoNumber);
		stepNumberTwo.setTextColor(getResources().getColor(com.ixnerex.android.eva.R.color.evaPaletteWhite2));

		lineTwoThree.setImageResource(R.drawable.shp_steps_line_empty);

		stepNumberThree.setBackgroundResource(R.drawable.shp_steps_circle_border_alpha);
		stepNumberThree.setText(R.string.shpStepThreeNumber);
		stepNumberThree.setTextColor(getResources().getColor(com.ixnerex.android.eva.R.color.evaPaletteWhite2));
	}

	/**
	 * Step one gets a check circle with its number removed, and step two becomes the current step.
	 */
	public void setInStepTwo() {
		stepNumberOne.setBackgroundResource(R.drawable.shp_steps_circle_check);
		stepNumberOne.setText("");

		lineOneTwo.setImageResource(R.drawable.shp_steps_line_white);

		stepNumberTwo.setBackgroundResource(R.drawable.shp_steps_circle_white);
		stepNumberTwo.setText(R.string.shpStepTwoNumber);
		stepNumberTwo.setTextColor(getResources().getColor(com.ixnerex.android.eva.R.color.evaPaletteBlue3));

		lineTwoThree.setImageResource(R.drawable.shp_steps_line_decreasing);

		stepNumberThree.setBackgroundResource(R.drawable.shp_steps_circle_border_alpha);
		stepNumberThree.setText(R.string.shpStepThreeNumber);
		stepNumberThree.setTextColor(getResources().getColor(com.ixnerex.android.eva.R.color.evaPaletteWhite2));

	}

	/**
	 * Steps one and two are both checked and both connectors solid, with step three as the current
	 * step.
	 */
	public void setInStepThree() {
		stepNumberOne.setBackgroundResource(R.drawable.shp_steps_circle_check);
		stepNumberOne.setText("");

		lineOneTwo.setImageResource(R.drawable.shp_steps_line_white);

		stepNumberTwo.setBackgroundResource(R.drawable.shp_steps_circle_check);
		stepNumberTwo.setText("");

		lineTwoThree.setImageResource(R.drawable.shp_steps_line_white);

		stepNumberThree.setBackgroundResource(R.drawable.shp_steps_circle_white);
		stepNumberThree.setText(R.string.shpStepThreeNumber);
		stepNumberThree.setTextColor(getResources().getColor(com.ixnerex.android.eva.R.color.evaPaletteBlue3));

	}

	/**
	 * Replaces any earlier listener; passing null stops taps from being forwarded.
	 */
	public void setOnClickStepListener(final OnClickStepListener onClickStepListener) {
		this.listener = onClickStepListener;
	}

	/**
	 * One callback per step container, called from the click listeners set in init.
	 */
	public interface OnClickStepListener {
		void clickStepOne();

		void clickStepTwo();

		void clickStepThree();
	}
}
