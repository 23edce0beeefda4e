package com.ixnerex.commons.android.ui.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal bar between two limits with two thumbs, the selected minimum and maximum. A fixed thumb is neither
 * drawn nor dragged; the limits (or texts given for them) can be written under the ends. The listener hears each change when the drag ends, or while dragging when asked to.
 *
 * @param <T> the type of the values (Integer, Long, Short, Byte, Float or Double)
 */
public class RangeSeekBar<T extends Number> extends View {

	private static final float THUMB_RADIUS_DP = 10;
	private static final float LINE_HEIGHT_DP = 4;
	private static final float LABEL_TEXT_SP = 12;

	public interface OnRangeSeekBarChangeListener<T> {

		void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
	}

	private final T absoluteMinValue;
	private final T absoluteMaxValue;
	private final double absoluteMin;
	private final double absoluteMax;

	private double normalizedMinValue = 0d;
	private double normalizedMaxValue = 1d;

	private boolean fixedMin;
	private boolean fixedMax;
	private boolean drawLimitsLabels;
	private String leftLabelText;
	private String rightLabelText;
	private boolean notifyWhileDragging;
	private OnRangeSeekBarChangeListener<T> listener;

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private final float lineHeight;

	/**
	 * 0 none, 1 the minimum's thumb, 2 the maximum's thumb
	 */
	private int pressedThumb;

