/*
 * Shows text clipped to a minimum number of lines with a gradient overlay, and toggles between the
 * clipped and full height on a click, optionally animating the height. After the first layout that
 * follows construction or a text change, the line count is read, and a posted task decides whether
 * the text is long enough to collapse. That decision sets the collapsed flag and gradient
 * visibility through updateView. Clicks go through expandText, which flips the flag, notifies an
 * OnExpandListener and lets updateView choose the instant or the animated path. A separate posted
 * task tells a TextChangeListener whether new text exceeds the line limit.
 */
package com.ixnerex.core.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.legacy.R;

@Deprecated
public class ExpandableTextWithDegradeView extends FrameLayout implements ExpandableTextDegradeInterface {

    private static final int ANIMATION_DURATION = 150;

    private TextView expandableText;

    private ImageView descriptionGradient;

    private OnExpandListener listener;

    /**
     * True while the text is clipped to minLinesInTextView; updateView forces it to false whenever
     * the text is not collapsable.
     */
    private boolean mCollapsed = true;

    /**
     * Set from the sampled line count; while false the view stays fully expanded and expand
     * listeners are not told of toggles.
     */
    private boolean isColapsable = true;

    private int minLinesInTextView = 3;

    /**
     * Line count captured at the first layout after construction or setText, then compared with
     * minLinesInTextView to decide collapsability.
     */
    private int textLineCount;

    /**
     * Gates onLayout so the line count is sampled once per text; setText clears it so the next
     * layout samples again.
     */
    private boolean isInitialized = false;

    private boolean animatedExpand = true;

    /**
     * One-shot flag that expandText sets from animatedExpand and either animation clears, so
     * updateView calls made by setters apply heights instantly.
     */
    private boolean shouldAnimate = false;

    private boolean showDescriptionGradient = true;

    private String typeface;

    /**
     * Zero means keep the text size from the inflated layout.
     */
    private int pixelsTextSize;

    private int textColor;

    private int collapsedTextSize;

    private TextChangeListener textChangeListener;

