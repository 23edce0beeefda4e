/*
 * Shows a block of text clamped to a minimum number of lines, with a gradient image over it, and
 * switches between the clamped and full height when the view is clicked. After construction or
 * setText, onLayout reads the text's line count and posts initializationAction. That action makes
 * the text collapsible, and collapses it, only if it has more lines than the minimum. expandText
 * flips mCollapsed and notifies the OnExpandListener, then updateView applies the state either at
 * once through maxLines or through a height animation. A separate runnable, posted by setText,
 * reports to the TextChangeListener whether the new text exceeds the minimum.
 */
package com.ixnerex.eva.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnerex.android.eva.R;

public class ExpandableTextWithDegradeView extends FrameLayout implements ExpandableTextDegradeInterface {

    /**
     * Duration of the height animations in milliseconds, as ObjectAnimator.setDuration expects.
     */
    private static final int ANIMATION_DURATION = 150;

    private ImageView descriptionGradient;
    private TextView expandableText;

    private OnExpandListener listener;

    /**
     * True while the text is clamped to minLinesInTextView lines; updateView resets it to false
     * whenever isCollapsible is false.
     */
    private boolean mCollapsed = true;
    /**
     * Set by the line-count decision; when false, the text is shown in full and the gradient is
     * hidden.
     */
    private boolean isCollapsible = true;
    private int minLinesInTextView = 3;
    /**
     * False after construction and after each setText until the posted initializationAction runs;
     * while false, each layout pass re-reads the line count.
     */
    private boolean isInitialized = false;
    private boolean animatedExpand = true;
    /**
     * Set by expandText and cleared by both animation helpers, so only the update that follows a
     * toggle animates; updates from setMinLinesInTextView or setCollapsible apply at once.
     */
    private boolean shouldAnimate = false;
    private boolean showDescriptionGradient = true;
    private int collapsedTextSize;
    /**
     * Line count read on the latest layout before initializationAction runs.
     */
    private int textLineCount;
    private TextChangeListener textChangeListener;
    private String typeface;
    private int pixelsTextSize;
    private int textColor;

    /**
     * Not inflated from XML, so onFinishInflate is called here to find the children, apply the
     * style values and set the click listener; in the XML constructors the inflater makes that
     * call.
     */
    public ExpandableTextWithDegradeView(Context context) {
        super(context);
        initAttrs(null);
        init();
        onFinishInflate();
    }