	public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
		super(context);
		this.absoluteMinValue = absoluteMinValue;
		this.absoluteMaxValue = absoluteMaxValue;
		absoluteMin = absoluteMinValue.doubleValue();
		absoluteMax = absoluteMaxValue.doubleValue();
		float density = context.getResources().getDisplayMetrics().density;
		thumbRadius = THUMB_RADIUS_DP * density;
		lineHeight = LINE_HEIGHT_DP * density;
		linePaint.setColor(Color.LTGRAY);
		rangePaint.setColor(Color.rgb(0x33, 0x66, 0xCC));
		thumbPaint.setColor(Color.rgb(0x33, 0x66, 0xCC));
		labelPaint.setColor(Color.DKGRAY);
		labelPaint.setTextSize(LABEL_TEXT_SP * context.getResources().getDisplayMetrics().scaledDensity);
		setFocusable(true);
	}

	public void setFixedMin(boolean fixedMin) {
		this.fixedMin = fixedMin;
		invalidate();
	}

	public void setFixedMax(boolean fixedMax) {
		this.fixedMax = fixedMax;
		invalidate();
	}

	/**
	 * Whether the limits are written under the bar's ends.
	 */
	public void setDrawLimitsLabels(boolean drawLimitsLabels) {
		this.drawLimitsLabels = drawLimitsLabels;
		requestLayout();
		invalidate();
	}

	/**
	 * The text under the bar's left end (by default the lower limit).
	 */
	public void setLeftLabelText(String leftLabelText) {
		this.leftLabelText = leftLabelText;
		invalidate();
	}

	/**
	 * The text under the bar's right end (by default the upper limit).
	 */
	public void setRightLabelText(String rightLabelText) {
		this.rightLabelText = rightLabelText;
		invalidate();
	}

	public T getAbsoluteMinValue() {
		return absoluteMinValue;
	}

	public T getAbsoluteMaxValue() {
		return absoluteMaxValue;
	}

	public void setNotifyWhileDragging(boolean notifyWhileDragging) {
		this.notifyWhileDragging = notifyWhileDragging;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
		this.listener = listener;
	}

	public T getSelectedMinValue() {
		return toValue(normalizedMinValue);
	}

	public T getSelectedMaxValue() {
		return toValue(normalizedMaxValue);
	}

	/**
	 * Values outside the limits are taken as the nearest limit, null as the lower limit; the minimum never passes the
	 * maximum.
	 */
	public void setSelectedMinValue(T value) {
		normalizedMinValue = Math.min(value != null ? toNormalized(value) : 0d, normalizedMaxValue);
		invalidate();
	}

	/**
	 * Values outside the limits are taken as the nearest limit, null as the upper limit; the maximum never passes below
	 * the minimum.
	 */
	public void setSelectedMaxValue(T value) {
		normalizedMaxValue = Math.max(value != null ? toNormalized(value) : 1d, normalizedMinValue);
		invalidate();
	}

	private double toNormalized(T value) {
		if (absoluteMax == absoluteMin) {
			return 0d;
		}
		double normalized = (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin);
		return Math.min(1d, Math.max(0d, normalized));
	}

	@SuppressWarnings("unchecked")
	private T toValue(double normalized) {
		double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
		Number number;
		if (absoluteMinValue instanceof Integer) {
			number = (int) Math.round(value);
		} else if (absoluteMinValue instanceof Long) {
			number = Math.round(value);
		} else if (absoluteMinValue instanceof Short) {
			number = (short) Math.round(value);
		} else if (absoluteMinValue instanceof Byte) {
			number = (byte) Math.round(value);
		} else if (absoluteMinValue instanceof Float) {
			number = (float) value;
		} else {
			number = value;
		}
		return (T) number;
	}

	private float getLineLeft() {
		return getPaddingLeft() + thumbRadius;
	}

	private float getLineWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius;
	}

	private float toScreenX(double normalized) {
		return (float) (getLineLeft() + normalized * getLineWidth());
	}

	private double toNormalized(float screenX) {
		float width = getLineWidth();
		if (width <= 0) {
			return 0d;
		}
		return Math.min(1d, Math.max(0d, (screenX - getLineLeft()) / width));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : 200;
		int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
		if (drawLimitsLabels) {
			height += (int) (labelPaint.getTextSize() * 1.5f);
		}
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float centerY = getPaddingTop() + thumbRadius;
		float lineLeft = getLineLeft();
		float lineRight = lineLeft + getLineWidth();
		canvas.drawRect(lineLeft, centerY - lineHeight / 2, lineRight, centerY + lineHeight / 2, linePaint);
		float minX = toScreenX(normalizedMinValue);
		float maxX = toScreenX(normalizedMaxValue);
		canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, rangePaint);
		if (!fixedMin) {
			canvas.drawCircle(minX, centerY, thumbRadius, thumbPaint);
		}
		if (!fixedMax) {
			canvas.drawCircle(maxX, centerY, thumbRadius, thumbPaint);
		}
		if (drawLimitsLabels) {
			float labelY = centerY + thumbRadius + labelPaint.getTextSize();
			String minLabel = leftLabelText != null ? leftLabelText : String.valueOf(absoluteMinValue);
			String maxLabel = rightLabelText != null ? rightLabelText : String.valueOf(absoluteMaxValue);
			canvas.drawText(minLabel, lineLeft - thumbRadius, labelY, labelPaint);
			canvas.drawText(maxLabel, lineRight + thumbRadius - labelPaint.measureText(maxLabel), labelY, labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressedThumb = findThumb(event.getX());
				if (pressedThumb == 0) {
					return false;
				}
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				moveThumb(event.getX());
				return true;
			case MotionEvent.ACTION_MOVE:
				if (pressedThumb != 0) {
					moveThumb(event.getX());
					if (notifyWhileDragging) {
						notifyListener();
					}
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pressedThumb != 0) {
					moveThumb(event.getX());
					pressedThumb = 0;
					notifyListener();
				}
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}

	/**
	 * @return the movable thumb nearest to x, if it is within reach of the touch
	 */
	private int findThumb(float x) {
		float minDistance = fixedMin ? Float.MAX_VALUE : Math.abs(x - toScreenX(normalizedMinValue));
		float maxDistance = fixedMax ? Float.MAX_VALUE : Math.abs(x - toScreenX(normalizedMaxValue));
		float reach = 2 * thumbRadius;
		if (minDistance > reach && maxDistance > reach) {
			return 0;
		}
		// On a tie (thumbs together) the maximum's thumb is taken when the touch is right of them.
		if (minDistance < maxDistance || (minDistance == maxDistance && x < toScreenX(normalizedMinValue))) {
			return 1;
		}
		return 2;
	}

	private void moveThumb(float x) {
		double normalized = toNormalized(x);
		if (pressedThumb == 1) {
			normalizedMinValue = Math.min(normalized, normalizedMaxValue);
		} else if (pressedThumb == 2) {
			normalizedMaxValue = Math.max(normalized, normalizedMinValue);
		}
		invalidate();
	}

	private void notifyListener() {
		if (listener != null) {
			listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
		}
	}
}