    /**
     * Releases the pixel height held by an expand or collapse animation once it ends, so that
     * maxLines alone governs the height again.
     */
    private final AnimatorListenerAdapter releaseHeightOnEnd = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // setHeight pins both the minimum and maximum in pixels; clearing the minimum and
            // calling setMaxLines switches the maximum back to a line count, such as 3 lines when
            // collapsed or unbounded when expanded.
            expandableText.setMinHeight(0);
            expandableText.setMaxLines(mCollapsed ? minLinesInTextView : Integer.MAX_VALUE);
        }
    };

    private Runnable initializationAction = new Runnable() {
        @Override
        public void run() {
            // With minLinesInTextView of 3, five lines makes the view collapsable and collapsed,
            // while exactly three lines leaves it expanded with no gradient.
            setColapsable(textLineCount > minLinesInTextView);
        }
    };

    private Runnable changeText = new Runnable() {
        @Override
        public void run() {
            if (textChangeListener != null) {
                // Reports true only when the text has more lines than the limit; text of exactly
                // minLinesInTextView lines reports false.
                textChangeListener.updateText(expandableText.getLineCount() > minLinesInTextView);
            }
        }
    };

    public ExpandableTextWithDegradeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read before inflating so that onFinishInflate can apply the size, color
        // and font to the inner TextView.
        initAttrs(attrs);
        init();
    }

    public ExpandableTextWithDegradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        init();
    }

    public ExpandableTextWithDegradeView(Context context) {
        super(context);
        // Without XML inflation the framework does not call onFinishInflate, so it is called here
        // to find the children and wire the click handler; attributes are not read, so the fields
        // keep their declared defaults.
        init();
        onFinishInflate();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children directly to this FrameLayout; onFinishInflate expects the
        // ids expandableText and descriptionGradient to exist in it.
        inflater.inflate(R.layout.expandable_text_degrade_view, this, true);
    }

    private void initAttrs(AttributeSet attrs) {
        final TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextWithDegradeView);
        minLinesInTextView = attributes.getInt(R.styleable.ExpandableTextWithDegradeView_minLinesShow, 3);
        pixelsTextSize = attributes.getDimensionPixelSize(R.styleable.ExpandableTextWithDegradeView_android_textSize, 0);
        textColor = attributes.getInt(R.styleable.ExpandableTextWithDegradeView_android_textColor, getContext().getResources().getColor(R.color.grey1));
        typeface = attributes.getString(R.styleable.ExpandableTextWithDegradeView_android_fontFamily);
        animatedExpand = attributes.getBoolean(R.styleable.ExpandableTextWithDegradeView_animatedExpandAndCollapse, true);
        showDescriptionGradient = attributes.getBoolean(R.styleable.ExpandableTextWithDegradeView_showDescriptionGradient, true);
        attributes.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        expandableText = (TextView) findViewById(R.id.expandableText);
        descriptionGradient = (ImageView) findViewById(R.id.descriptionGradient);
        if (pixelsTextSize != 0) {
            expandableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsTextSize);
        }
        expandableText.setTextColor(textColor);
        // A click anywhere on the container toggles the text, not only a click on the TextView.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandText();
            }
        });
        if (typeface != null) {
            expandableText.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
        // Applies the initial collapsed state before any layout; collapsability is decided later,
        // once the line count is known.
        updateView();
    }

    @SuppressWarnings("deprecation")
	private void doAnimateExpand() {
        // Pins the current height for the animation and records it. It then lifts
        // maxLines and measures at the same exact width with unbounded height, which gives the
        // full text height to animate to.
        final int textViewHeight = expandableText.getMeasuredHeight();
        collapsedTextSize = textViewHeight;
        expandableText.setHeight(textViewHeight);
        expandableText.setMaxLines(Integer.MAX_VALUE);
        expandableText.measure(View.MeasureSpec.makeMeasureSpec(expandableText.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
        final int newHeight = expandableText.getMeasuredHeight();
        // For example, text that is 60 px tall at 3 lines and 200 px in full animates its height
        // from 60 to 200 over 150 ms.
        ObjectAnimator animator = ObjectAnimator.ofInt(expandableText, "height", textViewHeight, newHeight);
        animator.addListener(releaseHeightOnEnd);
        animator.setDuration(ANIMATION_DURATION).start();
        shouldAnimate = false;
    }

    private void doAnimateCollapse() {
        // Taken before maxLines changes so that the animation starts from the expanded height.
        final int initialHeight = expandableText.getMeasuredHeight();
        expandableText.setMaxLines(minLinesInTextView);
        // Measures the clipped height at the same exact width with unbounded height, then pins the
        // current height and animates to the clipped one.
        expandableText.measure(View.MeasureSpec.makeMeasureSpec(expandableText.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED));
        final int finalHeight = expandableText.getMeasuredHeight();
        // Must follow setMaxLines, because setHeight replaces the line-based maximum with a pixel
        // one. This keeps the expanded height until the animator shrinks it, instead of jumping
        // straight to the clipped size.
        expandableText.setHeight(initialHeight);
        ObjectAnimator animator = ObjectAnimator.ofInt(expandableText, "height", initialHeight, finalHeight);
        animator.addListener(releaseHeightOnEnd);
        animator.setDuration(ANIMATION_DURATION).start();
        shouldAnimate = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isInitialized) {
            // Sampled after the children are laid out, since the line count depends on the width
            // the text wraps at.
            textLineCount = expandableText.getLineCount();
            isInitialized = true;
            // Posted so that collapsing, which changes maxLines and requests a layout, runs after
            // this layout pass rather than inside it.
            post(initializationAction);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(initializationAction);
        removeCallbacks(changeText);
    }

    private void updateView() {
        // Text that fits within the limit is always shown in full with no gradient, whatever the
        // toggle state.
        if (!isColapsable) {
            mCollapsed = false;
            descriptionGradient.setVisibility(GONE);
        }
        if (mCollapsed) {
            if (shouldAnimate) {
                doAnimateCollapse();
            } else {
                expandableText.setMaxLines(minLinesInTextView);
            }
            // The gradient appears only over clipped text, and only when enabled by the attribute
            // or the setter.
            if (isColapsable && showDescriptionGradient) {
                descriptionGradient.setVisibility(VISIBLE);
            }
        } else {
            if (shouldAnimate) {
                doAnimateExpand();
            } else {
                expandableText.setMaxLines(Integer.MAX_VALUE);
            }
            if (isColapsable && showDescriptionGradient) {
                descriptionGradient.setVisibility(GONE);
            }
        }
    }

    @Override
    public void setDegradeShape(@DrawableRes int idShape) {
        descriptionGradient.setBackgroundResource(idShape);
    }

    public void onCollapse() {
        if (listener != null) {
            listener.onCollapseView(this);
        }
    }

    public void onExpand() {
        if (listener != null) {
            listener.onExpandView(this);
        }
    }

    public void setText(CharSequence text) {
        expandableText.setText(text);
        // Clearing the flag makes the next onLayout sample the line count again and re-decide
        // collapsability, which also puts long text back to collapsed.
        isInitialized = false;
        expandableText.post(changeText);
    }

    @Override
    public void setMinLinesInTextView(int minLinesInTextView) {
        this.minLinesInTextView = minLinesInTextView;
        // The new limit applies to maxLines at once, but collapsability is only re-decided after
        // the next setText, because textLineCount is resampled only then.
        updateView();
    }

    private void setColapsable(boolean isColapsable) {
        this.isColapsable = isColapsable;
        // Long text starts collapsed; short text is marked expanded.
        mCollapsed = isColapsable;
        updateView();
    }

    public void setShowDescriptionGradient(boolean showDescriptionGradient) {
        this.showDescriptionGradient = showDescriptionGradient;
        // Sets visibility directly without checking the collapse state; the next updateView call
        // reapplies the state-based rule.
        descriptionGradient.setVisibility(showDescriptionGradient ? VISIBLE : GONE);
    }

    public void setPixelsTextSize(int pixelsTextSize) {
        this.pixelsTextSize = pixelsTextSize;
        if (pixelsTextSize != 0) {
            expandableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsTextSize);
        }
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        expandableText.setTextColor(textColor);
    }
    
    public void setTextTypeface(String typeface) {
        if (typeface != null) {
            this.typeface = typeface;
            expandableText.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
    }

    public void expandText() {
        // Flipped even for short text; updateView then forces it back to expanded.
        mCollapsed = !mCollapsed;
        shouldAnimate = animatedExpand;
        // Listeners hear only about toggles of collapsable text, after the flag flips and before
        // the height changes.
        if (isColapsable) {
            if (mCollapsed) {
                onCollapse();
            } else {
                onExpand();
            }
        }
        updateView();
    }

    public void setAnimatedExpand(boolean animatedExpand) {
        this.animatedExpand = animatedExpand;
    }

    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public interface OnExpandListener {
        void onExpandView(ExpandableTextWithDegradeView expandableTextViewDegrade);
        void onCollapseView(ExpandableTextWithDegradeView expandableTextViewDegrade);
    }

    /**
     * Receives whether text passed to setText has more lines than minLinesInTextView.
     */
    public interface TextChangeListener {
        void updateText(boolean isCollapsable);
    }

}