    public ExpandableTextWithDegradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before inflation because onFinishInflate applies the stored size,
        // colour and typeface to the inflated TextView.
        initAttrs(attrs);
        init();
    }

    public ExpandableTextWithDegradeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the layout's children to this view, so the TextView and the gradient image
        // exist when onFinishInflate looks them up by id.
        inflater.inflate(R.layout.eva_expandable_text_degrade_view, this, true);
    }

    private void initAttrs(AttributeSet attrs) {
        // With null attrs, as from the one-argument constructor, each value takes its default: 3
        // lines, size 0, the library colour, no font family, animation on and gradient shown.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.evaExpandableTextWithDegradeView);
        minLinesInTextView = attributes.getInt(R.styleable.evaExpandableTextWithDegradeView_evaMinLinesShow, 3);
        // 0 means no size was given, and onFinishInflate then leaves the TextView's size
        // unchanged.
        pixelsTextSize = attributes.getDimensionPixelSize(R.styleable.evaExpandableTextWithDegradeView_android_textSize, 0);
        textColor = attributes.getInt(R.styleable.evaExpandableTextWithDegradeView_android_textColor, ResourcesCompat.getColor(getResources(), R.color.evaExpandableTextViewTextColor, null));
        typeface = attributes.getString(R.styleable.evaExpandableTextWithDegradeView_android_fontFamily);
        animatedExpand = attributes.getBoolean(R.styleable.evaExpandableTextWithDegradeView_evaAnimatedExpandAndCollapse, true);
        showDescriptionGradient = attributes.getBoolean(R.styleable.evaExpandableTextWithDegradeView_evaShowDescriptionGradient, true);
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

        // A click anywhere on this view toggles the state; for text that isn't collapsible,
        // updateView puts it straight back to expanded.
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                expandText();
            }
        });
        if (typeface != null) {
            expandableText.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
        // Applies the starting state: clamped to the minimum lines with the gradient shown, since
        // isCollapsible and mCollapsed both start true.
        updateView();
    }

    /**
     * Pinning the current height with setHeight before lifting maxLines keeps the text from
     * jumping to full size before the animation starts. The measure with exact width and unbounded
     * height then gives the full height. Example, with no padding: at 20 px per line, 3 shown
     * lines and 7 in all, the height animates from 60 to 140 px over 150 ms.
     */
    private void doAnimateExpand() {
        int startingHeight = expandableText.getMeasuredHeight();
        int targetHeight;
        // Remembered as the collapsed height; only this method sets it.
        collapsedTextSize = startingHeight;
        expandableText.setHeight(startingHeight);
        expandableText.setMaxLines(Integer.MAX_VALUE);
        expandableText.measure(MeasureSpec.makeMeasureSpec(expandableText.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
        targetHeight = expandableText.getMeasuredHeight();
        // The animator sets the height through TextView.setHeight on each frame, so the height
        // stays fixed at targetHeight once the animation ends.
        ObjectAnimator.ofInt(expandableText, "height", startingHeight, targetHeight).setDuration(ANIMATION_DURATION).start();
        shouldAnimate = false;
    }

    /**
     * Animates from the current height back to the measured height of the collapsed text.
     */
    private void doAnimateCollapse() {
        int startingHeight = expandableText.getMeasuredHeight();
        int targetHeight;
        // Clearing the minimum height lets the measure below report the height of
        // minLinesInTextView lines rather than the height pinned by an earlier setHeight.
        expandableText.setMinHeight(0);
        expandableText.setMaxLines(minLinesInTextView);
        expandableText.measure(MeasureSpec.makeMeasureSpec(expandableText.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(LayoutParams.WRAP_CONTENT, MeasureSpec.UNSPECIFIED));
        targetHeight = expandableText.getMeasuredHeight();
        // Holds the current height again until the animation starts, so the text does not snap to
        // its collapsed height for a frame.
        expandableText.setMinHeight(startingHeight);
        ObjectAnimator.ofInt(expandableText, "height", startingHeight, targetHeight).setDuration(ANIMATION_DURATION).start();
        shouldAnimate = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs per text until the posted decision runs: layouts after construction or setText read
        // the line count.
        // The decision is posted so setCollapsible, which changes maxLines, runs after this layout
        // pass.
        if (!isInitialized) {
            textLineCount = expandableText.getLineCount();
            // Keeps a single decision queued across repeated layouts; the runnable reads
            // textLineCount when it runs, so it uses the count from the latest layout.
            removeCallbacks(initializationAction);
            this.post(initializationAction);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the queued line-count decision and the text-change report while the view is
        // detached.
        removeCallbacks(initializationAction);
        removeCallbacks(changeText);
    }

    private void updateView() {
        // Text at or under the minimum line count is always shown expanded, whatever mCollapsed
        // held.
        if (!isCollapsible) {
            mCollapsed = false;
            descriptionGradient.setVisibility(View.GONE);
        }
        if (mCollapsed) {
            if (shouldAnimate) {
                doAnimateCollapse();
            } else {
                // Clears a minimum height left by an earlier animation, so the maxLines clamp can
                // shrink the view.
                expandableText.setMinHeight(0);
                expandableText.setMaxLines(minLinesInTextView);
            }
            // The gradient is shown only while clamped; with showDescriptionGradient off,
            // updateView leaves its visibility as it is.
            if (isCollapsible && showDescriptionGradient) {
                descriptionGradient.setVisibility(View.VISIBLE);
            }
        } else {
            if (shouldAnimate) {
                doAnimateExpand();
            } else {
                expandableText.setMinHeight(0);
                expandableText.setMaxLines(Integer.MAX_VALUE);
            }
            if (isCollapsible && showDescriptionGradient) {
                descriptionGradient.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setDegradeShape(@DrawableRes int idShape) {
        // The drawable replaces the gradient image's background; its visibility is unchanged.
        descriptionGradient.setBackgroundResource(idShape);
    }

    /**
     * Called by expandText only for collapsible text, after mCollapsed has flipped and before
     * updateView applies the new state.
     */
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

    @Override
    public void setText(CharSequence text) {
        // Resetting isInitialized makes the next layout re-read the line count and decide
        // collapsibility again; the old clamp stays until that decision runs.
        expandableText.setText(text);
        isInitialized = false;
        // Posted, so the report runs after this call returns and reads getLineCount at that later
        // point, independently of initializationAction.
        expandableText.post(changeText);
    }

    /**
     * With minLinesInTextView at 3, a 5-line text becomes collapsible and collapsed, while a
     * 3-line text is shown in full with the gradient hidden.
     */
    private Runnable initializationAction = new Runnable() {

        @Override
        public void run() {
            isInitialized = true;
            setCollapsible(textLineCount > minLinesInTextView);
        }
    };

    @Override
    public void setMinLinesInTextView(int minLinesInTextView) {
        // The new minimum changes the clamp at once but does not decide collapsibility again; that
        // happens only after a layout following construction or setText.
        this.minLinesInTextView = minLinesInTextView;
        updateView();
    }

    private void setCollapsible(boolean isColapsable) {
        this.isCollapsible = isColapsable;
        // Collapsible text starts collapsed, and other text starts expanded.
        mCollapsed = isColapsable;
        updateView();
    }

    @Override
    public void setShowDescriptionGradient(boolean showDescriptionGradient) {
        this.showDescriptionGradient = showDescriptionGradient;
        // Sets visibility directly, by the same rule updateView follows: visible only when
        // enabled, collapsible and collapsed.
        descriptionGradient.setVisibility(showDescriptionGradient && isCollapsible && mCollapsed ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPixelsTextSize(int pixelsTextSize) {
        this.pixelsTextSize = pixelsTextSize;
        // 0 keeps the current size.
        if (pixelsTextSize != 0) {
            expandableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pixelsTextSize);
        }
    }

    @Override
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        expandableText.setTextColor(textColor);
    }

    @Override
    public void setTextTypeface(String typeface) {
        // A null family is ignored, and the previous typeface is kept.
        if (typeface != null) {
            this.typeface = typeface;
            expandableText.setTypeface(Typeface.create(typeface, Typeface.NORMAL));
        }
    }

    private Runnable changeText = new Runnable() {

        @Override
        public void run() {
            if (textChangeListener != null) {
                // Reports true when the text has more lines than the minimum, for example 4 lines
                // against 3.
                textChangeListener.updateText(expandableText.getLineCount() > minLinesInTextView);
            }
        }
    };

    @Override
    public void expandText() {
        // The flip also happens for text that isn't collapsible; updateView then resets it to
        // expanded, and no listener is called.
        mCollapsed = !mCollapsed;
        // The toggle animates only when animation is enabled, and the helper that runs clears the
        // flag again.
        shouldAnimate = animatedExpand;
        if (isCollapsible) {
            if (mCollapsed) {
                onCollapse();
            } else {
                onExpand();
            }
        }
        updateView();
    }

    @Override
    public void setAnimatedExpand(boolean animatedExpand) {
        this.animatedExpand = animatedExpand;
    }

    @Override
    public void setOnExpandListener(OnExpandListener listener) {
        this.listener = listener;
    }

    @Override
    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * Receives the state changes made by expandText on collapsible text.
     */
    public interface OnExpandListener {
        void onCollapseView(ExpandableTextWithDegradeView expandableTextView);

        void onExpandView(ExpandableTextWithDegradeView expandableTextView);
    }

    /**
     * Receives, after each setText, whether the new text has more lines than the minimum.
     */
    public interface TextChangeListener {
        void updateText(boolean isCollapsable);
    }
}
